/*
 * Draws one looping animation from the shared sprite sheet, chosen by the item's id, and takes no
 * size and no per-frame update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SkillIcons
extends Actor {
    private Animation animUp = new Animation(Config.spriteSheet, 1);
    private Animation animDown = new Animation(Config.spriteSheet, 4);
    private Animation animLeft = new Animation(Config.spriteSheet, 0);
    private Animation animRight = new Animation(Config.spriteSheet, 2);
    private Animation animFire = new Animation(Config.spriteSheet, 3);

    public final void paint(Graphics graphics, int x, int y) {
        // Ids 101, 100, 99, 98 and 97 pick animations 1, 4, 0, 2 and 3; any other id draws
        // nothing, though all five animations are built for every instance.
        if (this.getId() == 101) {
            this.animUp.drawLooping(graphics, x, y, 0, true);
        }
        if (this.getId() == 100) {
            this.animDown.drawLooping(graphics, x, y, 0, true);
        }
        if (this.getId() == 99) {
            this.animLeft.drawLooping(graphics, x, y, 0, true);
        }
        if (this.getId() == 98) {
            this.animRight.drawLooping(graphics, x, y, 0, true);
        }
        if (this.getId() == 97) {
            this.animFire.drawLooping(graphics, x, y, 0, true);
        }
    }

    public final int getHeight() {
        return 0;
    }

    public final int getWidth() {
        return 0;
    }

    public final void update() {
    }
}
