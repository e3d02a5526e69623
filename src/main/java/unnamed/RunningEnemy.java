package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RunningEnemy extends Actor {
	/**
	 * hitFlag: carrying the player in state 10. doneFlag: first contact with the player sprite,
	 * after which the enemy falls away. finishedFlag: contact resolved and movement stopped.
	 */
	private boolean hitFlag = false;
	private boolean doneFlag = false;
	private boolean finishedFlag = false;
	/**
	 * Collision rects from the current frame: offsetsA is rect 0, offsetsB rect 1, offsetsC rect
	 * 2, each as x, y, width, height read through Math.abs.
	 */
	private int[] offsetsA = new int[4];
	private int[] offsetsB = new int[4];
	private int[] offsetsC = new int[4]; // used in checkHit methods
	private Animation animation = new Animation(Config2.enemyAnimations, 9);

	private int distance;

	public final void paint(final Graphics g, final int x, final int y) {
		this.animation.drawLooping(g, x, y, 0, true);
	}

	public final int getWidth2() {
		return this.animation.getFrameWidth();
	}

	public final int getHeight2() {
		return this.animation.getFrameHeight();
	}

	public final void onEvent(Entity ref) {
		if (ref != null && LevelManager.getInstance().overlapsPlayerSprite(ref) && !this.doneFlag) {
			this.doneFlag = true;
			Player2.getInstance().enemyHit = true;
		}

		if (!GameCanvas.getInstance().enemyActive) {
			GameCanvas.getInstance().enemyActive = true;
		}

		// hitFlag survives only while the player stays in state 10.
		if (Player2.getState() != 10) {
			this.hitFlag = false;
		}

		// Refreshed before the movement below and before checkHit reads them.
		Config2.enemyAnimations.getCollisionRect(this.animation.getFrameData(), this.offsetsB, 1);
		Config2.enemyAnimations.getCollisionRect(this.animation.getFrameData(), this.offsetsC, 2);
		Config2.enemyAnimations.getCollisionRect(this.animation.getFrameData(), this.offsetsA, 0);

		// While carrying, the enemy moves at game speed and pins the player's y to its own y plus
		// the rect 0 y offset.
		if (this.hitFlag && Player2.getState() != 8 && !this.finishedFlag) {
			ref.setX(ref.getX() + GameCanvas.getSpeed());

			if (Player2.getState() != 8) {
				GameCanvas.player.setY(ref.getY() + Math.abs(this.offsetsA[1]));
			}
		} else {
			if (!this.finishedFlag) {
				// Screen x (world x minus view offset) picks the step. Ahead of the player and
				// left of the limit: speed plus step/4. Past the limit: speed. Otherwise: speed
				// plus half, e.g. 8 gives 12.
				if (Config2.screenHeight - (this.animation.getFrameWidth() << 1) > ref.getX() - LevelManager.getInstance().getViewOffset()
						&& ref.getX() - LevelManager.getInstance().getViewOffset() > GameCanvas.player.getX()
						&& Player2.getState() != 10 && Player2.getState() != 8) {
					ref.setX(ref.getX() + GameCanvas.getSpeed() + (Config2.step >> 2));
				} else if (ref.getX() - LevelManager.getInstance().getViewOffset() > Config2.screenHeight - (this.animation.getFrameWidth() << 1)
						&& Player2.getState() != 10 && Player2.getState() != 8) {
					ref.setX(ref.getX() + GameCanvas.getSpeed());
				} else {
					ref.setX(ref.getX() + GameCanvas.getSpeed() + (GameCanvas.getSpeed() >> 1));
				}
			}
		}
		// The first overlap without doneFlag ends the encounter; a player in state 10 is dropped
		// into state 8 and released.
		if (!this.doneFlag && !this.finishedFlag
				&& LevelManager.getInstance().overlapsPlayer(ref)) {
			this.finishedFlag = true;
			if (Player2.getState() == 10 || Player2.getState() == 8) {
				if (Player2.getState() != 8) {
					Player2.setState(8);

					Player2.getInstance().released = true;
					Player2.getInstance().grabbed = false;

					Player2.setFrame(-1);
				} else {

					Player2.getInstance().grabbed = false;
				}
			}
		}
		// After doneFlag the enemy drifts right 3 and down step each event. It is queued for
		// removal past 1.5 screen heights below the camera, e.g. 320 gives 480.
		if (this.doneFlag && !this.finishedFlag) {
			ref.setX(ref.getX() + 3);
			ref.setY(ref.getY() + Config2.step);

			if (ref.getY() - Config2.camera.getY() > Config2.screenHeight
					+ (Config2.screenHeight >> 1)) {
				Player2.hitTop = true;
				LevelManager.getInstance().queueRemove(ref);
			}
		}

		// Sets the player's blocked flag when isNearRight or isBlockingAhead holds; it is never
		// cleared here.
		if (!this.finishedFlag && !GameCanvas.player.blocked && !this.doneFlag) {
			if (LevelManager.getInstance().isNearRight(ref)
					|| LevelManager.getInstance().isBlockingAhead(ref)) {
				GameCanvas.player.blocked = true;
			}
		}
	}

	/**
	 * Returns ref only for a damaging hit; a grab or no contact returns null. The wide hitbox pads
	 * rect 2 by step on each side and by step in height.
	 */
	public final Entity checkHit(final int x, final int y, final int width, final int height, Entity Ref) {
		if (Player2.getInstance().wideHitbox
				&& DataUtil.rectsOverlap(Ref.getX()  + Ref.getOffsetX() + Math.abs(this.offsetsC[0])
						- Config2.step, Ref.getY() + Ref.getOffsetY() + Math.abs(this.offsetsC[1]),
						Math.abs(this.offsetsC[2]) + (Config2.step << 1), Math.abs(this.offsetsC[3]) + Config2.step,
						GameCanvas.player.getX() + GameCanvas.player.bounds[0], GameCanvas.player.getY()
								+ GameCanvas.player.bounds[1], GameCanvas.player.bounds[2],
						GameCanvas.player.bounds[3])) {
			if (!this.doneFlag && Player2.getState() == 1) {
				if (GameCanvas.player.exiting && !this.finishedFlag) {
					if (!this.hitFlag) {
						// distance is the gap from rect 0's screen-left edge to the player's left
						// bound; x minus distance aligns them, e.g. -6 gives x + 6.
						this.distance = Ref.getX() + Ref.getOffsetX() - LevelManager.getInstance().getViewOffset()
								+ Math.abs(this.offsetsA[0])
								- (GameCanvas.player.getX() + GameCanvas.player.bounds[0]);
						if (this.distance < 0) {
							Ref.setX(Ref.getX() + Math.abs(this.distance));
						} else {
							Ref.setX(Ref.getX() - Math.abs(this.distance));
						}
					}
					this.hitFlag = true;
					Player2.getInstance().savedSpeed = GameCanvas.getSpeed();
					GameCanvas.setTickRate(Config2.reducedSpeed);
					GameCanvas.player.setY(Ref.getY() + Math.abs(this.offsetsA[1]));
					Player2.setState(10);
				}
				// In state 1 without doneFlag, a wide overlap returns null here and never reaches
				// the damage test.
				return null;
			}
		} else if (!Player2.getInstance().wideHitbox
				&& DataUtil.rectsOverlap(Ref.getX() + Ref.getOffsetX() + Math.abs(this.offsetsC[0]),
						Ref.getY() + Ref.getOffsetY() + Math.abs(this.offsetsC[1]),
						Math.abs(this.offsetsC[2]), Math.abs(this.offsetsC[3]),
						GameCanvas.player.getX() + GameCanvas.player.bounds[0], GameCanvas.player.getY()
								+ GameCanvas.player.bounds[1], GameCanvas.player.bounds[2],
						GameCanvas.player.bounds[3])
				&& !this.doneFlag && Player2.getState() == 1) {
			if (GameCanvas.player.exiting && !this.finishedFlag) {
				if (!this.hitFlag) {
					this.distance = Ref.getX() + Ref.getOffsetX() - LevelManager.getInstance().getViewOffset()
							+ Math.abs(this.offsetsA[0])
							- (GameCanvas.player.getX() + GameCanvas.player.bounds[0]);
					if (this.distance < 0) {
						Ref.setX(Ref.getX() + Math.abs(this.distance));
					} else {
						Ref.setX(Ref.getX() - Math.abs(this.distance));
					}
				}
				this.hitFlag = true;
				GameCanvas.setTickRate(Config2.reducedSpeed);
				GameCanvas.player.setY(Ref.getY() + Math.abs(this.offsetsA[1]));
				Player2.setState(10);
			}
			return null;
		}
		// The damage test checks rect 1 against both the given rectangle and the player bounds,
		// and applies only while neither doneFlag nor hitFlag is set.
		if ((DataUtil.rectsOverlap(Ref.getX() + Ref.getOffsetX() + Math.abs(this.offsetsB[0]),
				Ref.getY() + Ref.getOffsetY() + Math.abs(this.offsetsB[1]),
				Math.abs(this.offsetsB[2]), Math.abs(this.offsetsB[3]), x, y, width, height)
				|| DataUtil.rectsOverlap(Ref.getX() + Ref.getOffsetX() + Math.abs(this.offsetsB[0]),
						Ref.getY() + Ref.getOffsetY() + Math.abs(this.offsetsB[1]),
						Math.abs(this.offsetsB[2]), Math.abs(this.offsetsB[3]), GameCanvas.player.getX() + GameCanvas.player.bounds[0], GameCanvas.player.getY()
								+ GameCanvas.player.bounds[1], GameCanvas.player.bounds[2],
								GameCanvas.player.bounds[3])) && !this.doneFlag && !this.hitFlag) {
			if (GameCanvas.player.exiting || Player2.getState() == 4 || Player2.currentAnim != 85 || this.doneFlag) {
				return Ref;
			}
		}
		return null;
	}

	/**
	 * Clears all three flags and rewinds the animation.
	 */
	public final void update() {
		this.hitFlag = false;
		this.finishedFlag = false;
		this.doneFlag = false;
		this.animation.reset();
	}

	/**
	 * Reports finishedFlag, not doneFlag.
	 */
	public final boolean isDone() {
		return this.finishedFlag;
	}
}
