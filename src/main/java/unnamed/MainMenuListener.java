/*
 * Turns main-menu events into actions by their source id. Action events from sources 2, 3, 9 and 6
 * set the session's resumed flag, change the MainCanvas state, show the score or request exit. A
 * toggle event from source 8 flips the music mute. Any other event type or source is ignored.
 */
package unnamed;

final class MainMenuListener implements EventListener {
    private final MainCanvas owner;

    MainMenuListener(MainCanvas canvas) {
        owner = canvas;
    }

    public final void handleEvent(Event event) {
        if (event.getType() == Event.ACTION) {
            if (event.getSource().getId() == 2) {
                // Source 2 sets difficulty -1 and marks the session not resumed before the state
                // changes.
                MainCanvas.difficulty = -1;
                Game.getInstance().session.setResumed(false);
                owner.setState(15);
                MainCanvas.confirm(true);
                return;
            }
            if (event.getSource().getId() == 3) {
                Game.getInstance().session.setResumed(true);
                owner.setState(12);
            } else {
                if (event.getSource().getId() == 9) {
                    owner.setState(10);
                    // The best score is shown only when MainCanvas reports it confirmed; otherwise
                    // the view shows 0.
                    if (MainCanvas.isConfirmed()) {
                        owner.scoreView.setScore(MainCanvas.bestScore);
                    } else {
                        owner.scoreView.setScore(0);
                    }
                    Config.mainMenu.setSelected(0, true);
                    System.out.println("HIGHsCORE");
                    return;
                }
                if (event.getSource().getId() == 6) {
                    MainCanvas.requestExit();
                    return;
                }
            }
        } else {
            if (event.getType() == Event.TOGGLED
                    && event.getSource().getId() == 8) {
                MusicPlayer.getInstance().toggleMute();
                // Only a toggle that leaves the player unmuted restarts music, always from track
                // 0.
                if (!MusicPlayer.getInstance().isMuted()) {
                    MusicPlayer.getInstance().playTrack(0);
                    return;
                }
            }
        }
    }
}
