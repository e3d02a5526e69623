package unnamed;

/**
 * A bitmap font read from a .GT resource when load() is called.
 */
public final class FontAsset {
	private String path;
	private String charset;
	private BitmapFont font;

	/**
	 * charset lists the characters of the font's glyphs in order.
	 */
	public FontAsset(String path, String charset) {
		this.path = path;
		this.charset = charset;
	}

	public final void load() {
		font = new BitmapFont(SpriteData.readResource(path), charset, true);
	}

	/**
	 * The font read by the last load(), or null before it.
	 */
	public final BitmapFont get() {
		return font;
	}
}
