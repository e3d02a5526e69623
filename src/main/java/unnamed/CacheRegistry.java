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
	private Hashtable entries;
	private Hashtable images;
	private Hashtable tables;
	private Hashtable lists;
	private static CacheRegistry instance = null;


	/**
	 * Private singleton constructor.
	 */
	private CacheRegistry(){
		entries = new Hashtable();
		images = new Hashtable();
		tables = new Hashtable();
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
		entries.clear();
		images.clear();
		tables.clear();
		lists.clear();
	}
	
	
	/**
	 * Stores a font under the given tag; null is ignored.
	 * 
	 * @param font
	 */
	public void putEntry(int tag, BitmapFont font){
		// A null font is dropped, so any earlier entry under that tag survives.
		if (font == null){
			return;
		}
		if (entries.get(""+tag) != null)
			entries.remove(""+tag);
		entries.put(""+tag,font);
	}
	
	
	/**
	 * Stores a frame; it is always kept under tag 0.
	 * 
	 * @param font the frame to store
	 */
	public void putTable(int tag, NinePatchFrame font){
		// The tag argument is ignored, so only getTable(0) finds a frame, and each call replaces
		// the previous frame.
		if (tables.get(""+0) != null)
			tables.remove(""+0);
		tables.put(""+0, font);
	}
	
	
	/**
	 * @param tag
	 * @return frame instance.
	 */
	public NinePatchFrame getTable(int tag) {
		return (NinePatchFrame) tables.get(""+tag);
	}
	
	
	/**
	 * @param tag
	 * @return font instance.
	 */
	public BitmapFont getEntry(int tag){
		// Returns null when nothing is stored under the tag.
		return (BitmapFont) entries.get(""+tag);
	}
	
	
	/**
	 * Stores an image under the given tag; null is ignored.
	 * 
	 * @param tag id of image
	 * @param frame the image
	 */
	public void putImage(int tag, Image frame){
		if (frame == null){
			return;
		}
		if (images.get(""+tag) != null)
			images.remove(""+tag);
		images.put(""+tag,frame);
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
