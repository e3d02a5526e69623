package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Placed level object with a current position, a start position it can return to, and a sprite
 * definition.
 */
public final class Entity {
   int x;
   int y;
   private String name;
   private int width;
   private int offsetX;
   private int offsetY;
   SpriteLayer tile;
   private boolean visible;
   private int startX;
   private int startY;
   private boolean flipped;
   private int frame;
   Item sprite;
   private boolean enabled;

   public Entity() {
	   this.visible = false;
      this.enabled = true;
   }

   /**
    * Returns to the position last set by read or scale.
    */
   public final void resetPosition() {
      this.x = this.startX;
      this.y = this.startY;
   }

   /**
    * The copy shares the sprite and tile references. startX, startY, flipped and frame are not
    * copied, so resetPosition on a copy moves it to 0,0.
    */
   public final Entity copy() {
      Entity entity = new Entity();
      entity.x = this.x;
      entity.y = this.y;
      entity.sprite = this.sprite;
      entity.name = this.name;
      entity.width = this.width;
      entity.offsetX = this.offsetX;
      entity.offsetY = this.offsetY;
      entity.tile = this.tile;
      entity.visible = this.visible;
      entity.enabled = this.enabled;
      return entity;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final void setEnabled(boolean z) {
      this.enabled = z;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final void setVisible(boolean z) {
      this.visible = z;
   }

   public final SpriteLayer getTile() {
      return this.tile;
   }

   public final void setX(int i) {
      this.x = i;
   }

   public final void setY(int i) {
      this.y = i;
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   /**
    * Draws at position plus offset, with y moved up by i, the vertical scroll amount.
    */
   public final void paint(Graphics graphics, int i) {
      Item sprite = this.sprite;
      int i2 = this.x + this.offsetX;
      int i3 = (this.y + this.offsetY) - i;
      int i4 = i2;
      Graphics graphics1 = graphics;
      Item item = sprite;
      sprite.paint(graphics1, i4, i3);
   }

   public final void setOffsetX(int i) {
      this.offsetX = i;
   }

   public final void setOffsetY(int i) {
      this.offsetY = i;
   }

   public final Item getSprite() {
      return this.sprite;
   }

   public final void setSprite(Item animation) {
      this.sprite = animation;
   }

   /**
    * Layout: signed 4-byte x and y, unsigned 2-byte sprite definition id, 2-byte width, name
    * string, then a 1-byte flip flag and 2-byte frame only when linking is enabled.
    */
   public final void read(InputStream inputStream) throws IOException {
      this.startX = this.x = DataUtil.readSigned(inputStream, 4);
      this.startY = this.y = DataUtil.readSigned(inputStream, 4);
      int readUnsigned = DataUtil.readUnsigned(inputStream, 2);
      this.sprite = LevelManager.getInstance().findDef(readUnsigned);
      this.width = DataUtil.readUnsigned(inputStream, 2);
      this.name = DataUtil.readString(inputStream);
      // With linking off, flipped and frame keep whatever values they already had.
      if (LevelManager.linkEnabled) {
         if (DataUtil.readUnsigned(inputStream, 1) == 1) {
            this.flipped = true;
         } else {
            this.flipped = false;
         }
         this.frame = DataUtil.readUnsigned(inputStream, 2);
      }
   }

   public final int getOffsetX() {
      return this.offsetX;
   }

   public final int getOffsetY() {
      return this.offsetY;
   }

   public final int getWidth() {
      return this.width;
   }

   /**
    * Forwards to the sprite only when one is set; with no sprite this does nothing.
    */
   public final void unlink() {
	   Entity gameImage = this;
      if (this.sprite != null) {
    	  Entity gameImage2 = this;
          this.sprite.onEvent(this);
      }
   }

   /**
    * Moves both current and start position to the scaled values; sprite must be non-null.
    */
   public final void scale(int i) {
      this.startX = this.x = LevelManager.addPercent(this.x, i);
      this.startY = this.y = LevelManager.addPercent(this.y, i);
      Entity gameImage = this;
      this.sprite.onKeyPressed(i);
   }

   public final boolean isFlipped() {
      return this.flipped;
   }
}
