/*
 * Holds one object placed in a level. read fills its start position, sprite definition, width,
 * name and, when LevelManager.linkEnabled is set, its flip flag and frame. The start position is
 * kept so that resetPosition can move the entity back, and scale rewrites both the current and the
 * start position. paint hands drawing to the sprite Item, and unlink passes this entity to that
 * Item's onEvent.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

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

   /**
    * A new entity starts hidden and enabled.
    */
   public Entity() {
	   this.visible = false;
      this.enabled = true;
   }

   public final void resetPosition() {
      this.x = this.startX;
      this.y = this.startY;
   }

   /**
    * The copy shares the sprite and tile objects. startX, startY, flipped and frame are not
    * copied, so calling resetPosition on the copy moves it to (0,0).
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

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   public final SpriteLayer getTile() {
      return this.tile;
   }

   public final void setX(int x) {
      this.x = x;
   }

   public final void setY(int y) {
      this.y = y;
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   /**
    * Draws at position plus offset, with y moved up by scrollY, the vertical scroll amount.
    */
   public final void paint(Graphics graphics, int scrollY) {
      // sprite must be set before painting. Example: x=100, offsetX=4, y=300, offsetY=-2 and
      // scrollY=250 draw at (104, 48).
      Item sprite = this.sprite;
      int drawX = this.x + this.offsetX;
      int drawY = (this.y + this.offsetY) - scrollY;
      sprite.paint(graphics, drawX, drawY);
   }

   public final void setOffsetX(int offsetX) {
      this.offsetX = offsetX;
   }

   public final void setOffsetY(int offsetY) {
      this.offsetY = offsetY;
   }

   public final Item getSprite() {
      return this.sprite;
   }

   public final void setSprite(Item sprite) {
      this.sprite = sprite;
   }

   public final void read(InputStream inputStream) throws IOException {
      // Stream layout: 4-byte signed x and y, then a 2-byte sprite definition id, a 2-byte width
      // and the name string. If linkEnabled is set, a 1-byte flag (1 means flipped) and a 2-byte
      // frame follow. The current and start positions both take the values read.
      this.startX = this.x = DataUtil.readSigned(inputStream, 4);
      this.startY = this.y = DataUtil.readSigned(inputStream, 4);
      int defId = DataUtil.readUnsigned(inputStream, 2);
      this.sprite = LevelManager.getInstance().findDef(defId);
      this.width = DataUtil.readUnsigned(inputStream, 2);
      this.name = DataUtil.readString(inputStream);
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
    * An entity with no sprite is skipped.
    */
   public final void unlink() {
      if (this.sprite != null) {
          this.sprite.onEvent(this);
      }
   }

   public final void scale(int percent) {
      // The start position is overwritten too, so a later resetPosition returns to the scaled
      // spot, not the one first read.
      this.startX = this.x = LevelManager.addPercent(this.x, percent);
      this.startY = this.y = LevelManager.addPercent(this.y, percent);
      this.sprite.scale(percent);
   }

   public final boolean isFlipped() {
      return this.flipped;
   }
}
