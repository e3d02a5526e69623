/*
 * Line item whose endpoints follow the base Item data in the stream. It is painted in red, shifted
 * by the given translation, and hit-tested as a segment against a rectangle.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class LineShape extends Item {
	private int x1;
	private int y1;
	private int x2;
	private int y2;

	public final void paint(final Graphics g, final int transX, final int transY) {
		g.setColor(0xff0000);
		g.drawLine(this.x1 + transX, this.y1 + transY, this.x2 + transX, this.y2 + transY);
	}

	public final void load(final InputStream stream) throws IOException {
		super.load(stream);
		// Values are read in the order x1, x2, y1, y2, not point by point.
		this.x1 = DataUtil.readUnsigned(stream, 4);
		this.x2 = DataUtil.readUnsigned(stream, 4);
		this.y1 = DataUtil.readUnsigned(stream, 4);
		this.y2 = DataUtil.readUnsigned(stream, 4);
	}

	/**
	 * The size is the larger endpoint coordinate, not the span between the endpoints. For example,
	 * x1 10 and x2 30 give a width of 30.
	 */
	public final int getWidth() {
		return Math.max(this.x1, this.x2);
	}

	public final int getHeight() {
		return Math.max(this.y1, this.y2);
	}

	public final Entity checkHit(final int x, final int y, final int width, final int height, final Entity ref) {
		// Returns ref when the segment, moved by ref's position and offset, meets the rectangle;
		// otherwise returns null.
		return !DataUtil.rectIntersectsSegment(this.x1 + ref.x + ref.getOffsetX(), this.y1 + ref.y + ref.getOffsetY(),
				this.x2 + ref.x + ref.getOffsetX(), this.y2 + ref.y + ref.getOffsetY(), x, y, width, height) ? null : ref;
	}
}
