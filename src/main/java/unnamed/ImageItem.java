/*
 * Level item drawn as an image found by its name, or as a red placeholder word. Its hit test
 * builds a box from the entity's position and offsets, sized by the image, and returns the entity
 * when that box overlaps the player's bounds or the given box, else null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem
extends Item {
    private Image image;

    /**
     * Without an image, the word "Image" is drawn in red (0xFF0000), anchored TOP|LEFT.
     */
    public final void paint(Graphics graphics, int x, int y) {
        if (this.image == null) {
            graphics.setColor(16711680);
            graphics.drawString("Image", x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawImage(this.image, x, y, 0);
        }
    }

    public final void load(InputStream inputStream) throws IOException {
        // The base load must run first, since it reads the name used here as the cache key.
        super.load(inputStream);
        this.image = ImageCache.getInstance().get(this.name);
    }

    public final int getWidth() {
        if (this.image == null) {
            return 20;
        }
        return this.image.getWidth();
    }

    public final int getHeight() {
        if (this.image == null) {
            return 20;
        }
        return this.image.getHeight();
    }

    @Override
    public final Entity checkHit(int x, int y, int width, int height, Entity entity) {
        // In tutorial mode, an entity with sprite 6 clears both hint strings once its x minus the
        // view offset reaches the player's bound x and no enemy is active.
        if (Game.tutorialMode && entity.sprite.id == 6 && !Game.getInstance().enemyActive && entity.x - LevelManager.getInstance().getViewOffset() <= Game.player.getBoundX()) {
            Game.getInstance().hintText = "";
            Game.getInstance().hintValue = "";
        }
        if (entity.sprite.id == 5) {
            // Sprites 5 and 62 ignore the passed box and test the player's bounds instead, with
            // the bound y taken as the bottom edge, so the box top is bound y minus bound height.
            return DataUtil.rectsOverlap(entity.x + entity.getOffsetX(), entity.y + entity.getOffsetY(), this.getWidth(), this.getHeight(), Game.player.getBoundX(), Game.player.getBoundY() - Game.player.getBoundHeight(), Game.player.getBoundWidth(), Game.player.getBoundHeight()) ? entity : null;
        }
        if (entity.sprite.id == 62) {
            return DataUtil.rectsOverlap(entity.x + entity.getOffsetX(), entity.y + entity.getOffsetY(), this.getWidth(), this.getHeight(), Game.player.getBoundX(), Game.player.getBoundY() - Game.player.getBoundHeight(), Game.player.getBoundWidth(), Game.player.getBoundHeight()) ? entity : null;
        }
        if (Game.tutorialMode) {
            return DataUtil.rectsOverlapRaw(entity.x + entity.getOffsetX(), entity.y + entity.getOffsetY(), this.getWidth(), this.getHeight(), x, y, width, height) ? entity : null;
        }
        return DataUtil.rectsOverlap(entity.x + entity.getOffsetX(), entity.y + entity.getOffsetY(), this.getWidth(), this.getHeight(), x, y, width, height) ? entity : null;
    }
}
