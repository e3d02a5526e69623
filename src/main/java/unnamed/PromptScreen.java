package unnamed;

/**
 * A question shown as a menu with two answers: control 1 is the primary answer and control 5 the
 * secondary one. Each answer moves MainCanvas to the state given for it.
 */
final class PromptScreen {
	private int primaryState;
	private int secondaryState;

	/**
	 * Listens to the menu's answers through a PromptListener.
	 */
	PromptScreen(Menu menu, int primaryState, int secondaryState) {
		this.primaryState = primaryState;
		this.secondaryState = secondaryState;
		menu.setListener(new PromptListener(this));
	}

	static void onPrimarySelected(PromptScreen screen) {
		MainCanvas.instance().setState(screen.primaryState);
	}

	static void onSecondarySelected(PromptScreen screen) {
		MainCanvas.instance().setState(screen.secondaryState);
	}
}
