package unnamed;

final class PromptListener implements EventListener {

	private final PromptScreen screen;

	PromptListener(final PromptScreen screen) {
		this.screen = screen;
	}

	public final void handleEvent(final Event event) {
		// Only ACTION events act; source id 1 picks primary, id 5 secondary, others are ignored.
		if (event.getType() != Event.ACTION) {
			return;
		}
		switch (event.getSource().getId()) {
			case 1:
				PromptScreen.onPrimarySelected(this.screen);
				return;
			case 5:
				PromptScreen.onSecondarySelected(this.screen);
				return;
			default:
				return;
		}
	}
}
