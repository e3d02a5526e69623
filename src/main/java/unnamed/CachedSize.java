package unnamed;

/**
 * A width and height kept aside, e.g. the design size of a control before it is stretched.
 */
public final class CachedSize {
	private int width;
	private int height;

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}
}
