package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Keeps the children where the menu file puts them; with the fill flags it stretches each child
 * without an anchor over the container's content width or height, from the edge.
 */
public final class SimpleLayout implements Layout {
	private boolean fillWidth;
	private boolean fillHeight;

	public final int getTypeId() {
		return 1018;
	}

	public final void layout(Control node) {
		if (!(node instanceof ContainerControl)) {
			throw new RuntimeException("Simple layout can be applied only on Container");
		}
		ContainerControl container = (ContainerControl) node;
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			if (child.getAnchor() != null) {
				continue;
			}
			if (fillWidth) {
				child.setX(0);
				child.setWidth(container.getContentWidth());
			}
			if (fillHeight) {
				child.setY(0);
				child.setHeight(container.getContentHeight());
			}
		}
	}

	/** Holds no sizes of its own: the children's positions are scaled with the children. */
	public final void scaleToScreen() {
	}

	/** Right edge of the farthest child. */
	public final int getPreferredWidth(ContainerControl container) {
		int w = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			w = Math.max(w, child.getX() + UiUtil.getPreferredWidth(child));
		}
		return w;
	}

	public final int getPreferredHeight(ContainerControl container) {
		int h = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			h = Math.max(h, child.getY() + UiUtil.getPreferredHeight(child));
		}
		return h;
	}

	public final byte[] toBytes() {
		return null;
	}

	public final ByteArrayInputStream load(ByteArrayInputStream in) throws IOException {
		fillWidth = DataUtil.readBoolean(in);
		fillHeight = DataUtil.readBoolean(in);
		return in;
	}
}
