package unnamed;

final class StateEventListener implements EventListener
{
	public final void handleEvent(Event event) {
		// Type 0 sets the difficulty and changes state, while type 1 only records the difficulty.
		if (event.getType() == 0) {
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
				// Id 20 returns to the state that matches the current difficulty.
				if (MainCanvas.difficulty == 0) {
					MainCanvas.instance().setState(15);
				} else {
					MainCanvas.instance().setState(11);
				}
			} else if (event.getSource().getId() == 19) {
				MainCanvas.instance().setState(9);
			}
		} else if (event.getType() == 1) {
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
