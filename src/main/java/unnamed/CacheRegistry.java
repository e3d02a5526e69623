package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Storage of fonts, images and frames program resources.
 */
public final class CacheRegistry{
	
	
	/**
	 * Every table is keyed by the decimal string of the tag, for example tag 12 under "12".
	 */
	private Hashtable fonts;
	private Hashtable images;
	private Hashtable frames;
	private Hashtable lists;
	private static CacheRegistry instance = null;


	/**
	 * Private singleton constructor.
	 */
	private CacheRegistry(){
		fonts = new Hashtable();
		images = new Hashtable();
		frames = new Hashtable();
		lists = new Hashtable();
	}
	
	
	/**
	 * Singleton implementation.
	 */
	public static CacheRegistry getInstance(){
		if (instance == null)
			instance = new CacheRegistry();
		return instance;
	}
	
	
	/** 
	 * Removes all entries from the hashtables.
	 */
	public void clearAll() {
		fonts.clear();
		images.clear();
		frames.clear();
		lists.clear();
	}
	
	
	/**
	 * Stores a font under the given tag; null is ignored.
	 * 
	 * @param font
	 */
	public void putFont(int tag, BitmapFont font){
		// A null font is dropped, so any earlier entry under that tag survives.
		if (font == null){
			return;
		}
		if (fonts.get(""+tag) != null)
			fonts.remove(""+tag);
		fonts.put(""+tag,font);
	}
	
	
	/**
	 * Stores a frame; it is always kept under tag 0.
	 * 
	 * @param frame the frame to store
	 */
	public void putFrame(int tag, NinePatchFrame frame){
		// The tag argument is ignored, so only getFrame(0) finds a frame, and each call replaces
		// the previous frame.
		if (frames.get(""+0) != null)
			frames.remove(""+0);
		frames.put(""+0, frame);
	}
	
	
	/**
	 * @param tag
	 * @return frame instance.
	 */
	public NinePatchFrame getFrame(int tag) {
		return (NinePatchFrame) frames.get(""+tag);
	}
	
	
	/**
	 * @param tag
	 * @return font instance.
	 */
	public BitmapFont getFont(int tag){
		// Returns null when nothing is stored under the tag.
		return (BitmapFont) fonts.get(""+tag);
	}
	
	
	/**
	 * Stores an image under the given tag; null is ignored.
	 * 
	 * @param tag id of image
	 * @param image the image
	 */
	public void putImage(int tag, Image image){
		if (image == null){
			return;
		}
		if (images.get(""+tag) != null)
			images.remove(""+tag);
		images.put(""+tag,image);
	}
	
	
	/**
	 * Retrieves an Image from the cache.
	 * 
	 * @param tag int id of image
	 * @return an Image instance, or null if not cached
	 */
	public Image getImage(int tag) {
		return (Image) images.get(""+tag);
	}
	
}
