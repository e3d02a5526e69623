package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Helpers of the menu toolkit: loading a menu file and scaling it from its design size to the
 * screen, finding controls by id, image sizes and drawing, screen positions of controls, and the
 * few stream reads the toolkit has beyond DataUtil.
 */
public final class UiUtil {
	/** Scale factors from the design size to the screen, in 1/1024 steps. */
	private static final int ONE = 1024;
	private static int scaleX = ONE;
	private static int scaleY = ONE;

	private UiUtil() {
	}

	/**
	 * Reads a menu file with ObjectFactory, scales it from the design size to the screen, lays it
	 * out and resets it. Images and fonts are taken from CacheRegistry while it loads.
	 *
	 * @param touch true when the device is used by touch: then no control is selected at first
	 */
	public static Menu loadMenu(byte[] data, int designWidth, int designHeight, int screenWidth,
			int screenHeight, boolean touch) throws IOException {
		if (data == null) {
			throw new IOException("No menu data");
		}
		scaleX = (screenWidth * ONE) / designWidth;
		scaleY = (screenHeight * ONE) / designHeight;
		Config.logicalWidth = screenWidth;
		Config.logicalHeight = screenHeight;
		Menu.touchMode = touch;
		Object read = Serializer.read(new ByteArrayInputStream(data), ObjectFactory.getInstance());
		if (!(read instanceof Menu)) {
			throw new IOException("Not a menu file");
		}
		Menu menu = (Menu) read;
		menu.updateLayout();
		if (menu.getWidth() == 0) {
			menu.setWidth(screenWidth);
		}
		if (menu.getHeight() == 0) {
			menu.setHeight(screenHeight);
		}
		menu.layout();
		menu.reset();
		return menu;
	}

	/** Lays the menu out again and shows it anew: reset, with the effects started. */
	public static void refresh(Menu menu) {
		menu.layoutContents();
		menu.refresh();
	}

	/** The control with the given id anywhere below container, or null. */
	public static Control getChild(ContainerControl container, int id) {
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			if (child.getId() == id) {
				return child;
			}
		}
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			if (child instanceof ContainerControl) {
				Control found = getChild((ContainerControl) child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The direct child of container with the given id (a sibling of its children), or null. */
	public static Control findChild(ContainerControl container, int id) {
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChild(i).getId() == id) {
				return container.getChild(i);
			}
		}
		return null;
	}

	public static void drawImage(Graphics g, Image image, int x, int y) {
		if (image != null) {
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Width of image, 0 for none. */
	public static int getWidth(Image image) {
		return image == null ? 0 : image.getWidth();
	}

	public static int getHeight(Image image) {
		return image == null ? 0 : image.getHeight();
	}

	/** The RGB part of a stored color (the alpha byte is dropped). */
	public static int resolveColor(int color) {
		return color & 0xFFFFFF;
	}

	/** Horizontal scale factor of the last loaded menu, for scale. */
	public static int getScaleX() {
		return scaleX;
	}

	public static int getScaleY() {
		return scaleY;
	}

	/** value scaled by factor (from getScaleX or getScaleY). */
	public static int scale(int value, int factor) {
		return value * factor / ONE;
	}

	/** Sine of angle (degrees) in 14-bit fixed point: 16384 is 1. */
	public static int sin(int angle) {
		return (int) (Math.sin(Math.toRadians(angle)) * 16384);
	}

	/** X of the control's outer box on the screen. */
	public static int getScreenX(Control control) {
		int x = control.getX();
		for (ContainerControl p = control.getParent(); p != null; p = p.getParent()) {
			x += p.getChildOriginX();
		}
		return x;
	}

	/** Y of the control's outer box on the screen. */
	public static int getScreenY(Control control) {
		int y = control.getY();
		for (ContainerControl p = control.getParent(); p != null; p = p.getParent()) {
			y += p.getChildOriginY();
		}
		return y;
	}

	public static int halfWidth(Control control) {
		return control.getWidth() >> 1;
	}

	public static int halfHeight(Control control) {
		return control.getHeight() >> 1;
	}

	/** Width a layout gives control: its own width, or its preferred width when it has none. */
	public static int getPreferredWidth(Control control) {
		return control.getWidth() != 0 ? control.getWidth() : control.getPreferredWidth();
	}

	public static int getPreferredHeight(Control control) {
		return control.getHeight() != 0 ? control.getHeight() : control.getPreferredHeight();
	}

	/** A four-byte value, e.g. a color with its alpha byte. */
	public static int readInt(ByteArrayInputStream in) throws IOException {
		return DataUtil.readUnsigned(in, 4);
	}

	/** An id; -1 stands for none. */
	public static int readId(ByteArrayInputStream in) throws IOException {
		return DataUtil.readSigned(in, 2);
	}
}
