package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A plain shape filling the box: shape 0 a rectangle, 1 a rounded rectangle, 2 an ellipse, with a
 * fill color and a border color (-1 for none), e.g. a panel behind other controls.
 */
public final class ShapeControl extends Control {
	private int shape;
	private int fillColor = -1;
	private int borderColor = -1;
	private int arc;

	public ShapeControl(int id) {
		super(id);
	}

	public final int getTypeId() {
		return 1003;
	}

	public final void paint(Graphics g) {
		int w = getBoxWidth();
		int h = getBoxHeight();
		if (fillColor != -1) {
			g.setColor(UiUtil.resolveColor(fillColor));
			if (shape == 1) {
				g.fillRoundRect(0, 0, w, h, arc, arc);
			} else if (shape == 2) {
				g.fillArc(0, 0, w, h, 0, 360);
			} else {
				g.fillRect(0, 0, w, h);
			}
		}
		if (borderColor != -1) {
			g.setColor(UiUtil.resolveColor(borderColor));
			if (shape == 1) {
				g.drawRoundRect(0, 0, w - 1, h - 1, arc, arc);
			} else if (shape == 2) {
				g.drawArc(0, 0, w - 1, h - 1, 0, 360);
			} else {
				g.drawRect(0, 0, w - 1, h - 1);
			}
		}
	}

	/** After the common fields: shape (one byte), fill and border colors (four bytes), arc. */
	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(super.toBytes());
		DataUtil.writeUnsigned(out, shape, 1);
		DataUtil.writeUnsigned(out, fillColor, 4);
		DataUtil.writeUnsigned(out, borderColor, 4);
		DataUtil.writeUnsigned(out, arc, 1);
		return out.toByteArray();
	}

	public final ByteArrayInputStream load(ByteArrayInputStream in) throws IOException {
		super.load(in);
		shape = DataUtil.readUnsigned(in, 1);
		fillColor = DataUtil.readUnsigned(in, 4);
		borderColor = DataUtil.readUnsigned(in, 4);
		arc = DataUtil.readUnsigned(in, 1);
		return in;
	}

	public final String toString() {
		return "ShapeControl-" + getId();
	}
}
