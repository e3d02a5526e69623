/*
 * Paints a filled circle whose radius follows the base Item data in the stream. It reports the
 * circle's diameter as both width and height, and returns the entity when that circle overlaps a
 * given rectangle.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class CircleSprite extends Item {
	private int radius;

	public final void load(InputStream is) throws IOException {
		super.load(is);
		// Two-byte unsigned, so radius runs from 0 to 65535.
		radius = DataUtil.readUnsigned(is, 2);
	}

	public final void paint(Graphics g, int x, int y) {
		g.setColor(16711680);
		g.fillArc(x, y, radius << 1, radius << 1, 0, 360);
	}

	public final int getWidth() {
		return radius << 1;
	}

	public final int getHeight() {
		return radius << 1;
	}

	public final Entity checkHit(int x, int y, int width, int height,
			Entity entity) {
		// The circle's centre is the entity's position plus offset, moved in by radius.
		if (DataUtil.circleHitsRect(entity.x + radius + entity.getOffsetX(),
				entity.y + radius + entity.getOffsetY(), radius, x, y, width,
				height)) {
			return entity;
		}

		return null;
	}
}
