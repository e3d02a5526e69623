package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text drawn from a glyph strip (a .GT file), or with a system font when made from a Font.
 * <p>
 * The .GT format, big-endian: glyph height in pixels (1 byte), glyph count (2 bytes), the width of
 * each glyph (1 byte each), then a PNG image holding the glyphs side by side, left to right, in
 * the order of the charset string the font is made with. A character that is not in the charset
 * takes the width of a space and draws nothing.
 */
public final class BitmapFont {
	private Font systemFont;
	private Image strip;
	private String charset;
	private boolean caseSensitive;
	private int height;
	private int[] widths;
	private int[] offsets;
	private int spaceWidth;
	private int style = Font.STYLE_PLAIN;
	// -1 draws the glyphs in their own colours
	private int color = -1;
	// glyph strips recoloured by setColor, keyed by the colour
	private Hashtable tinted;

	/**
	 * Reads a .GT font. caseSensitive false lets a character missing from the charset use its
	 * capital. Without data, or with data that cannot be read, the font draws with the default
	 * system font instead.
	 */
	public BitmapFont(byte[] data, String charset, boolean caseSensitive) {
		this.charset = charset;
		this.caseSensitive = caseSensitive;
		try {
			height = data[0] & 0xFF;
			int count = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
			widths = new int[count];
			offsets = new int[count];
			int x = 0;
			for (int i = 0; i < count; i++) {
				widths[i] = data[3 + i] & 0xFF;
				offsets[i] = x;
				x += widths[i];
			}
			int start = 3 + count;
			strip = Image.createImage(data, start, data.length - start);
			int space = charset.indexOf(' ');
			spaceWidth = space >= 0 && space < count ? widths[space] : Math.max(1, height / 3);
			tinted = new Hashtable();
		} catch (Exception e) {
			System.out.println("font data unreadable, using the system font");
			strip = null;
			systemFont = Font.getDefaultFont();
		}
	}

	/**
	 * A font that draws with the given system font.
	 */
	public BitmapFont(Font font) {
		systemFont = font;
	}

	/**
	 * Height of one line.
	 */
	public final int getHeight() {
		if (strip == null) {
			return systemFont.getHeight();
		}
		return height;
	}

	/**
	 * Colour as 0xRRGGBB; a bitmap font's glyphs are recoloured to it, keeping their alpha.
	 */
	public final void setColor(int color) {
		this.color = color;
	}

	/**
	 * Font.STYLE_PLAIN or Font.STYLE_BOLD (other style bits go to a system font only). A bitmap
	 * font draws bold glyphs twice, one pixel apart, so they are one pixel wider.
	 */
	public final void setStyle(int style) {
		if (this.style == style) {
			return;
		}
		this.style = style;
		if (systemFont != null && strip == null) {
			systemFont = Font.getFont(systemFont.getFace(), style, systemFont.getSize());
		}
	}

