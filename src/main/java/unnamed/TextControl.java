package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base of the controls that show a text: the text, its font (a CacheRegistry font slot), its
 * color and its alignment (0 left, 1 right, 2 centre). The text breaks at '\n' and is wrapped to
 * the content width; the lines are centred vertically.
 */
public abstract class TextControl extends Control {
	private String text = "";
	private int fontId;
	private BitmapFont font;
	private int color;
	private int align = 2;
	/** Lines of wrappedText wrapped to wrapWidth; null until painted or after a change. */
	private Vector lines;
	private String wrappedText;
	private int wrapWidth;

	public TextControl(int id) {
		super(id);
	}

	public final void setText(String text) {
		this.text = text == null ? "" : text;
		this.lines = null;
	}

	public final String getText() {
		return text;
	}

	public final void setFont(BitmapFont font) {
		this.font = font;
		this.lines = null;
	}

	private int lineHeight() {
		return font != null ? font.getHeight() : Font.getDefaultFont().getHeight();
	}

	private int lineWidth(String line) {
		return font != null ? font.stringWidth(line) : Font.getDefaultFont().stringWidth(line);
	}

	/** The text shown: the text itself unless a subclass adds to it. */
	String displayText() {
		return text;
	}

	/** The shown text broken at '\n' and wrapped to width. */
	private Vector wrap(int width) {
		String text = displayText();
		if (lines != null && wrapWidth == width && text.equals(wrappedText)) {
			return lines;
		}
		Vector result = new Vector();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String part = text.substring(start, end);
			if (font != null) {
				WordWrapEnumerator parts = new WordWrapEnumerator(font, part, width);
				while (parts.hasMoreElements()) {
					result.addElement(parts.nextElement());
				}
			} else {
				result.addElement(part);
			}
			start = end + 1;
		}
		lines = result;
		wrappedText = text;
		wrapWidth = width;
		return result;
	}

	/** Paints the text in the content area, bold (style 1) or plain (0). */
	protected final void paintText(Graphics g, int style) {
		Vector rows = wrap(getContentWidth());
		int height = lineHeight();
		int y = getPaddingTop() + (getContentHeight() - rows.size() * height >> 1);
		int x;
		int anchor;
		if (align == 1) {
			x = getPaddingLeft() + getContentWidth();
			anchor = Graphics.TOP | Graphics.RIGHT;
		} else if (align == 2) {
			x = getPaddingLeft() + (getContentWidth() >> 1);
			anchor = Graphics.TOP | Graphics.HCENTER;
		} else {
			x = getPaddingLeft();
			anchor = Graphics.TOP | Graphics.LEFT;
		}
		for (int i = 0; i < rows.size(); i++) {
			String row = (String) rows.elementAt(i);
			if (font != null) {
				font.setColor(color);
				font.setStyle(style);
				font.drawString(g, row, x, y, anchor);
			} else {
				g.setColor(color);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_MEDIUM));
				g.drawString(row, x, y, anchor);
			}
			y += height;
		}
	}

	/** Width of the widest line of the text, unwrapped, plus paddings and margins. */
	public int getPreferredWidth() {
		String text = displayText();
		int widest = 0;
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			widest = Math.max(widest, lineWidth(text.substring(start, end)));
			start = end + 1;
		}
		return widest + getPaddingLeft() + getPaddingRight() + getMarginLeft() + getMarginRight();
	}

	public int getPreferredHeight() {
		String text = displayText();
		int count = 1;
		for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', i + 1)) {
			count++;
		}
		return count * lineHeight() + getPaddingTop() + getPaddingBottom() + getMarginTop()
				+ getMarginBottom();
	}

	/**
	 * After the common fields: the text (writeUTF, so any script), the font slot (one byte), the
	 * color and the alignment.
	 */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(super.toBytes());
		new DataOutputStream(out).writeUTF(text);
		DataUtil.writeUnsigned(out, fontId, 1);
		DataUtil.writeUnsigned(out, color, 4);
		DataUtil.writeUnsigned(out, align, 1);
		return out.toByteArray();
	}

	public ByteArrayInputStream load(ByteArrayInputStream in) throws IOException {
		super.load(in);
		setText(new DataInputStream(in).readUTF());
		fontId = DataUtil.readUnsigned(in, 1);
		font = CacheRegistry.getInstance().getFont(fontId);
		color = DataUtil.readUnsigned(in, 4);
		align = DataUtil.readUnsigned(in, 1);
		return in;
	}

	/** Drops the font; the text stays. */
	public void release() {
		super.release();
		font = null;
		lines = null;
	}
}
