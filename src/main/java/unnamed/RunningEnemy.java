package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RunningEnemy extends Actor {
	/**
	 * carrying: holding the player in state 10. knockedOff: first contact with the player sprite,
	 * after which the enemy falls away. stopped: contact resolved and movement stopped.
	 */
	private boolean carrying = false;
	private boolean knockedOff = false;
	private boolean stopped = false;
	/**
	 * Collision rects from the current frame: holdRect is rect 0, hitRect rect 1, grabRect rect
	 * 2, each as x, y, width, height read through Math.abs.
	 */
	private int[] holdRect = new int[4];
	private int[] hitRect = new int[4];
	private int[] grabRect = new int[4]; // used in checkHit methods
	private Animation animation = new Animation(Config.enemyAnimations, 9);

	private int distance;

	public final void paint(final Graphics g, final int x, final int y) {
		this.animation.drawLooping(g, x, y, 0, true);
	}

	public final int getWidth() {
		return this.animation.getFrameWidth();
	}

	public final int getHeight() {
		return this.animation.getFrameHeight();
	}

	public final void onEvent(Entity ref) {
		if (ref != null && LevelManager.getInstance().overlapsHazard(ref) && !this.knockedOff) {
			this.knockedOff = true;
			Player.getInstance().enemyHit = true;
		}

		if (!Game.getInstance().enemyActive) {
			Game.getInstance().enemyActive = true;
		}

		// carrying survives only while the player stays in state 10.
		if (Player.getState() != 10) {
			this.carrying = false;
		}

		// Refreshed before the movement below and before checkHit reads them.
		Config.enemyAnimations.getCollisionRect(this.animation.getFrameId(), this.hitRect, 1);
		Config.enemyAnimations.getCollisionRect(this.animation.getFrameId(), this.grabRect, 2);
		Config.enemyAnimations.getCollisionRect(this.animation.getFrameId(), this.holdRect, 0);

		// While carrying, the enemy moves at game speed and pins the player's y to its own y plus
		// the rect 0 y offset.
		if (this.carrying && Player.getState() != 8 && !this.stopped) {
			ref.setX(ref.getX() + Game.getSpeed());

			if (Player.getState() != 8) {
				Game.player.setY(ref.getY() + Math.abs(this.holdRect[1]));
			}
		} else {
			if (!this.stopped) {
				// Screen x (world x minus view offset) picks the step. Ahead of the player and
				// left of the limit: speed plus step/4. Past the limit: speed. Otherwise: speed
				// plus half, e.g. 8 gives 12.
				if (Config.screenHeight - (this.animation.getFrameWidth() << 1) > ref.getX() - LevelManager.getInstance().getViewOffset()
						&& ref.getX() - LevelManager.getInstance().getViewOffset() > Game.player.getX()
						&& Player.getState() != 10 && Player.getState() != 8) {
					ref.setX(ref.getX() + Game.getSpeed() + (Config.step >> 2));
				} else if (ref.getX() - LevelManager.getInstance().getViewOffset() > Config.screenHeight - (this.animation.getFrameWidth() << 1)
						&& Player.getState() != 10 && Player.getState() != 8) {
					ref.setX(ref.getX() + Game.getSpeed());
				} else {
					ref.setX(ref.getX() + Game.getSpeed() + (Game.getSpeed() >> 1));
				}
			}
		}
		// The first overlap without knockedOff ends the encounter; a player in state 10 is dropped
		// into state 8 and released.
		if (!this.knockedOff && !this.stopped
				&& LevelManager.getInstance().overlapsSolid(ref)) {
			this.stopped = true;
			if (Player.getState() == 10 || Player.getState() == 8) {
				if (Player.getState() != 8) {
					Player.setState(8);

					Player.getInstance().released = true;
					Player.getInstance().grabbed = false;

					Player.setFrame(-1);
				} else {

					Player.getInstance().grabbed = false;
				}
			}
		}
		// After knockedOff the enemy drifts right 3 and down step each event. It is queued for
		// removal past 1.5 screen heights below the camera, e.g. 320 gives 480.
		if (this.knockedOff && !this.stopped) {
			ref.setX(ref.getX() + 3);
			ref.setY(ref.getY() + Config.step);

			if (ref.getY() - Config.camera.getY() > Config.screenHeight
					+ (Config.screenHeight >> 1)) {
				Player.hitTop = true;
				LevelManager.getInstance().queueRemove(ref);
			}
		}

		// Sets the player's blocked flag when isSolidAhead or isBlockingAhead holds; it is never
		// cleared here.
		if (!this.stopped && !Game.player.blocked && !this.knockedOff) {
			if (LevelManager.getInstance().isSolidAhead(ref)
					|| LevelManager.getInstance().isBlockingAhead(ref)) {
				Game.player.blocked = true;
			}
		}
	}

	/**
	 * Returns ref only for a damaging hit; a grab or no contact returns null. The wide hitbox pads
	 * rect 2 by step on each side and by step in height.
	 */
	public final Entity checkHit(final int x, final int y, final int width, final int height, Entity ref) {
		if (Player.getInstance().wideHitbox
				&& DataUtil.rectsOverlap(ref.getX()  + ref.getOffsetX() + Math.abs(this.grabRect[0])
						- Config.step, ref.getY() + ref.getOffsetY() + Math.abs(this.grabRect[1]),
						Math.abs(this.grabRect[2]) + (Config.step << 1), Math.abs(this.grabRect[3]) + Config.step,
						Game.player.getX() + Game.player.bounds[0], Game.player.getY()
								+ Game.player.bounds[1], Game.player.bounds[2],
						Game.player.bounds[3])) {
			if (!this.knockedOff && Player.getState() == 1) {
				if (Game.player.exiting && !this.stopped) {
					if (!this.carrying) {
						// distance is the gap from rect 0's screen-left edge to the player's left
						// bound; x minus distance aligns them, e.g. -6 gives x + 6.
						this.distance = ref.getX() + ref.getOffsetX() - LevelManager.getInstance().getViewOffset()
								+ Math.abs(this.holdRect[0])
								- (Game.player.getX() + Game.player.bounds[0]);
						if (this.distance < 0) {
							ref.setX(ref.getX() + Math.abs(this.distance));
						} else {
							ref.setX(ref.getX() - Math.abs(this.distance));
						}
					}
					this.carrying = true;
					Player.getInstance().savedSpeed = Game.getSpeed();
					Game.setSpeed(Config.reducedSpeed);
					Game.player.setY(ref.getY() + Math.abs(this.holdRect[1]));
					Player.setState(10);
				}
				// In state 1 without knockedOff, a wide overlap returns null here and never reaches
				// the damage test.
				return null;
			}
		} else if (!Player.getInstance().wideHitbox
				&& DataUtil.rectsOverlap(ref.getX() + ref.getOffsetX() + Math.abs(this.grabRect[0]),
						ref.getY() + ref.getOffsetY() + Math.abs(this.grabRect[1]),
						Math.abs(this.grabRect[2]), Math.abs(this.grabRect[3]),
						Game.player.getX() + Game.player.bounds[0], Game.player.getY()
								+ Game.player.bounds[1], Game.player.bounds[2],
						Game.player.bounds[3])
				&& !this.knockedOff && Player.getState() == 1) {
			if (Game.player.exiting && !this.stopped) {
				if (!this.carrying) {
					this.distance = ref.getX() + ref.getOffsetX() - LevelManager.getInstance().getViewOffset()
							+ Math.abs(this.holdRect[0])
							- (Game.player.getX() + Game.player.bounds[0]);
					if (this.distance < 0) {
						ref.setX(ref.getX() + Math.abs(this.distance));
					} else {
						ref.setX(ref.getX() - Math.abs(this.distance));
					}
				}
				this.carrying = true;
				Game.setSpeed(Config.reducedSpeed);
				Game.player.setY(ref.getY() + Math.abs(this.holdRect[1]));
				Player.setState(10);
			}
			return null;
		}
		// The damage test checks rect 1 against both the given rectangle and the player bounds,
		// and applies only while neither knockedOff nor carrying is set.
		if ((DataUtil.rectsOverlap(ref.getX() + ref.getOffsetX() + Math.abs(this.hitRect[0]),
				ref.getY() + ref.getOffsetY() + Math.abs(this.hitRect[1]),
				Math.abs(this.hitRect[2]), Math.abs(this.hitRect[3]), x, y, width, height)
				|| DataUtil.rectsOverlap(ref.getX() + ref.getOffsetX() + Math.abs(this.hitRect[0]),
						ref.getY() + ref.getOffsetY() + Math.abs(this.hitRect[1]),
						Math.abs(this.hitRect[2]), Math.abs(this.hitRect[3]), Game.player.getX() + Game.player.bounds[0], Game.player.getY()
								+ Game.player.bounds[1], Game.player.bounds[2],
								Game.player.bounds[3])) && !this.knockedOff && !this.carrying) {
			if (Game.player.exiting || Player.getState() == 4 || Player.currentFrame != 85 || this.knockedOff) {
				return ref;
			}
		}
		return null;
	}

	/**
	 * Clears all three flags and rewinds the animation.
	 */
	public final void update() {
		this.carrying = false;
		this.stopped = false;
		this.knockedOff = false;
		this.animation.reset();
	}

	/**
	 * Reports stopped, not knockedOff.
	 */
	public final boolean isDone() {
		return this.stopped;
	}
}
