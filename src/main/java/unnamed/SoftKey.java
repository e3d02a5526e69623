package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bottom bar with optional left and right soft keys. A null label hides that key for drawing, key
 * handling and pointer handling.
 */
public abstract class SoftKey {
	protected abstract void paintContent(Graphics graphics);

	protected abstract void onKey(int i);

	private String leftLabel;

	public String rightLabel;

	public SoftKeyListener listener;

	public SoftKey(Owner ownedBy, String leftLabel, String rightLabel, String tag) {
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
	}

	public final void paint(Graphics graphics) {
		// Content is drawn in font mode 1, labels in mode 0.
		AppState.font.setMode(1);
		paintContent(graphics);

		AppState.font.setMode(0);
		if (leftLabel != null) {
			graphics.drawImage(AppState.softKeyImage.getImage(), AppState.screenLeft, AppState.screenBottom - AppState.softKeyImage.getImage().getHeight(), 0);
			// Labels are centred on the key image. "-" binds before ">> 1", so a 40-pixel image
			// and a 24-pixel label give an x offset of 8.
			AppState.font.drawString(graphics, leftLabel, AppState.screenLeft + (AppState.softKeyImage.getImage().getWidth() - AppState.font.stringWidth(leftLabel) >> 1), AppState.screenBottom - AppState.softKeyImage.getImage().getHeight() + (AppState.softKeyImage.getImage().getHeight() - AppState.font.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
		}

		// a right label equal to string 22 is drawn as an icon instead of text
		if (rightLabel != null && !GameUtils.equalsIgnoreCase(rightLabel, (String) MainCanvas.instance().getStrings().elementAt(22))) {
			if (rightLabel != null) {
				graphics.drawImage(AppState.softKeyImage.getImage(), AppState.screenRight - AppState.softKeyImage.getImage().getWidth(), AppState.screenBottom - AppState.softKeyImage.getImage().getHeight(), 0);
				AppState.font.drawString(graphics, rightLabel, AppState.screenRight - AppState.softKeyImage.getImage().getWidth() + (AppState.softKeyImage.getImage().getWidth() - AppState.font.stringWidth(rightLabel) >> 1), AppState.screenBottom - AppState.softKeyImage.getImage().getHeight() + (AppState.softKeyImage.getImage().getHeight() - AppState.font.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
			}
		} else if (rightLabel != null && GameUtils.equalsIgnoreCase(rightLabel, (String) MainCanvas.instance().getStrings().elementAt(22)))
			graphics.drawImage(AppState.iconImage.getImage(), AppState.screenRight - 2, AppState.screenBottom - AppState.iconImage.getImage().getHeight(), Graphics.RIGHT | Graphics.TOP);
	}

	/**
	 * The left key fires event 0 on the secondary action and the right key fires event 1 on the
	 * primary action. onKey still receives localKey either way.
	 */
	public final void dispatchKey(int globalKey, int localKey) {
		if (listener != null)
			if (leftLabel != null && GameUtils.isSecondaryAction(globalKey))
				listener.onEvent(0);
			else if (rightLabel != null && GameUtils.isPrimaryAction(globalKey))
				listener.onEvent(1);
		onKey(localKey);
	}

	/**
	 * Hit areas are the key image rectangles at the bottom corners, with the left one tested
	 * first. Returns true only when a listener received the event.
	 */
	public boolean handlePointer(int x, int y) {
		if (leftLabel != null && GameUtils.pointInRect(AppState.screenLeft, AppState.screenBottom - AppState.softKeyImage.getImage().getHeight(), AppState.softKeyImage.getImage().getWidth(), AppState.softKeyImage.getImage().getHeight(), x, y) && listener != null) {
			listener.onEvent(0);
			return true;
		}
		if (rightLabel != null && GameUtils.pointInRect(AppState.screenRight - AppState.softKeyImage.getImage().getWidth(), AppState.screenBottom - AppState.softKeyImage.getImage().getHeight(), AppState.softKeyImage.getImage().getWidth(), AppState.softKeyImage.getImage().getHeight(), x, y) && listener != null) {
			listener.onEvent(1);
			return true;
		}
		return false;
	}
}
