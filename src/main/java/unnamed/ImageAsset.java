package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Handle for one image kept in ImageCache under its path.
 */
public final class ImageAsset {
   private String path = null;
   private byte flags;

   public ImageAsset(String path, byte flags) {
      this.path = path;
      this.flags = flags;
   }

   /**
    * Putting null drops the cached image; the next getImage or load reads it again.
    */
   public final void unload() {
       ImageCache.getInstance().put(this.path, null);
   }

   public final Image getImage() {
      if(ImageCache.getInstance().get(this.path) == null) {
         throw new RuntimeException("Exception: Please load the image: " + this.path);
      } else {
         return ImageCache.getInstance().get(this.path);
      }
   }

   /**
    * load does nothing if an image is already cached. flags picks a target width of 240, a
    * height of 320, both, or neither, passing -1 for any side not set.
    */
   public final void load() {
      if(ImageCache.getInstance().get(this.path) != null) {
         return;
      }

      switch(this.flags) {
         case 0:
            ImageCache.getInstance().put(this.path, ImageCache.loadImage(this.path, -1, -1));
            break;
         case 1:
            ImageCache.getInstance().put(this.path, ImageCache.loadImage(this.path, 240, -1));
            break;
         case 2:
            ImageCache.getInstance().put(this.path, ImageCache.loadImage(this.path, -1, 320));
            break;
         case 3:
            ImageCache.getInstance().put(this.path, ImageCache.loadImage(this.path, 240, 320));
      }

   }
}
