package unnamed;

final class TutorialEndListener implements EventListener
{
	private final Game game;

	TutorialEndListener(Game game) {
		this.game = game;
	}

	public final void handleEvent(Event event) {
		// Only action events act; ids 21 and 23 are tested independently.
		if (event.getType() == Event.ACTION) {
			if (event.getSource().getId() == 21) {
				MainCanvas.instance().setState(8);
			}
			if (event.getSource().getId() == 23) {
				game.setPhase(1);
			}
		}
	}
}
