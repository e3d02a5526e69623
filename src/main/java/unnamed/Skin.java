/*
 * Holds the look of one tab header and uses it to size and paint that header. The setters fill
 * three tables: six colors (fill and border for plain, selected and highlighted, -1 meaning none),
 * and eight image ids with eight matching images (plain left, middle and right, the same three
 * selected, then the plain and selected icon). measure, which layout calls, turns the pieces,
 * icon, paddings, font and minimums into width and height. paint draws at x, y with those sizes,
 * so measure must run again after the selected state or the images change. toBytes writes the
 * configured values back as bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Look of a tab header (TabPane loads it): the left, middle and right piece of a plain header and
 * of the selected header, and its icon, plain and selected. The fill colors fill a header without
 * images (plain, selected, highlighted) and the border colors draw its border (-1 for none).
 * minWidth and minHeight are the least width and height; iconOffsetY moves the icon down,
 * iconPadLeft and iconPadRight pad it left and right.
 */
public final class Skin implements TabMetrics {
	private int id;
	private int fontId;
	private BitmapFont font;
	private int styleFlag1;
	private int styleFlag2;
	private int styleFlag3;
	private int styleFlag4;
	private int styleFlag5;
	private int styleFlag6;
	private int[] colors = new int[6];
	/**
	 * imageIds[i] is the id for images[i]. Setting one does not set the other, and toBytes writes
	 * only the ids.
	 */
	private int[] imageIds = new int[8];
	private Image[] images = new Image[8];
	private int iconOffsetY;
	private int iconPadLeft;
	private int iconPadRight;
	private int minWidth;
	private int minHeight;
	/**
	 * The drawing position that paint starts from. layout resets both to 0.
	 */
	private int x;
	private int y;
	private int width;
	private int height;
	private boolean selected;

