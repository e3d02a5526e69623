package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images kept by name; a name stands for the resource "/" + name + ".png", which is read the first
 * time it is asked for and kept until it is released with put(name, null).
 */
public final class ImageCache {
	private static ImageCache instance;
	private Hashtable images;

	private ImageCache() {
		images = new Hashtable();
	}

	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Starts the canvas's session with an empty cache.
	 */
	public static void init(MainCanvas canvas) {
		getInstance().images.clear();
	}

	/**
	 * The cached image, read from its resource first if needed; null when the resource is missing.
	 */
	public final Image get(String name) {
		Image image = (Image) images.get(name);
		if (image == null) {
			image = loadImage(name, -1, -1);
			if (image != null) {
				images.put(name, image);
			}
		}
		return image;
	}

	/**
	 * Stores an image under the name; null releases the name's image.
	 */
	public final void put(String name, Image image) {
		if (image == null) {
			images.remove(name);
		} else {
			images.put(name, image);
		}
	}

	/**
	 * Reads "/" + name + ".png", scaled to the given width and height; -1 for one side keeps the
	 * image's proportions, -1 for both keeps its size. Returns null when it cannot be read.
	 */
	public static Image loadImage(String name, int width, int height) {
		Image image;
		try {
			image = Image.createImage("/" + name + ".png");
		} catch (Exception e) {
			System.out.println("missing image: " + name);
			return null;
		}
		if (width == -1 && height == -1) {
			return image;
		}
		if (width == -1) {
			width = image.getWidth() * height / image.getHeight();
		} else if (height == -1) {
			height = image.getHeight() * width / image.getWidth();
		}
		return GameUtils.scaleImage(image, width, height);
	}
}
