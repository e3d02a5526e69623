/*
 * Handles pause-menu actions by control id: 4 switches the canvas to state 8, 10 returns the game
 * to STATE_READY, and 7 sets Game.pendingState to -1 before doing the same.
 */
package unnamed;

final class PauseMenuListener implements EventListener {
  private final Game game;

  PauseMenuListener(Game game) {
      this.game = game;
  }

  /**
   * Only ACTION events are handled, and sources are matched by their numeric name.
   */
  public final void handleEvent(Event event) {
      if(event.getType() == Event.ACTION) {
          if(event.getSource().getName() == 4) {
              MainCanvas.instance().setState(8);
          }

        if(event.getSource().getName() == 10) {
            this.game.setState(Game.STATE_READY);
        }

        if(event.getSource().getName() == 7) {
            Game.pendingState = -1;
            this.game.setState(Game.STATE_READY);
        }

      }
  }
}
