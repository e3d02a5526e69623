/*
 * Holds a vector of Entity children that it loads, copies, paints, measures, scales and hit-tests
 * as a group. load reads a two-byte count followed by that many entities. paint draws only
 * children whose sprite is active and which are enabled. Width and height are cached fields that
 * change only when updateWidth or updateHeight runs.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpriteLayer extends Item {

    private Vector items = new Vector(); // the layer's child entities
    private int width;
    private int height;
    /**
     * Guards scale so the children are scaled at most once.
     */
    private boolean scaled = false;

    /**
     * Each child is deep-copied through Entity.copy and repointed at the new layer. The scaled
     * flag is not carried over, so the copy starts unscaled.
     */
    public final SpriteLayer copy() {
        int i;
        SpriteLayer layer = new SpriteLayer();
        layer.id = this.id;
        layer.width = this.width;
        layer.height = this.height;
        for (i = 0; i < this.items.size(); i++) {
            Entity cloned = ((Entity)this.items.elementAt(i)).copy();
            // the layer is not added as its own child
            if (!layer.equals(cloned.sprite)) {
                cloned.tile = layer;
                layer.items.addElement(cloned);
            }
        }
        return layer;
    }

    public final void load(InputStream input) throws IOException {
        Entity entity;
        super.load(input);
        // The count is two bytes unsigned, allowing up to 65535 children.
        int count = DataUtil.readUnsigned(input, 2);
        for (int i = 0; i < count; i++) {
            (entity = new Entity()).read(input);
            items.addElement(entity);
        }
    }

    public final void paint(Graphics g, int offsetX, int offsetY) {
        Entity entity;
        if (items.size() == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            (entity = (Entity)items.elementAt(i)).tile = this;
            entity.setOffsetX(offsetX);
            entity.setOffsetY(offsetY);
            if (entity.sprite.isActive() && entity.isEnabled()) {
                entity.paint(g, 0);
            }
        }
    }

    /**
     * Height is the lowest bottom edge (y plus sprite height) measured from the layer origin, or
     * 10 when empty. Children at y 0 with height 30 and at y 20 with height 15 give 35.
     */
    public final void updateHeight() {
        Entity entity;
        if (this.items.size() == 0) {
            this.height = 10;
        } else {
            int max = Integer.MIN_VALUE;
            for (int i = 0; i < this.items.size(); i++) {
                entity = (Entity)this.items.elementAt(i);
                if (max < entity.y + entity.sprite.getHeight()) {
                    max = entity.y + entity.sprite.getHeight();
                }
            }
            this.height = max;
        }
    }

    /**
     * The passed entity is not used; every active, enabled child is unlinked.
     */
    public final void onEvent(Entity e) {
        Entity en;
        for (int i = 0; i < items.size(); i++) {
            en = (Entity) items.elementAt(i);
            if (en.sprite.isActive() && en.isEnabled()) en.unlink();
        }
    }

    /**
     * Width is the furthest right edge (x plus sprite width), or 20 when empty.
     */
    public final void updateWidth() {
        Entity en;
        if (items.size() == 0) {
            width = 20;
        } else {
            int max = Integer.MIN_VALUE;
            for (int i = 0; i < items.size(); i++) {
                en = (Entity) items.elementAt(i);
                if (max < en.x + en.sprite.getWidth()) {
                    max = en.x + en.sprite.getWidth();
                }
            }
            width = max;
        }
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Returns the live vector, so changes made by callers affect this layer.
     */
    public final Vector getItems() {
        return items;
    }

    /**
     * Each child is hidden and enabled, and children whose sprite is an Actor get an update call.
     */
    public final void activate() {
        Entity entity;
        for (int i = 0; i < items.size(); i++) {
            entity = (Entity) items.elementAt(i);
            entity.setVisible(false);
            entity.setEnabled(true);
            if (entity.sprite instanceof Actor) {
                ((Actor) entity.sprite).update();
            }
        }
    }

    /**
     * Children are tested in list order and the first non-null hit is returned; the entity
     * argument is not used.
     */
    public final Entity checkHit(int x, int y, int width, int height, Entity entity) {
        Entity en, hit;
        for (int i = 0; i < items.size(); i++) {
            en = (Entity) items.elementAt(i);
            hit = en.sprite.checkHit(x, y, width, height, en);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    // runs once
    public final void scale(int percent) {
        // The flag is set before the loop, so any later call, even with a different percent, does
        // nothing.
        if (scaled) return;
        scaled = true;
        Entity en;
        for (int i = 0; i < items.size(); i++) {
            en = (Entity) items.elementAt(i);
            en.scale(percent);
        }
    }
}
