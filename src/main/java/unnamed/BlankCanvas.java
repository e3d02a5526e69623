package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Minimal MIDP Canvas that paints nothing.
 */
public final class BlankCanvas extends Canvas {
    /**
     * paint is abstract in Canvas, so this override is needed to create the class.
     */
    @Override
    protected void paint(Graphics g) {
        // Intentionally empty - nothing to draw.
    }
}
