package unnamed;

/**
 * EventListener that passes the id of the source of type-4 events
 * to LanguageManager.setLanguage.
 */
final class LanguageListener implements EventListener {

    private final LanguageManager languageManager;

    LanguageListener(LanguageManager languageManager) {
        this.languageManager = languageManager;
    }

    @Override
    public void handleEvent(Event evt) {
        // Events of any other type are dropped; the source id is used as the language id.
        if (evt.getType() == Event.RELEASED) {
            languageManager.setLanguage(evt.getSource().getId());
        }
    }
}
