package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Enemy whose sprite circles around its anchor entity. Once activated it
 * draws a row of images from the anchor to the sprite.
 */
public final class OrbitEnemy extends Actor {

	private int timer = 0;
	private Animation animation = null;
	private int posX = 0;
	private int posY = 0;
    private static int radius = 145;
	private int[] angles = new int[] {0, 15, 41, 66, 90, 114, 139};
	private int[] bounds = new int[4];
	
	private boolean activated = false;
	private LinearPath path = new LinearPath();

	public OrbitEnemy() {
        radius = Config.orbitRadius;
		this.animation = new Animation(Config.enemySprite, 0);
	}

	@Override
	public void paint(Graphics g, int x, int y) {
		this.timer++;
		if ((this.animation.isFinished() ^ true) && this.activated) {
			while (true) {
				if (this.path.isFinished()) {
					break;
				}
				g.drawImage(Config.chainImage.getImage(), this.path.getX() - 5, this.path.getY() - 5 - Config.camera.getOffsetY(), 0);
                this.path.advance(Config.chainImage.getImage().getHeight());
			}
			this.animation.drawLooping(g, this.posX, this.posY - Config.camera.getOffsetY(), 0, false);
			Config.enemySprite.getFrameBounds(this.animation.getFrameId(), this.bounds, 0);
		}
		// Blink the indicator every other frame
		if (Game.player.getX() < x - Config.margin && this.timer % 2 == 0) {
			g.drawImage(Config.indicatorImage.getImage(), x - Config.margin, y + Config.margin, 0);
		}
	}

	public int getHeight() {
		return this.posY + this.bounds[3];
	}

    public int getWidth() {
		return this.animation.getFrameWidth();
	}

    public void update() {
		this.animation.reset();
		this.activated = false;
		radius = Config.orbitRadius;
	}

    public void onEvent(Entity actor) {
		if (actor.getY() < Game.player.getY() && (actor.getX() - LevelManager.getInstance().getViewOffset() < Config.screenWidth >> 1 ? (char) 1 : '\u0000') != '\u0000' && !this.activated) {
			this.activated = true;
		}
		if (this.animation.isFinished()) {
			LevelManager.getInstance().queueRemove(actor);
		}
		if (!this.activated || this.animation.isFinished()) {
			this.posX = (actor.getX() - LevelManager.getInstance().getViewOffset() + ((radius * MathUtils.cos(0)) >> 14));
			this.posY = actor.getY() + ((radius * MathUtils.sin(0)) >> 14);
			return;
		}
		if (!this.animation.isFinished()) {
			this.posX = (actor.getX() - LevelManager.getInstance().getViewOffset() + ((radius * MathUtils.cos(this.angles[this.animation.getFrame() + 1])) >> 14));
			this.posY = actor.getY() + ((radius * MathUtils.sin(this.angles[this.animation.getFrame() + 1])) >> 14);
		}
		this.path.setPath(actor.getX() - LevelManager.getInstance().getViewOffset(), actor.getY(), this.posX, this.posY);
	}

    public Entity checkHit(int x, int y, int width, int height, Entity entity) {
		if ((GameUtils.rectsOverlap(this.posX + this.animation.getFrameX(), this.posY + this.animation.getFrameY(), this.animation.getFrameWidth(), this.animation.getFrameHeight(), x, y, width, height) || DataUtil.rectIntersectsSegment(entity.getX(), entity.getY(), this.posX, this.posY, x, y, width, height)) && entity.getY() < Game.player.getY()) {
			return entity;
		}
		return null;
	}

}