	/**
	 * Starts every image id and color at -1, so a skin with nothing set has no pieces, fill or
	 * border, and toBytes writes -1 for each of them.
	 */
	public Skin() {
		for (int i = 0; i < imageIds.length; i++) {
			imageIds[i] = -1;
		}
		for (int i = 0; i < colors.length; i++) {
			colors[i] = -1;
		}
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	public final int getFontId() {
		return fontId;
	}

	public final void setFontId(int fontId) {
		this.fontId = fontId;
	}

	public final void setFont(BitmapFont font) {
		this.font = font;
	}

	public final void setStyleFlag1(int flag) {
		styleFlag1 = flag;
	}

	public final void setStyleFlag2(int flag) {
		styleFlag2 = flag;
	}

	public final void setStyleFlag3(int flag) {
		styleFlag3 = flag;
	}

	public final void setStyleFlag4(int flag) {
		styleFlag4 = flag;
	}

	public final void setStyleFlag5(int flag) {
		styleFlag5 = flag;
	}

	public final void setStyleFlag6(int flag) {
		styleFlag6 = flag;
	}

	public final void setFillColor(int color) {
		colors[0] = color;
	}

	public final void setSelectedFillColor(int color) {
		colors[1] = color;
	}

	public final void setHighlightedFillColor(int color) {
		colors[2] = color;
	}

	public final void setBorderColor(int color) {
		colors[3] = color;
	}

	public final void setSelectedBorderColor(int color) {
		colors[4] = color;
	}

	public final void setHighlightedBorderColor(int color) {
		colors[5] = color;
	}

	public final int getLeftImageId() {
		return imageIds[0];
	}

	public final int getMiddleImageId() {
		return imageIds[1];
	}

	public final int getRightImageId() {
		return imageIds[2];
	}

	public final int getSelectedLeftImageId() {
		return imageIds[3];
	}

	public final int getSelectedMiddleImageId() {
		return imageIds[4];
	}

	public final int getSelectedRightImageId() {
		return imageIds[5];
	}

	public final int getIconImageId() {
		return imageIds[6];
	}

	public final int getSelectedIconImageId() {
		return imageIds[7];
	}

	public final void setLeftImageId(int imageId) {
		imageIds[0] = imageId;
	}

	public final void setMiddleImageId(int imageId) {
		imageIds[1] = imageId;
	}

	public final void setRightImageId(int imageId) {
		imageIds[2] = imageId;
	}

	public final void setSelectedLeftImageId(int imageId) {
		imageIds[3] = imageId;
	}

	public final void setSelectedMiddleImageId(int imageId) {
		imageIds[4] = imageId;
	}

	public final void setSelectedRightImageId(int imageId) {
		imageIds[5] = imageId;
	}

	public final void setIconImageId(int imageId) {
		imageIds[6] = imageId;
	}

	public final void setSelectedIconImageId(int imageId) {
		imageIds[7] = imageId;
	}

	public final void setLeftImage(Image image) {
		images[0] = image;
	}

	public final void setMiddleImage(Image image) {
		images[1] = image;
	}

	public final void setRightImage(Image image) {
		images[2] = image;
	}

	public final void setSelectedLeftImage(Image image) {
		images[3] = image;
	}

	public final void setSelectedMiddleImage(Image image) {
		images[4] = image;
	}

	public final void setSelectedRightImage(Image image) {
		images[5] = image;
	}

	public final void setIconImage(Image image) {
		images[6] = image;
	}

	public final void setSelectedIconImage(Image image) {
		images[7] = image;
	}

	public final void setIconOffsetY(int offset) {
		iconOffsetY = offset;
	}

	public final void setIconPadLeft(int offset) {
		iconPadLeft = offset;
	}

	public final void setIconPadRight(int offset) {
		iconPadRight = offset;
	}

	public final void setMinWidth(int size) {
		minWidth = size;
	}

	public final void setMinHeight(int size) {
		minHeight = size;
	}

	/** Height of the header strip: the measured header height. */
	public final int getTabHeight() {
		// Zero until measure has run at least once.
		return height;
	}

	public final int getX() {
		return x;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Measures the header and puts it at the top-left of its pane. */
	public final void layout() {
		measure();
		x = 0;
		y = 0;
	}

	/**
	 * The header is as wide as its pieces and padded icon (at least minWidth) and as high as
	 * its tallest piece, icon and font (at least minHeight).
	 */
	public final void measure() {
		// A selected header uses only slots 3 to 5 and does not fall back to the plain pieces.
		// icon() does fall back to the plain icon when there is no selected one.
		int first = selected ? 3 : 0;
		int w = iconPadLeft + iconPadRight;
		int h = 0;
		Image icon = icon();
		if (icon != null) {
			w += UiUtil.getWidth(icon);
			h = iconOffsetY + UiUtil.getHeight(icon);
		}
		for (int i = first; i < first + 3; i++) {
			if (images[i] != null) {
				// The middle piece adds no width, because paint tiles it over whatever space the
				// ends leave. It still counts toward the height.
				if (i != first + 1) {
					w += UiUtil.getWidth(images[i]);
				}
				h = Math.max(h, UiUtil.getHeight(images[i]));
			}
		}
		if (font != null) {
			h = Math.max(h, font.getHeight());
		}
		// Example: an icon 16 wide, pads 4 and 4, and ends 8 and 8 give w = 40; with minWidth 60
		// the header is 60 wide.
		width = Math.max(w, minWidth);
		height = Math.max(h, minHeight);
	}

	private Image icon() {
		return selected && images[7] != null ? images[7] : images[6];
	}

	/**
	 * Paints the header at its x, y: the pieces (the middle one repeated between the ends) or the
	 * fill color, the border, and the icon centred.
	 */
	public final void paint(Graphics g, boolean highlighted) {
		int first = selected ? 3 : 0;
		Image left = images[first];
		Image middle = images[first + 1];
		Image right = images[first + 2];
		// When a middle piece exists, the fill color is never drawn, even if one is set.
		if (middle != null) {
			int start = x + (left != null ? UiUtil.getWidth(left) : 0);
			int end = x + width - (right != null ? UiUtil.getWidth(right) : 0);
			// The clip is saved and restored so the tiles cannot spill past the right end. The end
			// pieces and the caller's later drawing are then not limited by it.
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipW = g.getClipWidth();
			int clipH = g.getClipHeight();
			g.clipRect(start, y, end - start, height);
			// Math.max stops a zero-width middle image from looping forever. Example: start 8, end
			// 52 and a middle 10 wide draw at 8, 18, 28, 38 and 48, with the last tile cut to 4
			// pixels.
			for (int px = start; px < end; px += Math.max(1, UiUtil.getWidth(middle))) {
				UiUtil.drawImage(g, middle, px, y);
			}
			g.setClip(clipX, clipY, clipW, clipH);
			if (left != null) {
				UiUtil.drawImage(g, left, x, y);
			}
			if (right != null) {
				UiUtil.drawImage(g, right, x + width - UiUtil.getWidth(right), y);
			}
		} else {
			// Highlighted wins over selected, for both the fill here and the border below,
			// whatever the selected flag holds.
			int fill = colors[highlighted ? 2 : selected ? 1 : 0];
			if (fill != -1) {
				g.setColor(UiUtil.resolveColor(fill));
				g.fillRect(x, y, width, height);
			}
		}
		int border = colors[highlighted ? 5 : selected ? 4 : 3];
		if (border != -1) {
			g.setColor(UiUtil.resolveColor(border));
			// The size is reduced by one because drawRect covers one pixel more than its size in
			// each direction.
			g.drawRect(x, y, width - 1, height - 1);
		}
		Image icon = icon();
		if (icon != null) {
			int iconW = UiUtil.getWidth(icon);
			// Shift binds looser than minus, so the whole free space is halved. Example: width 60,
			// pads 4 and 4, icon 16: (60-4-4-16)>>1 = 18, so the icon lands at x+22, drawn over
			// the border.
			int iconX = x + iconPadLeft + (width - iconPadLeft - iconPadRight - iconW >> 1);
			UiUtil.drawImage(g, icon, iconX, y + iconOffsetY);
		}
	}

	/** Writes the fields in the order TabPane.load reads them. */
	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Colors go out as four unsigned bytes each and image ids as two signed bytes. The two
		// closing booleans are always false. font, images, position, size and selected are not
		// written, only fontId and the ids.
		DataUtil.writeSigned(out, id, 2);
		DataUtil.writeUnsigned(out, fontId, 1);
		DataUtil.writeUnsigned(out, styleFlag1, 1);
		DataUtil.writeUnsigned(out, styleFlag2, 1);
		DataUtil.writeUnsigned(out, styleFlag3, 1);
		for (int i = 0; i < colors.length; i++) {
			DataUtil.writeUnsigned(out, colors[i], 4);
		}
		for (int i = 0; i < imageIds.length; i++) {
			DataUtil.writeSigned(out, imageIds[i], 2);
		}
		DataUtil.writeUnsigned(out, styleFlag4, 1);
		DataUtil.writeSigned(out, iconOffsetY, 2);
		DataUtil.writeUnsigned(out, styleFlag5, 1);
		DataUtil.writeUnsigned(out, styleFlag6, 1);
		DataUtil.writeSigned(out, iconPadLeft, 2);
		DataUtil.writeSigned(out, iconPadRight, 2);
		DataUtil.writeUnsigned(out, minWidth, 2);
		DataUtil.writeUnsigned(out, minHeight, 2);
		DataUtil.writeBoolean(out, false);
		DataUtil.writeBoolean(out, false);
		return out.toByteArray();
	}
}
