package unnamed;

/**
 * Images one screen uses, read together by a loader step and released together when the screen is
 * left.
 */
public final class ImageGroup {
	private ImageAsset[] images;

	public ImageGroup(ImageAsset[] images) {
		this.images = images;
	}

	/**
	 * Reads every image of the group that is not cached yet.
	 */
	public final void load() {
		for (int i = 0; i < images.length; i++) {
			images[i].load();
		}
	}

	/**
	 * Releases every image of the group (ImageAsset.unload drops the cached copy).
	 */
	public final void unload() {
		for (int i = 0; i < images.length; i++) {
			images[i].unload();
		}
	}
}
