/*
 * Positions a container's children one after another, top to bottom when orientation is 0 and left
 * to right otherwise, with alignment, padding, spacing and a cross-axis offset. load reads the
 * settings in a fixed byte order, and toBytes writes them back in the same order. scaleToScreen
 * rescales the flagged values, and the preferred-size methods report the length these settings
 * need. In spacing mode 1, layout overwrites spacing with the computed even gap, so later size
 * queries and toBytes see that value.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class LinearLayout implements Layout {
	/**
	 * Horizontal alignment: 1 is right. On the main axis 2 centres; on the cross axis any value
	 * other than 0 or 1 centres.
	 */
	private int horizontalAlign;

	private int verticalAlign;

	private int orientation;

	/**
	 * Spacing mode 1 replaces spacing with an even share of the leftover length on each layout.
	 */
	private int spacingMode;

	private int spacing;

	private int padding;

	private boolean scalePadding;

	private boolean scaleSpacing;

	/**
	 * Cross-axis distance from the aligned edge; in vertical mode it is also added to the centred
	 * position.
	 */
	private int crossOffset;

	private boolean scaleCrossOffset;

	/**
	 * Sum of child widths
	 */
	private static int sumChildWidths(ContainerControl container) {
		int sum = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			sum += container.getChild(i).getWidth();
		}
		return sum;
	}

	/**
	 * Sum of child heights
	 */
	private static int sumChildHeights(ContainerControl container) {
		int sum = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			sum += container.getChild(i).getHeight();
		}
		return sum;
	}

	public final void layout(Control node) {
		if (!(node instanceof ContainerControl)) {
			throw new RuntimeException(
					"Linear layout can be applied only on Container");
		}
		ContainerControl container = (ContainerControl) node;
		int pos = 0;
		if (orientation == 0) {
			if (spacingMode == 1) {
				// Spacing mode 1 shares the leftover length evenly between the gaps. For example,
				// content 200, children 40+40+40 and padding 10 give (200-120-20)/2 = 30. A single
				// child has no gap, so its leftover is divided by 1.
				spacing = (container.getContentHeight() - sumChildHeights(container) - (padding << 1))
						/ (container.getChildCount() == 1 ? 1 : container.getChildCount() - 1);
				if (spacing < 0) {
					spacing = 0;
				}
			}
			pos = padding;
			int crossPos = 0;
			Control child;
			// Centring ignores padding. For example, content 200, children totalling 120 and two
			// gaps of 10 give (200 - 140) / 2 = 30.
			if (verticalAlign == 2) {
				int total = sumChildHeights(container)
						+ (container.getChildCount() - 1) * spacing;
				pos = container.getContentHeight() - total >> 1;
			} else if (verticalAlign == 1) {
				// Bottom alignment walks upward from content height minus padding. Each child
				// first subtracts its own height, then the spacing, so the first child ends up
				// lowest.
				pos = container.getContentHeight() - padding;
			}
			for (int i = 0; i < container.getChildCount(); i++) {
				child = container.getChild(i);
				// Children with an anchor are skipped entirely: they keep their position and take
				// no space.
				if (child.getAnchor() == null) {
					if (verticalAlign == 1) {
						pos -= child.getHeight();
					}
					if (horizontalAlign == 0) {
						crossPos = crossOffset;
					} else if (horizontalAlign == 1) {
						crossPos = container.getContentWidth() - child.getWidth() - crossOffset;
					} else {
						crossPos = (container.getContentWidth() - child.getWidth() >> 1) + crossOffset;
					}
					// Clamping to 0 pins overflowing content to the leading edge instead of a
					// negative position.
					if (pos < 0) {
						pos = 0;
					}
					child.setPosition(crossPos, pos);
					if (verticalAlign == 1) {
						pos -= spacing;
					} else {
						pos += spacing + child.getHeight();
					}
				}
			}
		} else {
			if (spacingMode == 1) {
				spacing = (container.getContentWidth() - sumChildWidths(container) - (padding << 1))
						/ (container.getChildCount() == 1 ? 1 : container.getChildCount() - 1);
				if (spacing < 0) {
					spacing = 0;
				}
			}
			pos = padding;
			int crossPos = 0;
			Control child;
			if (horizontalAlign == 2) {
				int total = sumChildWidths(container)
						+ (container.getChildCount() - 1) * spacing;
				pos = container.getContentWidth() - total >> 1;
			} else if (horizontalAlign == 1) {
				pos = container.getContentWidth() - padding;
			}
			for (int i = 0; i < container.getChildCount(); i++) {
				child = container.getChild(i);
				if (horizontalAlign == 1) {
					pos -= child.getWidth();
				}
				if (verticalAlign == 0) {
					crossPos = crossOffset;
				} else if (verticalAlign == 1) {
					crossPos = container.getContentHeight() - child.getHeight() - crossOffset;
				} else {
					crossPos = container.getContentHeight() - child.getHeight() >> 1;
				}
				if (pos < 0) {
					pos = 0;
				}
				// Unlike the vertical branch, a child with AnchorData keeps its position yet still
				// advances pos by its width and the spacing.
				if (!(child.getLayoutData() instanceof AnchorData)) {
					child.setPosition(pos, crossPos);
				}
				if (horizontalAlign == 1) {
					pos -= spacing;
				} else {
					pos += spacing + child.getWidth();
				}
			}
		}
	}

	/**
	 * Byte order shared with load: orientation and both alignments as one unsigned byte each,
	 * padding as two signed bytes, spacingMode, spacing, crossOffset, then the three scale flags.
	 */
	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataUtil.writeUnsigned(out, orientation, 1);
		DataUtil.writeUnsigned(out, horizontalAlign, 1);
		DataUtil.writeUnsigned(out, verticalAlign, 1);
		DataUtil.writeSigned(out, padding, 2);
		DataUtil.writeUnsigned(out, spacingMode, 1);
		DataUtil.writeSigned(out, spacing, 2);
		DataUtil.writeSigned(out, crossOffset, 2);
		DataUtil.writeBoolean(out, scaleCrossOffset);
		DataUtil.writeBoolean(out, scalePadding);
		DataUtil.writeBoolean(out, scaleSpacing);
		return out.toByteArray();
	}

	public final ByteArrayInputStream load(ByteArrayInputStream is)
			throws IOException {
		orientation = DataUtil.readUnsigned(is, 1);
		horizontalAlign = DataUtil.readUnsigned(is, 1);
		verticalAlign = DataUtil.readUnsigned(is, 1);
		padding = DataUtil.readSigned(is, 2);
		spacingMode = DataUtil.readUnsigned(is, 1);
		spacing = DataUtil.readSigned(is, 2);
		crossOffset = DataUtil.readSigned(is, 2);
		scaleCrossOffset = DataUtil.readBoolean(is);
		scalePadding = DataUtil.readBoolean(is);
		scaleSpacing = DataUtil.readBoolean(is);
		// load closes the stream it is given and returns null.
		is.close();
		return null;
	}

	public final int getTypeId() {
		return 1007;
	}

	/**
	 * Padding and spacing scale along the main axis (Y for vertical), and crossOffset along the
	 * other axis, each only when its flag is set.
	 */
	public final void scaleToScreen() {
		int scaleX = UiUtil.getScaleX();
		int scaleY = UiUtil.getScaleY();
		if (scalePadding)
			if (orientation == 0) {
				padding = UiUtil.scale(padding, scaleY);
			} else {
				padding = UiUtil.scale(padding, scaleX);
			}
		if (scaleCrossOffset)
			if (orientation == 0) {
				crossOffset = UiUtil.scale(crossOffset, scaleX);
			} else {
				crossOffset = UiUtil.scale(crossOffset, scaleY);
			}
		if (scaleSpacing) {
			if (orientation == 0) {
				spacing = UiUtil.scale(spacing, scaleY);
			} else {
				spacing = UiUtil.scale(spacing, scaleX);
			}
		}
	}

	/**
	 * Calculating preferred width of control
	 */
	public final int getPreferredWidth(ContainerControl container) {
		// Along the main axis, the width is both paddings, the gaps and each child's preferred
		// width. For example, three 40-wide children with padding 10 and spacing 5 give 20 + 10 +
		// 120 = 150.
		if (orientation == 1) {
			int size = padding << 1;
			size += spacing * (container.getChildCount() - 1);
			for (int i = 0; i < container.getChildCount(); i++) {
				Control child = container.getChild(i);
				size += UiUtil.getPreferredWidth(child);
			}
			return size;
		}
		// Across the main axis, the width is the widest child plus crossOffset; with no children
		// it is crossOffset.
		int size = crossOffset;
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			int childSize = crossOffset + UiUtil.getPreferredWidth(child);
			if (childSize > size) {
				size = childSize;
			}
		}
		return size;
	}

	/**
	 * Calculating preferred height of control
	 */
	public final int getPreferredHeight(ContainerControl container) {
		if (orientation == 0) {
			int size = padding << 1;
			size += spacing * (container.getChildCount() - 1);
			for (int i = 0; i < container.getChildCount(); i++) {
				Control child = container.getChild(i);
				size += UiUtil.getPreferredHeight(child);
			}
			return size;
		}
		// The tallest child plus crossOffset; with no children this gives 0.
		int size = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			int childSize = crossOffset + UiUtil.getPreferredHeight(child);
			if (childSize > size) {
				size = childSize;
			}
		}
		return size;
	}
}
