package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Places the children of a container in rows of a given number of columns, every cell as large
 * as the largest child, with spacing between cells and padding around them. Anchored children
 * keep their place and take no cell.
 */
public final class GridLayout implements Layout {
	private int columns = 1;
	private int horizontalSpacing;
	private int verticalSpacing;
	private int padding;
	private boolean scaleSpacing;

	public final int getTypeId() {
		return 1006;
	}

	private static int cellWidth(ContainerControl container) {
		int w = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			if (child.getAnchor() == null) {
				w = Math.max(w, UiUtil.getPreferredWidth(child));
			}
		}
		return w;
	}

	private static int cellHeight(ContainerControl container) {
		int h = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			if (child.getAnchor() == null) {
				h = Math.max(h, UiUtil.getPreferredHeight(child));
			}
		}
		return h;
	}

	private static int cellCount(ContainerControl container) {
		int count = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChild(i).getAnchor() == null) {
				count++;
			}
		}
		return count;
	}

	/** Cell i goes to column i % columns and row i / columns; each child is centred in its cell. */
	public final void layout(Control node) {
		if (!(node instanceof ContainerControl)) {
			throw new RuntimeException("Grid layout can be applied only on Container");
		}
		ContainerControl container = (ContainerControl) node;
		int cellW = cellWidth(container);
		int cellH = cellHeight(container);
		int cell = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			if (child.getAnchor() != null) {
				continue;
			}
			int column = cell % columns;
			int row = cell / columns;
			int x = padding + column * (cellW + horizontalSpacing) + (cellW - child.getWidth() >> 1);
			int y = padding + row * (cellH + verticalSpacing) + (cellH - child.getHeight() >> 1);
			child.setPosition(x, y);
			cell++;
		}
	}

	public final void scaleToScreen() {
		if (scaleSpacing) {
			horizontalSpacing = UiUtil.scale(horizontalSpacing, UiUtil.getScaleX());
			verticalSpacing = UiUtil.scale(verticalSpacing, UiUtil.getScaleY());
			padding = UiUtil.scale(padding, UiUtil.getScaleY());
		}
	}

	public final int getPreferredWidth(ContainerControl container) {
		int count = cellCount(container);
		int used = Math.min(count, columns);
		return (padding << 1) + used * cellWidth(container) + Math.max(0, used - 1) * horizontalSpacing;
	}

	public final int getPreferredHeight(ContainerControl container) {
		int count = cellCount(container);
		int rows = (count + columns - 1) / columns;
		return (padding << 1) + rows * cellHeight(container) + Math.max(0, rows - 1) * verticalSpacing;
	}

	public final byte[] toBytes() {
		return null;
	}

	/** Columns (one byte), spacings and padding (two bytes each), then the scale flag. */
	public final ByteArrayInputStream load(ByteArrayInputStream in) throws IOException {
		columns = Math.max(1, DataUtil.readUnsigned(in, 1));
		horizontalSpacing = DataUtil.readSigned(in, 2);
		verticalSpacing = DataUtil.readSigned(in, 2);
		padding = DataUtil.readSigned(in, 2);
		scaleSpacing = DataUtil.readBoolean(in);
		return in;
	}
}
