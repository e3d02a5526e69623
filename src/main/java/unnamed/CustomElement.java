package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Custom element of a menu file (type code 1004): a stroke of the given color and thickness. The
 * element type picks the shape: 8 a horizontal line through the middle, 12 a vertical line
 * through the middle, 28 a frame along the edges.
 */
public final class CustomElement extends LineStroke {
	public static final int HORIZONTAL = 8;
	public static final int VERTICAL = 12;
	public static final int FRAME = 28;

	private int color;
	private int thickness = 1;

	public CustomElement(int type) {
		super(type);
		setElementType(type);
	}

	public final int getTypeId() {
		return 1004;
	}

	public final void paint(Graphics g) {
		g.setColor(UiUtil.resolveColor(color));
		int w = getContentWidth();
		int h = getContentHeight();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		switch (getElementType()) {
			case HORIZONTAL:
				g.fillRect(left, top + (h - thickness >> 1), w, thickness);
				break;
			case VERTICAL:
				g.fillRect(left + (w - thickness >> 1), top, thickness, h);
				break;
			case FRAME:
				g.fillRect(left, top, w, thickness);
				g.fillRect(left, top + h - thickness, w, thickness);
				g.fillRect(left, top, thickness, h);
				g.fillRect(left + w - thickness, top, thickness, h);
				break;
			default:
				break;
		}
	}

	/** After the common fields: the color (four bytes) and the thickness (one byte). */
	public final ByteArrayInputStream load(ByteArrayInputStream in) throws IOException {
		super.load(in);
		color = DataUtil.readUnsigned(in, 4);
		thickness = DataUtil.readUnsigned(in, 1);
		return in;
	}
}