	/**
	 * Width of the text drawn on one line.
	 */
	public final int stringWidth(String text) {
		if (strip == null) {
			return systemFont.stringWidth(text);
		}
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += charWidth(text.charAt(i));
		}
		return width;
	}

	/**
	 * Width of the widest line of a text whose lines end with '\n'.
	 */
	public final int getTextWidth(String text) {
		int widest = 0;
		int start = 0;
		while (true) {
			int end = text.indexOf('\n', start);
			widest = Math.max(widest, stringWidth(end < 0 ? text.substring(start) : text.substring(start, end)));
			if (end < 0) {
				return widest;
			}
			start = end + 1;
		}
	}

	/**
	 * Height of a text whose lines end with '\n'.
	 */
	public final int getTextHeight(String text) {
		int lines = 1;
		for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', i + 1)) {
			lines++;
		}
		return lines * getHeight();
	}

	/**
	 * Draws one line at (x, y) placed by anchor: LEFT, HCENTER or RIGHT, and TOP, VCENTER,
	 * BASELINE or BOTTOM (0 is TOP | LEFT; a bitmap font's baseline is its bottom).
	 */
	public final void drawString(Graphics g, String text, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= stringWidth(text) >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= stringWidth(text);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= getHeight() >> 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= getHeight();
		} else if ((anchor & Graphics.BASELINE) != 0) {
			y -= strip == null ? systemFont.getBaselinePosition() : height;
		}
		if (strip == null) {
			g.setFont(systemFont);
			// white, like the glyphs of a bitmap font, until setColor picks another colour
			g.setColor(color != -1 ? color : 0xFFFFFF);
			g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
			return;
		}
		Image glyphs = getStrip();
		for (int i = 0; i < text.length(); i++) {
			int index = glyphIndex(text.charAt(i));
			if (index >= 0) {
				g.drawRegion(glyphs, offsets[index], 0, widths[index], height, 0, x, y, Graphics.TOP | Graphics.LEFT);
				if (style == Font.STYLE_BOLD) {
					g.drawRegion(glyphs, offsets[index], 0, widths[index], height, 0, x + 1, y, Graphics.TOP | Graphics.LEFT);
				}
			}
			x += charWidth(text.charAt(i));
		}
	}

	/**
	 * Draws the text wrapped to lines no wider than width, inside the box (x, y, width, height).
	 * anchor places the lines in the box: LEFT, HCENTER or RIGHT, and TOP, VCENTER or BOTTOM (0 is
	 * TOP | LEFT). Lines below the box are left out; a height of -1 has no limit.
	 */
	public final void drawText(Graphics g, String text, int x, int y, int width, int height, int anchor) {
		WordWrapEnumerator lines = new WordWrapEnumerator(this, text, width);
		Vector wrapped = new Vector();
		while (lines.hasMoreElements()) {
			wrapped.addElement(lines.nextElement());
		}
		int lineHeight = getHeight();
		int count = wrapped.size();
		if (height >= 0 && count * lineHeight > height) {
			count = Math.max(1, height / lineHeight);
		}
		int top = y;
		if (height >= 0 && (anchor & Graphics.VCENTER) != 0) {
			top = y + (height - count * lineHeight >> 1);
		} else if (height >= 0 && (anchor & Graphics.BOTTOM) != 0) {
			top = y + height - count * lineHeight;
		}
		int lineX = x;
		int lineAnchor = Graphics.TOP | Graphics.LEFT;
		if ((anchor & Graphics.HCENTER) != 0) {
			lineX = x + (width >> 1);
			lineAnchor = Graphics.TOP | Graphics.HCENTER;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			lineX = x + width;
			lineAnchor = Graphics.TOP | Graphics.RIGHT;
		}
		for (int i = 0; i < count && i < wrapped.size(); i++) {
			drawString(g, (String) wrapped.elementAt(i), lineX, top + i * lineHeight, lineAnchor);
		}
	}

	private int glyphIndex(char c) {
		int index = charset.indexOf(c);
		if (index < 0 && !caseSensitive) {
			index = charset.indexOf(Character.toUpperCase(c));
		}
		return index < widths.length ? index : -1;
	}

	private int charWidth(char c) {
		int index = glyphIndex(c);
		if (index < 0) {
			return spaceWidth;
		}
		return style == Font.STYLE_BOLD ? widths[index] + 1 : widths[index];
	}

	// the glyph strip in the current colour, recoloured once per colour
	private Image getStrip() {
		if (color == -1) {
			return strip;
		}
		Integer key = new Integer(color);
		Image image = (Image) tinted.get(key);
		if (image == null) {
			int w = strip.getWidth();
			int h = strip.getHeight();
			int[] pixels = new int[w * h];
			strip.getRGB(pixels, 0, w, 0, 0, w, h);
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = (pixels[i] & 0xFF000000) | (color & 0xFFFFFF);
			}
			image = Image.createRGBImage(pixels, w, h, true);
			tinted.put(key, image);
		}
		return image;
	}
}
