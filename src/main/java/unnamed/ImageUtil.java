package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws images turned and mirrored. A transform code holds the turn in its low bits (0 none,
 * 1 a quarter, 2 a half, 3 three quarters, clockwise) and 8 for a left-right mirror before the
 * turn: 8 mirrors, 2 turns upside down, 10 flips top to bottom.
 */
public final class ImageUtil {
	/** Sprite transforms for the turns 0 to 3, plain and mirrored. */
	private static final int[] PLAIN = { Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180,
			Sprite.TRANS_ROT270 };
	private static final int[] MIRRORED = { Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90,
			Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270 };

	private ImageUtil() {
	}

	/**
	 * Draws image at (x, y) with the transform code, through Graphics.drawRegion.
	 *
	 * @param anchor Graphics anchor of (x, y); 0 means top left
	 */
	public static void drawTransformed(Graphics g, Image image, int x, int y, int code, int anchor) {
		if (image == null) {
			return;
		}
		int transform = ((code & 8) != 0 ? MIRRORED : PLAIN)[code & 3];
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y,
				anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}
}
