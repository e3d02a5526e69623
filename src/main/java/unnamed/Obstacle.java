/*
 * Draws an obstacle image with a blinking marker centred under it. Once the entity passed to
 * onEvent is left of a point before the screen centre, each later call moves that entity down by
 * Config.fallStep until Collision.hitTestSwapped reports a hit. update() clears the trigger and
 * the blink count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Obstacle extends Actor implements Measurable {
    private boolean triggered = false;
    private int frameCount = 0;

    public final void paint(Graphics g, int x, int y) {
        frameCount++;
        g.drawImage(Config.obstacleImage.getImage(),
                x, y, 0);
        // the marker below blinks every other frame until triggered
        if (triggered || frameCount % 2 != 0) {
            return;
        }
        Image image = Config.blinkImage.getImage();
        // The marker is centred by half the width difference: a 40-pixel obstacle and a 10-pixel
        // marker give x + 15. Its top sits at the obstacle's bottom edge.
        g.drawImage(image, x + ((Config.obstacleImage.getImage()
                        .getWidth() - Config.blinkImage.getImage().getWidth()) >> 1),
                y + Config.obstacleImage.getImage().getHeight(), 0);
    }

    public final int getHeight() {
        return Config.obstacleImage.getImage().getHeight();
    }

    public final void onEvent(Entity entity) {
        // Screen x is the entity's x minus the level view offset. Once set, the trigger stays set
        // until update() clears it.
        if (entity.getX() - LevelManager.getInstance().getViewOffset() < (Config.screenWidth >> 1)
                - Config.triggerOffset) {
            triggered = true;
        }
        if (!triggered || Collision.hitTestSwapped(entity.getX()
                - LevelManager.getInstance().getViewOffset(), entity.getY()
                + getHeight(), this)) {
            return;
        }
        entity.setY(entity.getY() + Config.fallStep);
    }

    public final int getWidth() {
        return Config.obstacleImage.getImage().getWidth();
    }

    public final void update() {
        triggered = false;
        frameCount = 0;
    }

    public final int getLeft() {
        return 0;
    }

    public final int getTop() {
        return 0;
    }

    public final int getLayer() {
        return 2;
    }

    public final Entity checkHit(int boxX, int boxY, int boxWidth, int boxHeight, Entity entity) {
        // The obstacle's own width and height are placed at the entity's position plus its
        // offsets, then tested against the box.
        if (DataUtil.rectsOverlap(entity.getX() + entity.getOffsetX(), entity.getY() + entity.getOffsetY(), getWidth(), getHeight(), boxX, boxY, boxWidth, boxHeight)) {
            return entity;
        }
        return null;
    }
}
