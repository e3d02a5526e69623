/*
 * Turns action events into the next screen or level, going by the source's id. Source 21 sets
 * canvas state 8, 22 enters the ready state, and 23 moves to the next level or, after the last
 * level at difficulty 1, on to difficulty 2.
 */
package unnamed;

final class LevelEndListener implements EventListener {
    private final Game game;

    LevelEndListener(Game game) {
        this.game = game;
    }

    public final void handleEvent(Event event) {
        if (event.getType() == Event.ACTION) {
            if (event.getSource().getId() == 21) {
                MainCanvas.instance().setState(8);
            }

            if (event.getSource().getId() == 22) {
                this.game.changeState(Game.STATE_READY);
            }

            // At difficulty 0 this branch runs for every action source, including 21 and 22. It
            // starts level 0 at difficulty 1 with 30 levels and then enters the ready state.
            if (MainCanvas.difficulty == 0) {
                Game.getInstance().levelManager.setActive(true);
                Game.getInstance().levelManager.setLevel(0);
                MainCanvas.difficulty = 1;
                LevelSelectScreen.levelCount = 30;
            } else {
                if (event.getSource().getId() != 23) {
                    return;
                }

                // When no next level remains at a difficulty other than 1, the level is left
                // unchanged before the ready state is entered.
                if (this.game.levelManager.hasNextLevel()) {
                    this.game.levelManager.setLevel(this.game.levelManager.getLevel() + 1);
                } else if (MainCanvas.difficulty == 1) {
                    Game.getInstance().levelManager.setActive(true);
                    Game.getInstance().levelManager.setLevel(0);
                    MainCanvas.difficulty = 2;
                    LevelSelectScreen.levelCount = 20;
                }
            }

            this.game.changeState(Game.STATE_READY);
        }
    }
}
