package unnamed;

import javax.microedition.lcdui.Image;

/**
 * What the high-score screen needs from the start: the banner over its ranking.
 */
public final class ScoreResources {
	private ImageAsset banner;

	public ScoreResources(ImageAsset banner) {
		this.banner = banner;
	}

	public final void load() {
		banner.load();
	}

	/**
	 * The banner image; load() must have read it.
	 */
	public final Image getBanner() {
		return banner.getImage();
	}
}
