package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A button: an image (its pressed image while it has the focus) centred in the box, with its text
 * over it. Choosing it sends event 0 through its menu.
 */
public final class ButtonControl extends TextControl {
	private int imageId = -1;
	private int pressedImageId = -1;
	private Image image;
	private Image pressedImage;

	public ButtonControl(int id) {
		super(id);
	}

	public final int getTypeId() {
		return 1014;
	}

	public final void paint(Graphics g) {
		Image shown = isFocused() && pressedImage != null ? pressedImage : image;
		if (shown != null) {
			UiUtil.drawImage(g, shown, getBoxWidth() - UiUtil.getWidth(shown) >> 1,
					getBoxHeight() - UiUtil.getHeight(shown) >> 1);
		}
		paintText(g, isFocused() ? Font.STYLE_BOLD : Font.STYLE_PLAIN);
	}

	/** The wider of the image and the text. */
	public final int getPreferredWidth() {
		return Math.max(super.getPreferredWidth(),
				UiUtil.getWidth(image) + getMarginLeft() + getMarginRight());
	}

	public final int getPreferredHeight() {
		return Math.max(super.getPreferredHeight(),
				UiUtil.getHeight(image) + getMarginTop() + getMarginBottom());
	}

	/** After the text fields: the image and the pressed image (CacheRegistry slots, -1 none). */
	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(super.toBytes());
		DataUtil.writeSigned(out, imageId, 2);
		DataUtil.writeSigned(out, pressedImageId, 2);
		return out.toByteArray();
	}

	public final ByteArrayInputStream load(ByteArrayInputStream in) throws IOException {
		super.load(in);
		imageId = DataUtil.readSigned(in, 2);
		image = CacheRegistry.getInstance().getImage(imageId);
		pressedImageId = DataUtil.readSigned(in, 2);
		pressedImage = CacheRegistry.getInstance().getImage(pressedImageId);
		return in;
	}

	public final void release() {
		super.release();
		image = null;
		pressedImage = null;
	}

	public final String toString() {
		return "ButtonControl-" + getId();
	}
}
