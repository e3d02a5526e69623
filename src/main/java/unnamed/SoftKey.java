/*
 * Draws a screen's content plus two soft keys at the bottom corners, and turns key presses or taps
 * on those keys into listener events 0 (left) and 1 (right). Subclasses supply paintContent and
 * onKey. paint draws the content before the labels, so the labels lie on top. Both the key path
 * and the pointer path fire an event only when the matching label is set and a listener is
 * attached.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class SoftKey {
	protected abstract void paintContent(Graphics graphics);

	protected abstract void onKey(int action);

	/**
	 * Null hides the left key and stops its events.
	 */
	private String leftLabel;

	/**
	 * Null hides the right key and stops its events; when it equals string 22 ignoring case, paint
	 * shows the icon instead, but events still fire.
	 */
	public String rightLabel;

	public SoftKeyListener listener;

	/** The screen's title. */
	protected String title;

	public SoftKey(BitmapFont font, String leftLabel, String rightLabel, String title) {
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
		this.title = title;
	}

	public final void paint(Graphics graphics) {
		// Content is drawn bold, labels plain.
		Config.font.setStyle(Font.STYLE_BOLD);
		paintContent(graphics);

		Config.font.setStyle(Font.STYLE_PLAIN);
		if (leftLabel != null) {
			graphics.drawImage(Config.softKeyImage.getImage(), Config.screenLeft, Config.screenBottom - Config.softKeyImage.getImage().getHeight(), 0);
			// Shift binds looser than minus, so the label is centred as (box - text) >> 1: a
			// 40-pixel image and a 24-pixel label give an offset of 8.
			Config.font.drawString(graphics, leftLabel, Config.screenLeft + (Config.softKeyImage.getImage().getWidth() - Config.font.stringWidth(leftLabel) >> 1), Config.screenBottom - Config.softKeyImage.getImage().getHeight() + (Config.softKeyImage.getImage().getHeight() - Config.font.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
		}

		// a right label equal to string 22 is drawn as an icon instead of text
		if (rightLabel != null && !GameUtils.equalsIgnoreCase(rightLabel, (String) MainCanvas.instance().getStrings().elementAt(22))) {
			if (rightLabel != null) {
				// The right box's right edge meets Config.screenRight, and its label is centred
				// the same way as the left one.
				graphics.drawImage(Config.softKeyImage.getImage(), Config.screenRight - Config.softKeyImage.getImage().getWidth(), Config.screenBottom - Config.softKeyImage.getImage().getHeight(), 0);
				Config.font.drawString(graphics, rightLabel, Config.screenRight - Config.softKeyImage.getImage().getWidth() + (Config.softKeyImage.getImage().getWidth() - Config.font.stringWidth(rightLabel) >> 1), Config.screenBottom - Config.softKeyImage.getImage().getHeight() + (Config.softKeyImage.getImage().getHeight() - Config.font.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
			}
		} else if (rightLabel != null && GameUtils.equalsIgnoreCase(rightLabel, (String) MainCanvas.instance().getStrings().elementAt(22)))
			graphics.drawImage(Config.iconImage.getImage(), Config.screenRight - 2, Config.screenBottom - Config.iconImage.getImage().getHeight(), Graphics.RIGHT | Graphics.TOP);
	}

	public final void dispatchKey(int globalKey, int localKey) {
		// The global key decides the soft-key event; onKey still gets the local key afterwards,
		// whether or not an event fired.
		if (listener != null)
			if (leftLabel != null && GameUtils.isSecondaryAction(globalKey))
				listener.onEvent(0);
			else if (rightLabel != null && GameUtils.isPrimaryAction(globalKey))
				listener.onEvent(1);
		onKey(localKey);
	}

	/**
	 * Returns true only when a tap lands in a shown key's rectangle and a listener is attached;
	 * the left box is tested first, so if the boxes overlap the left key wins.
	 */
	public boolean handlePointer(int x, int y) {
		if (leftLabel != null && GameUtils.pointInRect(Config.screenLeft, Config.screenBottom - Config.softKeyImage.getImage().getHeight(), Config.softKeyImage.getImage().getWidth(), Config.softKeyImage.getImage().getHeight(), x, y) && listener != null) {
			listener.onEvent(0);
			return true;
		}
		if (rightLabel != null && GameUtils.pointInRect(Config.screenRight - Config.softKeyImage.getImage().getWidth(), Config.screenBottom - Config.softKeyImage.getImage().getHeight(), Config.softKeyImage.getImage().getWidth(), Config.softKeyImage.getImage().getHeight(), x, y) && listener != null) {
			listener.onEvent(1);
			return true;
		}
		return false;
	}
}
