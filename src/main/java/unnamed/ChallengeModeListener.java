/*
 * Maps ids 7, 13 and 16 to difficulty 1, 2 and 0 on MainCanvas and switches the canvas state. Ids
 * 7 and 13 go to state 11, id 16 to state 15, and id 19 to state 9.
 */
package unnamed;

final class ChallengeModeListener implements EventListener
{
	public final void handleEvent(Event event) {
		// An ACTION sets the difficulty and changes state, while a SELECTED event only records the
		// difficulty.
		if (event.getType() == Event.ACTION) {
			if (event.getSource().getId() == 7) {
				MainCanvas.difficulty = 1;
				MainCanvas.instance().setState(11);
			} else if (event.getSource().getId() == 13) {
				MainCanvas.difficulty = 2;
				MainCanvas.instance().setState(11);
			} else if (event.getSource().getId() == 16) {
				MainCanvas.difficulty = 0;
				MainCanvas.instance().setState(15);
			} else if (event.getSource().getId() == 20) {
				// Id 20 picks its target state from the difficulty already stored, so an earlier
				// SELECTED event on 16 or on 7 and 13 decides between states 15 and 11.
				if (MainCanvas.difficulty == 0) {
					MainCanvas.instance().setState(15);
				} else {
					MainCanvas.instance().setState(11);
				}
			} else if (event.getSource().getId() == 19) {
				MainCanvas.instance().setState(9);
			}
		} else if (event.getType() == Event.SELECTED) {
			if (event.getSource().getId() == 7) {
				MainCanvas.difficulty = 1;
			} else if (event.getSource().getId() == 13) {
				MainCanvas.difficulty = 2;
			} else if (event.getSource().getId() == 16) {
				MainCanvas.difficulty = 0;
			}
		}
	}
}
