package unnamed;

import javax.microedition.lcdui.Image;

/**
 * What the high-score screen needs from the start: the banner over its ranking.
 */
public final class StoreResources {
	private ImageAsset banner;

	public StoreResources(ImageAsset banner) {
		this.banner = banner;
	}

	public final void load() {
		banner.reload();
	}

	/**
	 * The banner image; load() must have read it.
	 */
	public final Image getStore() {
		return banner.getImage();
	}
}
