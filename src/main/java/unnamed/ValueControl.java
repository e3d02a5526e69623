package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A number between a least and a greatest value, shown after the control's text. Left and right
 * (or a tap on the left or right half) step it down or up and send event 2 to the listener.
 */
public final class ValueControl extends TextControl {
	private int value;
	private int min;
	private int max = 100;
	private int step = 1;

	public ValueControl(int id) {
		super(id);
	}

	public final int getTypeId() {
		return 1002;
	}

	/** Sets the value, kept between the least and the greatest. */
	public final void setValue(int value) {
		this.value = Math.max(min, Math.min(max, value));
	}

	private void change(int delta) {
		int old = value;
		setValue(value + delta);
		if (value != old) {
			notifyListener(Event.TOGGLED);
		}
	}

	/** The text followed by the value. */
	final String displayText() {
		return getText() + value;
	}

	public final void paint(Graphics g) {
		paintText(g, isFocused() ? Font.STYLE_BOLD : Font.STYLE_PLAIN);
	}

	public final boolean handleKey(int keyCode, int action) {
		if (action == Canvas.LEFT) {
			change(-step);
			return true;
		}
		if (action == Canvas.RIGHT) {
			change(step);
			return true;
		}
		return false;
	}

	/** A tap on the left half steps down, on the right half up. */
	public final boolean handleRelease(int px, int py) {
		change(px < getLeft() + (getBoxWidth() >> 1) ? -step : step);
		return true;
	}

	/** After the text fields: value, least, greatest and step. */
	public final ByteArrayInputStream load(ByteArrayInputStream in) throws IOException {
		super.load(in);
		value = DataUtil.readSigned(in, 2);
		min = DataUtil.readSigned(in, 2);
		max = DataUtil.readSigned(in, 2);
		step = DataUtil.readSigned(in, 2);
		return in;
	}

	public final String toString() {
		return "ValueControl-" + getId();
	}
}
