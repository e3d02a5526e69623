/*
 * Level item that loops an idle animation until the hero touches it, then plays an activation
 * animation. checkHit sets the trigger, paint switches animations on it, and onEvent queues the
 * entity for removal once the activation has finished. update rewinds both animations and clears
 * the trigger so the item can be used again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpecialAttack extends Actor {
  private boolean triggered = false;
  private Animation activeAnim = new Animation(Config.itemSprite, 12);
  private Animation idleAnim = new Animation(Config.itemSprite, 10);

  public final int getWidth() {
    return this.idleAnim.getFrameWidth();
  }

  public final int getHeight() {
    return this.idleAnim.getFrameHeight();
  }

  public final Entity checkHit(int ex, int ey, int ew, int eh, Entity e) {

      // Triggers when the idle frame placed right of the entity overlaps the hero, except while
      // the player state is 9. The flag stays set until update.
      if(DataUtil.rectsOverlap((e.getX() + e.getWidth()), (e.getY() + e.getOffsetY()), this.idleAnim.getFrameWidth(), this.idleAnim.getFrameHeight(), Game.player.getX(), Game.player.getY(), Game.player.getWidth(), Game.player.getHeight()) && Player.getState() != 9) {
          this.triggered = true;
          // Returning the entity reports the contact to the caller; null means no contact.
          return e;
      }
      return null;
  }

  public final void onEvent(Entity e) {
    // Removal goes through the LevelManager queue instead of happening here.
    if(this.activeAnim.isFinished()) {
      LevelManager.getInstance().queueRemove(e);
    }
  }

  public final void paint(Graphics g, int locX, int locY) {
    if(!this.triggered) {
      this.idleAnim.drawLooping(g, locX, locY, 0, true);
    } else {
      if(!this.activeAnim.isFinished()) {
          this.activeAnim.drawLooping(g, locX, locY, 0, false);
      }

    }
  }

  public final void update() {
      this.idleAnim.reset();
      this.activeAnim.reset();
      this.triggered = false;
  }
}
