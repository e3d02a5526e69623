/*
 * An actor that, while active, loops its front animation and moves the entity given to onEvent
 * each call. When that entity overlaps the player hitbox in player state 9 while right of the
 * player, the score gains 200, the spot for the back animation is stored and the button goes
 * inactive. Once the back animation has finished, the entity is queued for removal.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SlideButton extends Actor
{
	private Animation frontSprite;
	private Animation backSprite = new Animation(Config.spriteSheet, 10);
	private int backX;
	private int backY;

	public SlideButton() {
		frontSprite = new Animation(Config.spriteSheet, 8);
	}

	public void paint(Graphics g, int offsetX, int offsetY) {
		if (active)
			frontSprite.drawLooping(g, offsetX, offsetY, 0, true);
		else if (!active && !backSprite.isFinished())
			backSprite.drawLooping(g, backX, backY, 0, false);
	}

	public int getHeight() {
		return frontSprite.getFrameHeight();
	}

	public int getWidth() {
		return frontSprite.getFrameWidth();
	}

	public void update() {
		// The front animation is reset on every update call.
		frontSprite.reset();
	}

	public void onEvent(Entity enemy) {
		if (active) {
			// Moves the entity down by half a step while that stays above the ground line, or up a
			// full step when it sinks below it.
			if (enemy.getY() + (Config.moveStep >> 1) - Config.spriteSheet.getFrameHeight(28) <
					Game.player.groundY - Config.bottomMargin)
				enemy.setY(enemy.getY() + (Config.moveStep >> 1));
			else if (enemy.getY() > Game.player.groundY - (Config.bottomMargin >> 1))
				enemy.setY(enemy.getY() - Config.moveStep);

			enemy.setX(enemy.getX() - (Config.moveStep >> 1));

			if (DataUtil.rectsOverlap(enemy.getX() + frontSprite.getFrameX(),
					enemy.getY() + frontSprite.getFrameY(), frontSprite.getFrameWidth(),
					frontSprite.getFrameHeight(), Game.player.getX()
					+ Player.hitbox[0], Game.player.getY() + Player.hitbox[1],
					Player.hitbox[2], Player.hitbox[3])) {
				if (Player.getState() == 9)
					if (enemy.getX() - LevelManager.getInstance().getViewOffset() > Game.player.getX()) {
						Game.score += 200;
						// Stored in screen space, so paint draws the back animation here without
						// adding its offsets.
						backX = enemy.getX() + (frontSprite.getFrameWidth() >> 1) -
								LevelManager.getInstance().getViewOffset();
						backY = (enemy.getY() + enemy.getOffsetY() - Config.pickupSprite.getHeight());
						active = false;
					}
			}
		} else {
			if (backSprite.isFinished()) {
				LevelManager.getInstance().queueRemove(enemy);
			}
		}
	}

	public Entity checkHit(int boxX, int boxY, int boxWidth, int boxHeight,
			Entity enemy) {
		// Unlike the overlap test in onEvent, this adds the entity's own offsets.
		int colliderX = enemy.getX() + frontSprite.getFrameX() + enemy.getOffsetX();
		int colliderY = enemy.getY() + frontSprite.getFrameY() + enemy.getOffsetY();

		if (DataUtil.rectsOverlap(colliderX, colliderY, frontSprite.getFrameWidth(),
				frontSprite.getFrameHeight(), boxX, boxY, boxWidth, boxHeight)) {
			return enemy;
		}
		return null;
	}
}
