package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Rope-and-hook item hanging from an entity. Its end point swings by angle, and a chain of hook
 * images is drawn from the anchor to that point.
 */
public final class Rope
extends Actor {
    private int x;
    private int y;
    private int angle = 90;
    private int offset;
    private int speed;
    private boolean inFlight = false;
    private boolean falling = false;
    private boolean hooked = false;
    private boolean hookUsed = false;
    private LinearPath trail = new LinearPath();

    public final void paint(Graphics graphics, int anchorX, int anchorY) {
        // sin/cos values are in 14-bit fixed point
        // While in flight and not hooked, the end follows the hero's x. When falling, it sits at
        // full rope length along the angle. When hooked, the reach is speed, twice the rope
        // length. At rest it hangs straight below the anchor.
        if (this.inFlight && !this.hooked) {
            this.x = Game.player.getBoundX() + Game.player.boundSize[0];
            this.y = anchorY + (Config.ropeLength * MathUtils.sin(Math.abs(this.angle)) >> 14);
        } else if (this.inFlight || this.falling || this.hooked) {
            if (this.falling && !this.hooked) {
                this.x = anchorX + (Config.ropeLength * MathUtils.cos(Math.abs(this.angle)) >> 14);
                this.y = anchorY + (Config.ropeLength * MathUtils.sin(Math.abs(this.angle)) >> 14);
            } else if (this.hooked) {
                this.x = anchorX + (this.speed * MathUtils.cos(Math.abs(this.angle)) >> 14);
                this.y = anchorY + (this.speed * MathUtils.sin(Math.abs(this.angle)) >> 14);
            }
        } else {
            this.x = anchorX;
            this.y = anchorY + (Config.ropeLength * MathUtils.sin(Math.abs(this.angle)) >> 14);
        }
        // Vertical reach of the rope, which getHeight reports as the item height.
        this.offset = this.y - anchorY;
        // Copies are spaced one hook image height apart along the longer axis, each drawn 5 pixels
        // up and left of its point.
        this.trail.setPath(anchorX, anchorY, this.x, this.y);
        while (!this.trail.isFinished()) {
            graphics.drawImage(Config.hookImage.getImage(), this.trail.getX() - 5, this.trail.getY() - 5, 0);
            this.trail.advance(Config.hookImage.getImage().getHeight());
        }
    }

    public final int getWidth() {
        return 0;
    }

    public final int getHeight() {
        return this.offset;
    }

    @Override
    public final void onEvent(Entity entity) {
        if (this.inFlight) {
            entity.setX(entity.getX() - Config.hookOffset);
            if (Player.getState() != 6 && !this.falling) {
                this.falling = true;
                this.angle = 0;
                this.inFlight = false;
            }
        } else if (this.falling || this.hooked) {
            if (!this.inFlight) {
                if (this.angle < 90) {
                    this.angle += 20;
                } else {
                    LevelManager.getInstance().queueRemove(entity);
                }
            }
        }
    }

    @Override
    public final void update() {
        this.inFlight = false;
        this.falling = false;
        this.angle = 90;
        this.hookUsed = false;
        this.setHooked(false);
        this.offset = Config.ropeLength;
    }

    @Override
    public final Entity checkHit(int boxX, int boxY, int boxWidth, int boxHeight, Entity entity) {
        if (!this.inFlight && !this.falling) {
            this.x = entity.getX() - LevelManager.getInstance().getViewOffset();
            this.y = entity.getY() + (Config.ropeLength * MathUtils.sin(Math.abs(this.angle)) >> 14);
        }
        if (DataUtil.rectIntersectsSegment(entity.getX(), entity.getY(), this.x, this.y, Game.player.getBoundX() + Game.player.boundOffsets[0], Game.player.getBoundY() + Game.player.boundOffsets[1], Game.player.boundOffsets[2], Game.player.boundOffsets[3]) && !this.inFlight && Player.getState() != 8 && Game.getInstance().ropeId != entity.getWidth()) {
            // On a grab, the hero is moved to the rope end and the player enters state 6. The
            // entity's getWidth value is stored as ropeId so the same rope is not grabbed again
            // at once, and the hero's bound offsets are zeroed.
            int ropeEndY = entity.getY() + entity.getOffsetY() + (Config.ropeLength * MathUtils.sin(Math.abs(this.angle)) >> 14);
            Game.player.setBoundY(ropeEndY + Game.player.map.getFrameHeight(21) - Config.hookImage.getImage().getHeight());
            this.inFlight = true;
            Player.setState(6);
            Game.getInstance().ropeId = entity.getWidth();
            Game.player.boundOffsets[0] = 0;
            Game.player.boundOffsets[1] = 0;
            Game.player.boundOffsets[2] = 0;
            Game.player.boundOffsets[3] = 0;
            return entity;
        }
        return null;
    }

    public final void setInFlight(boolean flag) {
        this.inFlight = flag;
    }

    public final boolean isHooked() {
        return this.hooked;
    }

    /**
     * Only the first true call after update starts the swing, setting speed to twice the rope
     * length and angle to 20. Later calls change only the flag.
     */
    public final void setHooked(boolean flag) {
        this.hooked = flag;
        if (flag && !this.hookUsed) {
            this.hookUsed = true;
            this.speed = Config.ropeLength << 1;
            this.angle = 20;
        }
    }
}
