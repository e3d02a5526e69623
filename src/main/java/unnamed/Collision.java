package unnamed;

import java.util.Vector;

/**
 * Hit tests between a Measurable box at colX,colY and the level's items. Each test stops at the
 * first matching item, and a hit also writes Player2.selection or the player and spawn position.
 */
public final class Collision
{
	private static int hitWidth;

	/**
	 * Uses tryHoverBelow for each item. SpriteLayer items are checked child by child, offset by
	 * the layer's position; other items use zero offset.
	 */
	public static boolean hitTestFront(int colX, int colY, Measurable loader)
	{
		Entity tmp;
		for(int i = 0; i < LevelManager.getInstance().getItems().size(); i++)
		{
			tmp = (Entity) LevelManager.getInstance().getItems().elementAt(i);
			if(tmp.getSprite() instanceof SpriteLayer)
			{
				SpriteLayer tempLayer;
				Entity tempLayerItem;
				Vector items;

				tempLayer = (SpriteLayer) tmp.getSprite();
				items = tempLayer.getItems();
				for(int j = 0; j < items.size(); j++)
				{
					tempLayerItem = (Entity) items.elementAt(j);
					if(tryHoverBelow(tempLayerItem, tmp.getY(), tmp.getX(), colX, colY, loader))
					{
						return true;
					}

				}
			}
			else
			{
				if(tryHoverBelow(tmp, 0, 0, colX, colY, loader))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same walk as hitTestFront, but uses tryHoverItem to probe along the box's top edge.
	 */
	public static boolean hitTestBack(int colX, int colY, Measurable loader)
	{
		Entity tmp;
		for(int i = 0; i < LevelManager.getInstance().getItems().size(); i++)
		{
			tmp = (Entity) LevelManager.getInstance().getItems().elementAt(i);
			if(tmp.getSprite() instanceof SpriteLayer)
			{
				SpriteLayer tempLayer;
				Entity tempLayerItem;
				Vector items;

				tempLayer = (SpriteLayer) tmp.getSprite();
				items = tempLayer.getItems();
				for(int j = 0; j < items.size(); j++)
				{
					tempLayerItem = (Entity) items.elementAt(j);
					if(tryHoverItem(tempLayerItem, tmp.getY(), tmp.getX(), colX, colY, loader))
					{
						return true;
					}
				}
			}
			else
			{
				if(tryHoverItem(tmp, 0, 0, colX, colY, loader))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same walk, using tryPlaceAbove, so a hit may move the player and spawn point.
	 */
	public static boolean hitTestSwapped(int colX, int colY, Measurable loader)
	{
		Entity tmp;
		for(int i = 0; i < LevelManager.getInstance().getItems().size(); i++)
		{
			tmp = (Entity) LevelManager.getInstance().getItems().elementAt(i);
			if(tmp.getSprite() instanceof SpriteLayer)
			{
				SpriteLayer tempLayer;
				Entity tempLayerItem;
				Vector items;

				tempLayer = (SpriteLayer) tmp.getSprite();
				items = tempLayer.getItems();
				for(int j = 0; j < items.size(); j++)
				{
					tempLayerItem = (Entity) items.elementAt(j);
					if(tryPlaceAbove(tempLayerItem, colX, colY, loader, tmp.getY(), tmp.getX()))
					{
						return true;
					}
				}
			}
			else
			{
				if(tryPlaceAbove(tmp, colX, colY, loader, 0, 0))
				{
					return true;
				}
			}
		}
		return false;
	}

	private static boolean tryPlaceAbove(Entity currentItem, int colX, int colY,
		Measurable loader, int offX, int offY)
	{
		int y, x, x2, x3, x4,tempX,tempY;

		// Probe points along the top edge at quarter steps of the width; a width of 40 puts them
		// at colX+10, +20, +40 and +30.
		y = colY; x = colX+(loader.getWidth2()>>2); x2 = colX+(loader.getWidth2()>>1);
		x3 = colX + loader.getWidth2(); x4 = colX+(loader.getWidth2()>>1) + (loader.getWidth2()>>2);

		// tempX holds the vertical sum (item y plus layer y) and tempY the horizontal one; the
		// tests below use them in that crossed order.
		tempX = currentItem.getY()+offX; tempY = currentItem.getX()+offY;

		// hitWidth is passed as the rectangle height. Sprite ids 69, 70 and 71 use their plain
		// height; the others get 2.5 times it, so height 16 gives 32 + 8 = 40. It is rewritten on
		// every call before use.
		if(currentItem.getSprite().getId() == 69
			|| currentItem.getSprite().getId() == 71
			|| currentItem.getSprite().getId() == 70)
		{
			hitWidth = currentItem.getSprite().getHeight2();
		}
		else
		{
			hitWidth = (currentItem.getSprite().getHeight2()<<1) + (currentItem.getSprite().getHeight2()>>1);
		}

		if(LevelManager.isSafeType(currentItem.getSprite()))
		{
			// While hitTop() is 8, an item at the same vertical position as the current selection
			// never counts as a hit.
			if(Player2.hitTop() == 8 && Player2.selection != null)
			{
				if(Player2.selection != null
					&& Player2.selection.equals(currentItem)
					&& Player2.selection.getY()==currentItem.getY())
				{
					return false;
				}
				else if(Player2.selection != null
					&& Player2.selection.getY()==currentItem.getY())
				{
					return false;
				}
			}

			// Probes are tried in order and the first hit wins; the right-edge probe x3 is skipped
			// while hitTop() is 8.
			if(DataUtil.pointInRect(tempY-LevelManager.getInstance().getViewOffset(),tempX,currentItem.getSprite().getWidth2(),hitWidth,x,y))
			{
				// Only layer 0 moves the player and spawn point; other layers just report the hit.
				if(loader.getLayer() == 0)
				{
					GameCanvas.player.groundY = tempX + Config2.margin;
					Config2.floorY = tempX + Config2.margin;
				}
				return true;
			}

			else if(DataUtil.pointInRect(tempY-LevelManager.getInstance().getViewOffset(),tempX,currentItem.getSprite().getWidth2(),hitWidth,x2,y))
			{
				if(loader.getLayer() == 0)
				{
					GameCanvas.player.groundY = tempX + Config2.margin;
					Config2.floorY = tempX + Config2.margin;
				}
				return true;
			}
			else if(DataUtil.pointInRect(tempY-LevelManager.getInstance().getViewOffset(),tempX,currentItem.getSprite().getWidth2(),hitWidth,x3,y)
				&& Player2.hitTop() != 8)
			{
				if(loader.getLayer() == 0)
				{
					GameCanvas.player.groundY = tempX + Config2.margin;
					Config2.floorY = tempX + Config2.margin;
				}
				return true;
			}
			else if(DataUtil.pointInRect(tempY-LevelManager.getInstance().getViewOffset(),tempX,currentItem.getSprite().getWidth2(),hitWidth,x4,y))
			{
				if(loader.getLayer() == 0)
				{
					GameCanvas.player.groundY = tempX + Config2.margin;
					Config2.floorY = tempX + Config2.margin;
				}
				return true;
			}
			// fall back to overlap of the item with the player's bounding box
			else if(Player2.hitTop() != 8
				&& loader.getLayer() == 0
				&& !GameCanvas.player.falling
				&& DataUtil.rectsOverlap(tempY,tempX,currentItem.getSprite().getWidth2(),currentItem.getSprite().getHeight2(),GameCanvas.player.getPosX()+GameCanvas.player.bufP[0], GameCanvas.player.getPosY()+GameCanvas.player.bufP[1], GameCanvas.player.bufP[2], GameCanvas.player.bufP[3]))
			{
				// Reached only on layer 0, while not falling and hitTop() is not 8. rectsOverlap
				// subtracts the view offset itself, so tempY goes in raw, and the item's own
				// height is used, not hitWidth.
				GameCanvas.player.groundY = tempX + Config2.margin;
				Config2.floorY = tempX + Config2.margin;
				return true;
			}
		}
		return false;
	}


	private static boolean tryHoverItem(Entity currentItem, int offX, int offY,
		int colX, int colY, Measurable loader)
	{
		// x is at three quarters of the width, x2 at the middle and x3 at the right edge; width 40
		// gives +30, +20 and +40. y and y2 both equal colY.
		int x = colX+((loader.getWidth2()>>1) + (loader.getWidth2()>>2)), y =colY,
		x2 = colX + (loader.getWidth2()>>1), y2 = colY,
		x3 = colX + loader.getWidth2(),
		tempX = currentItem.getX()+offY, tempY = currentItem.getY()+offX;

		if(LevelManager.isSafeType(currentItem.getSprite()))
		{

			// Left corner counts only while hitTop() is 1 and the tile beside the player is not
			// empty. The 3/4 probe counts unless hitTop() is 4, the middle always counts, and the
			// right edge, margin lower, only when hitTop() is 0.
			if(DataUtil.pointInRect(tempX-LevelManager.getInstance().getViewOffset(),tempY,currentItem.getSprite().getWidth2(),currentItem.getSprite().getHeight2(),colX,y)
				&& Player2.hitTop() == 1
				&& GameCanvas.player.mover.isDescending())
			{
				Player2.selection = currentItem;
				return true;
			}

			else if(DataUtil.pointInRect(tempX-LevelManager.getInstance().getViewOffset(),tempY,currentItem.getSprite().getWidth2(),currentItem.getSprite().getHeight2(),x,y2)
				&& Player2.hitTop() != 4)
			{
				Player2.selection = currentItem;
				return true;
			}

			else if(DataUtil.pointInRect(tempX-LevelManager.getInstance().getViewOffset(),tempY,currentItem.getSprite().getWidth2(),currentItem.getSprite().getHeight2(),x2,y2))
			{
				Player2.selection = currentItem;
				return true;
			}

			else if(DataUtil.pointInRect(tempX-LevelManager.getInstance().getViewOffset(),tempY,currentItem.getSprite().getWidth2(),currentItem.getSprite().getHeight2(),x3,y2+Config2.margin)
				&& Player2.hitTop() == 0)
			{
				Player2.selection = currentItem;
				return true;
			}
		}
		return false;
	}

	private static boolean tryHoverBelow(Entity currentItem, int offX, int offY,
		int colX, int colY, Measurable loader)
	{
		// For height 32, y4 is colY+16 and y3 is colY+24. tempX is the vertical sum and tempY the
		// horizontal one, already in view space.
		int x = colX+((loader.getWidth2()>>1) + (loader.getWidth2()>>2)), y =colY+Config2.margin,
		y3 = colY+(loader.getHeight2()>>1) + (loader.getHeight2()>>2),
		y4 = colY+(loader.getHeight2()>>1),
		x5 = colX + loader.getWidth2(),

		tempX = currentItem.getY()+offX, tempY = currentItem.getX()+offY-LevelManager.getInstance().getViewOffset();

		if(LevelManager.isSafeType(currentItem.getSprite()))
		{

			// Reverse test: the item's top-left corner must lie in the band of the box from y to
			// y4, starting at loader.getX() rather than colX.
			if(DataUtil.pointInRect(loader.getLeft(),y,loader.getWidth2(),y4-y,tempY,tempX))
			{
				Player2.selection = currentItem;
				return true;
			}

			else if(DataUtil.pointInRect(tempY,tempX,currentItem.getSprite().getWidth2(),currentItem.getSprite().getHeight2(),x,y3)
				&& Player2.hitTop() == 0)
			{
				Player2.selection = currentItem;
				return true;
			}

			else if(DataUtil.pointInRect(tempY,tempX,currentItem.getSprite().getWidth2(),currentItem.getSprite().getHeight2(),x,y)
				&& Player2.hitTop() != 4)
			{
				Player2.selection = currentItem;
				return true;
			}
			else if(DataUtil.pointInRect(tempY,tempX,currentItem.getSprite().getWidth2(),currentItem.getSprite().getHeight2(),x,y4))
			{
				Player2.selection = currentItem;
				return true;
			}
			else if(Player2.hitTop() == 1
				&& LevelManager.getInstance().hasItemNear(Config2.itemType, currentItem.getSprite().getId()))
			{
				// Right-edge probes apply only while hitTop() is 1 and hasItemNear holds for this
				// sprite id.
				if(DataUtil.pointInRect(tempY,tempX,currentItem.getSprite().getWidth2(),currentItem.getSprite().getHeight2(),x5,y)) //right
				{
					Player2.selection = currentItem;
					return true;
				}
				else if(DataUtil.pointInRect(tempY,tempX,currentItem.getSprite().getWidth2(),currentItem.getSprite().getHeight2(),x5,y4))
				{
					Player2.selection = currentItem;
					return true;
				}
			}

		}
		return false;
	}
}
