/*
 * Level item that slides left each frame until it strikes. onEvent tests the right half of its
 * idle frame against running enemies while an enemy is active, and against the hero in states 4, 3
 * or exiting in state 1, which adds 200 to the score. Once triggered, it freezes the screen
 * position it had on that call, and paint plays the attack animation there. checkHit separately
 * reports contact with the hero's body box, and update rearms the item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SwordSlash extends Actor {
  private Animation idleAnim = new Animation(Config.slashSprite, 1);
  private Animation attackAnim = new Animation(Config.slashSprite, 3);
  private Animation hitAnim = new Animation(Config.slashSprite, 0);
  private boolean triggered = false;
  /**
   * Set only by a scoring hit on the hero; paint then draws the hit animation at the far corner of
   * the hero's body box while the player is in state 4.
   */
  private boolean bonusHit = false;
  private int screenX;
  private int screenY;
  private int hitWidth;

  public SwordSlash() {
      // Starts as the width of frame 38 of the item sprite; an enemy hit replaces it with that
      // enemy's width, and paint uses it as an x offset.
      this.hitWidth = Config.itemSprite.getFrameWidth(38);
  }

  public final int getWidth() {
    return this.idleAnim.getFrameWidth();
  }

  public final int getHeight() {
    return this.idleAnim.getFrameHeight();
  }

  public final Entity checkHit(int ex, int ey, int ew, int eh, Entity e) {

      // The item box sits right of the entity and lifted by the sprite's height; the hero box is
      // the body box offsets added to getBodyX and getBodyY, with the box's own width and height.
      return DataUtil.rectsOverlap((e.getX() + e.getWidth()), (e.getY() - e.getSprite().getHeight()), this.idleAnim.getFrameWidth(), this.idleAnim.getFrameHeight(), Game.player.getBodyX() + Game.player.bodyBox[0], Game.player.getBodyY() + Game.player.bodyBox[1], Game.player.bodyBox[2], Game.player.bodyBox[3]) ? e : null;
  }

  public final void onEvent(Entity e) {
    if(!this.triggered) {
      // Moves 4 pixels left per call only until triggered; after that the entity stays put here.
      e.setX(e.getX() - 4);
      if(Game.getInstance().enemyActive) {
        for(int index = 0; index < LevelManager.getInstance().getItems().size(); ++index) {
          if(((Entity)LevelManager.getInstance().getItems().elementAt(index)).getSprite() instanceof RunningEnemy) {
            Entity enemy;
              // Only the right half of the idle frame counts: for a 40-pixel frame at frame x 0,
              // the box starts 20 pixels into the entity and is 20 wide. Enemy x is shifted by the
              // view offset into the same coordinates, and if several enemies overlap, the last
              // one sets hitWidth.
              if(DataUtil.rectsOverlap(e.getX() + this.idleAnim.getFrameX() + (this.idleAnim.getFrameWidth() >> 1), e.getY() + this.idleAnim.getFrameY() + e.getOffsetY(), this.idleAnim.getFrameWidth() >> 1, this.idleAnim.getFrameHeight(), (enemy = (Entity)LevelManager.getInstance().getItems().elementAt(index)).getX() - LevelManager.getInstance().getViewOffset(), enemy.getY(), enemy.getSprite().getWidth(), enemy.getSprite().getHeight())) {
              this.active = false;
              this.triggered = true;
              this.hitWidth = enemy.getSprite().getWidth();
            }
          }
        }
      }

      heroCheck:
      {
        // A hit in this branch leaves the block through the labeled break, so it adds at most 200
        // per call.
        if(!Game.getInstance().enemyActive && Player.getState() == 4) {
          if(DataUtil.rectsOverlap(e.getX() + this.idleAnim.getFrameX() + (this.idleAnim.getFrameWidth() >> 1), e.getY() + this.idleAnim.getFrameY() + e.getOffsetY(), this.idleAnim.getFrameWidth() >> 1, this.idleAnim.getFrameHeight(), Game.player.getBodyX(), Game.player.getY(), Game.player.getWidth(), Game.player.getHeight())) {
            Game.score += 200;
            this.bonusHit = true;
            this.active = false;
            this.triggered = true;
            break heroCheck;
          }
        }

        // && binds tighter than ||, so player state 3 passes whether or not the player is in a jump.
        if(Game.player.exiting && Player.getState() == 1 || Player.getState() == 3) {
          if(DataUtil.rectsOverlap(e.getX() + this.idleAnim.getFrameX() + (this.idleAnim.getFrameWidth() >> 1), e.getY() + this.idleAnim.getFrameY() + e.getOffsetY(), this.idleAnim.getFrameWidth() >> 1, this.idleAnim.getFrameHeight(), Game.player.getBodyX() + Game.player.bodyBox[0], Game.player.getBodyY() + Game.player.bodyBox[1], Game.player.bodyBox[2], Game.player.bodyBox[3])) {
            Game.score += 200;
            this.bonusHit = true;
            this.active = false;
            this.triggered = true;
          }
        }
      }

        // Recorded on every untriggered call, so after triggering paint keeps the position from
        // the triggering call; paint also subtracts the camera's y offset.
        this.screenX = e.getX() - LevelManager.getInstance().getViewOffset();
      this.screenY = e.getY();
    }
  }

  /**
   * After the attack animation finishes, it is drawn again at the live position: shifted right by
   * hitWidth when an enemy is active and the player is not in state 4, unshifted in state 4, and
   * not at all otherwise.
   */
  public final void paint(Graphics g, int locX, int locY) {
    if(!this.triggered) {
      this.idleAnim.drawLooping(g, locX, locY, 0, true);
    } else {
      if(this.triggered && !this.attackAnim.isFinished()) {
        this.attackAnim.drawLooping(g, this.screenX, this.screenY - Config.camera.getOffsetY(), 0, false);
        if(Player.getState() == 4 && this.bonusHit) {
          this.hitAnim.drawLooping(g, Game.player.getBodyX() + Game.player.bodyBox[0] + Game.player.bodyBox[2], Game.player.getBodyY() + Game.player.bodyBox[1] + Game.player.bodyBox[3] - Config.camera.getOffsetY(), 0, true);
        }
      } else if(Player.getState() != 4 && Game.getInstance().enemyActive && this.attackAnim.isFinished()) {
          this.attackAnim.drawLooping(g, locX + this.hitWidth, locY, 0, false);
      } else if(Player.getState() == 4 && this.attackAnim.isFinished()) {
          this.attackAnim.drawLooping(g, locX, locY, 0, false);
      }
    }
  }

  /**
   * Rearms the item: clears both flags, sets active again and rewinds the idle and attack
   * animations.
   */
  public final void update() {
    this.bonusHit = false;
    this.idleAnim.reset();
    this.triggered = false;
    this.active = true;
    this.attackAnim.reset();
  }
}
