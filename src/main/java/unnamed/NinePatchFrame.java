/*
 * Draws a framed box of the given width and height from a corner image, edge tiles, and an
 * optional solid colour or tiled fill. The top and bottom edges repeat horizontalImage and the
 * left and right edges repeat verticalImage, each under a clip that keeps the tiles between the
 * corners. The inner area is filled next, and the four corners are drawn last over the restored
 * clip. The no-argument constructor leaves every image null, so paint then draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NinePatchFrame {
	private Image cornerImage;
	private Image horizontalImage;
	private Image verticalImage;
	private Image fillImage;
	private int fillColor;

	public NinePatchFrame(final Image corner, final Image horizontal, final Image vertical, final int color,
			final Image fill) {
		this.cornerImage = corner;
		this.horizontalImage = horizontal;
		this.verticalImage = vertical;
		this.fillColor = color;
		this.fillImage = fill;
	}

	public NinePatchFrame() {
	}

	public final void paint(final Graphics g, final int x, final int y, final int width, final int height) {
		// The fill image is optional, but without all three frame images nothing is drawn and the
		// clip is left untouched.
		if (this.verticalImage == null || this.horizontalImage == null || this.cornerImage == null) {
			return;
		}
		
		// Graphics.setClip replaces the clip rather than intersecting it, so the caller's clip is
		// saved here and restored before the corners are drawn.
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();

		// Top edge
		int i = 0 + UiUtil.getWidth(this.cornerImage);
		int end = width + 0 - UiUtil.getWidth(this.cornerImage);
		// For width 100, corner width 8 and tile width 10, tiles start at 8 through 88 under a
		// clip from 8 to 92. The last tile is cut at 92 and never covers the right corner.
		g.setClip(i, 0, width - (UiUtil.getWidth(this.cornerImage) << 1), height);

		while (i < end) {
			UiUtil.drawImage(g, this.horizontalImage, i, 0);
			i += UiUtil.getWidth(this.horizontalImage);
		}

		// Bottom edge
		i = 0 + UiUtil.getWidth(this.cornerImage);
		end = width + 0 - UiUtil.getWidth(this.cornerImage);

		while (i < end) {
			ImageUtil.drawTransformed(g, this.horizontalImage, i, height + 0 - UiUtil.getHeight(this.horizontalImage), 2, 0);
			i += UiUtil.getWidth(this.horizontalImage);
		}

		// Left edge
		i = 0 + UiUtil.getHeight(this.cornerImage);
		end = height + 0 - UiUtil.getHeight(this.cornerImage);
		// If height is less than twice the corner height, the clip height goes negative and the
		// loops below do not run, because i already reaches end.
		g.setClip(0, i, width, height - (UiUtil.getHeight(this.cornerImage) << 1));

		while (i < end) {
			UiUtil.drawImage(g, this.verticalImage, 0, i);
			i += UiUtil.getHeight(this.verticalImage);
		}

		// Right edge
		i = 0 + UiUtil.getHeight(this.cornerImage);
		end = height + 0 - UiUtil.getHeight(this.cornerImage);

		while (i < end) {
			ImageUtil.drawTransformed(g, this.verticalImage, width + 0 - UiUtil.getWidth(this.verticalImage), i, 8, 0);
			i += UiUtil.getHeight(this.verticalImage);
		}

		// Fill the inner area
		g.setClip(0 + UiUtil.getWidth(this.verticalImage), 0 + UiUtil.getHeight(this.horizontalImage),
				width - UiUtil.getWidth(this.verticalImage) - UiUtil.getWidth(this.verticalImage),
				height - UiUtil.getHeight(this.horizontalImage) - UiUtil.getHeight(this.horizontalImage));

		// A fillColor of -1 skips the solid fill; any other value goes through
		// UiUtil.resolveColor.
		if (this.fillColor != -1) {
			g.setColor(UiUtil.resolveColor(this.fillColor));
			g.fillRect(0 + UiUtil.getWidth(this.verticalImage), 0 + UiUtil.getHeight(this.horizontalImage),
					width - UiUtil.getWidth(this.verticalImage) - UiUtil.getWidth(this.verticalImage),
					height - UiUtil.getHeight(this.horizontalImage) - UiUtil.getHeight(this.horizontalImage));
		}

		// If a fill texture is provided, tile it over the fill area
		if (fillImage != null) {
		    int tileX = 0 + UiUtil.getWidth(verticalImage);
		    int tileY = 0 + UiUtil.getHeight(horizontalImage);
		    int tileWidth = width - UiUtil.getWidth(verticalImage) - UiUtil.getWidth(verticalImage);
		    int tileHeight = height - UiUtil.getHeight(horizontalImage) - UiUtil.getHeight(horizontalImage);

		    // Both loops run past the right and bottom of the fill area and rely on the clip to
		    // cut off the overhang.
		    for (int xPos = tileX; xPos <= tileX + tileWidth + UiUtil.getWidth(fillImage);
		            xPos += UiUtil.getWidth(fillImage)) {

		        for (int yPos = tileY; yPos <= tileY + tileHeight + UiUtil.getHeight(fillImage);
		                yPos += UiUtil.getHeight(fillImage)) {

		            UiUtil.drawImage(g, fillImage, xPos, yPos);
		        }
		    }
		}
		
		
		
		// Reset clip before drawing corners
		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);

		// Corners
		UiUtil.drawImage(g, this.cornerImage, 0, 0);
		// The other three corners reuse cornerImage at the far edges, drawn through
		// ImageUtil.drawTransformed with codes 8, 10 and 2.
		ImageUtil.drawTransformed(g, this.cornerImage, width + 0 - UiUtil.getWidth(this.cornerImage), 0, 8, 0);
		ImageUtil.drawTransformed(g, this.cornerImage, 0, height + 0 - UiUtil.getHeight(this.cornerImage), 10, 0);
		ImageUtil.drawTransformed(g, this.cornerImage, width + 0 - UiUtil.getWidth(this.cornerImage), height + 0 - UiUtil.getHeight(this.cornerImage), 2, 0);
	}
}
