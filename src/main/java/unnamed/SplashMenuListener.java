package unnamed;

/**
 * EventListener that sets the canvas state to 7 when the
 * event source id is 0 or 1.
 */
final class SplashMenuListener implements EventListener {

    private final MainCanvas canvas;

    SplashMenuListener(MainCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void handleEvent(Event evt) {
        // The event type is not checked; only the source id decides.
        if (evt.getSource().getId() == 0 || evt.getSource().getId() == 1) {
            canvas.setState(7);
        }
    }
}
