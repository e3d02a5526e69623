package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text label of a menu; bold while it has the focus.
 */
public final class TextItem extends TextControl {
	public TextItem(int id) {
		super(id);
	}

	public final int getTypeId() {
		return 1000;
	}

	public final void paint(Graphics g) {
		paintText(g, isFocused() ? Font.STYLE_BOLD : Font.STYLE_PLAIN);
	}

	public final String toString() {
		return "TextItem-" + getId();
	}
}
