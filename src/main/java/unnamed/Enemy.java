package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Enemy whose sprite circles around its anchor entity. Once activated it
 * draws a row of images from the anchor to the sprite.
 */
public final class Enemy extends Actor {

	private int timer = 0;
	private Animation control = null;
	private int posX = 0;
	private int posY = 0;
    private static int baseSpeed = 145;
	private int[] angles = new int[] {0, 15, 41, 66, 90, 114, 139};
	private int[] bounds = new int[4];
	
	private boolean activated = false;
	private LinearPath path = new LinearPath();

	public Enemy() {
        baseSpeed = Config2.orbitRadius;
		this.control = new Animation(Config2.enemySprite, 0);
	}

	@Override
	public void paint(Graphics g, int i, int i2) {
		this.timer++;
		if ((this.control.isFinished() ^ true) && this.activated) {
			int i4 = 0;
			while (true) {
				if (this.path.isFinished()) {
					break;
				}
				g.drawImage(Config2.chainImage.getImage(), this.path.getX() - 5, this.path.getY() - 5 - Config2.camera.getOffsetY(), 0);
				i4= Config2.chainImage.getImage().getHeight();
                this.path.advance(i4);
			}
			this.control.drawLooping(g, this.posX, this.posY - Config2.camera.getOffsetY(), 0, false);
			Config2.enemySprite.getFrameBounds(this.control.getFrameData(), this.bounds, 0);
		}
		// Blink the indicator every other frame
		if (GameCanvas.player.getX() < i - Config2.margin && this.timer % 2 == 0) {
			g.drawImage(Config2.indicatorImage.getImage(), i - Config2.margin, i2 + Config2.margin, 0);
		}
	}

	public int getHeight2() {
		return this.posY + this.bounds[3];
	}

    public int getWidth2() {
		return this.control.getFrameWidth();
	}

    public void update() {
		this.control.reset();
		this.activated = false;
		baseSpeed = Config2.orbitRadius;
	}

    public void onEvent(Entity actor) {
		if (actor.getY() < GameCanvas.player.getY() && (actor.getX() - LevelManager.getInstance().getViewOffset() < Config2.screenWidth >> 1 ? (char) 1 : '\u0000') != '\u0000' && !this.activated) {
			this.activated = true;
		}
		if (this.control.isFinished()) {
			LevelManager.getInstance().queueRemove(actor);
		}
		if (!this.activated || this.control.isFinished()) {
			this.posX = (actor.getX() - LevelManager.getInstance().getViewOffset() + ((baseSpeed * MathUtils.cos(0)) >> 14));
			this.posY = actor.getY() + ((baseSpeed * MathUtils.sin(0)) >> 14);
			return;
		}
		if (!this.control.isFinished()) {
			this.posX = (actor.getX() - LevelManager.getInstance().getViewOffset() + ((baseSpeed * MathUtils.cos(this.angles[this.control.getFrame() + 1])) >> 14));
			this.posY = actor.getY() + ((baseSpeed * MathUtils.sin(this.angles[this.control.getFrame() + 1])) >> 14);
		}
		this.path.setPath(actor.getX() - LevelManager.getInstance().getViewOffset(), actor.getY(), this.posX, this.posY);
	}

    public Entity checkHit(int i, int i2, int i3, int i4, Entity entity) {
		if ((GameUtils.rectsOverlap(this.posX + this.control.getFrameX(), this.posY + this.control.getFrameY(), this.control.getFrameWidth(), this.control.getFrameHeight(), i, i2, i3, i4) || DataUtil.rectIntersectsSegment(entity.getX(), entity.getY(), this.posX, this.posY, i, i2, i3, i4)) && entity.getY() < GameCanvas.player.getY()) {
			return entity;
		}
		return null;
	}

}
