package unnamed;

import java.util.Vector;

/**
 * Hit tests between a Measurable box at colX,colY and the level's items. Each test stops at the
 * first matching item, and a hit also writes Player.selection or the player and spawn position.
 */
public final class Collision
{
	private static int hitHeight;

	/**
	 * Uses tryHoverBelow for each item. SpriteLayer items are checked child by child, offset by
	 * the layer's position; other items use zero offset.
	 */
	public static boolean hitTestFront(int colX, int colY, Measurable box)
	{
		Entity item;
		for(int i = 0; i < LevelManager.getInstance().getItems().size(); i++)
		{
			item = (Entity) LevelManager.getInstance().getItems().elementAt(i);
			if(item.getSprite() instanceof SpriteLayer)
			{
				SpriteLayer layer;
				Entity layerItem;
				Vector items;

				layer = (SpriteLayer) item.getSprite();
				items = layer.getItems();
				for(int j = 0; j < items.size(); j++)
				{
					layerItem = (Entity) items.elementAt(j);
					if(tryHoverBelow(layerItem, item.getY(), item.getX(), colX, colY, box))
					{
						return true;
					}

				}
			}
			else
			{
				if(tryHoverBelow(item, 0, 0, colX, colY, box))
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
	public static boolean hitTestBack(int colX, int colY, Measurable box)
	{
		Entity item;
		for(int i = 0; i < LevelManager.getInstance().getItems().size(); i++)
		{
			item = (Entity) LevelManager.getInstance().getItems().elementAt(i);
			if(item.getSprite() instanceof SpriteLayer)
			{
				SpriteLayer layer;
				Entity layerItem;
				Vector items;

				layer = (SpriteLayer) item.getSprite();
				items = layer.getItems();
				for(int j = 0; j < items.size(); j++)
				{
					layerItem = (Entity) items.elementAt(j);
					if(tryHoverItem(layerItem, item.getY(), item.getX(), colX, colY, box))
					{
						return true;
					}
				}
			}
			else
			{
				if(tryHoverItem(item, 0, 0, colX, colY, box))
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
	public static boolean hitTestSwapped(int colX, int colY, Measurable box)
	{
		Entity item;
		for(int i = 0; i < LevelManager.getInstance().getItems().size(); i++)
		{
			item = (Entity) LevelManager.getInstance().getItems().elementAt(i);
			if(item.getSprite() instanceof SpriteLayer)
			{
				SpriteLayer layer;
				Entity layerItem;
				Vector items;

				layer = (SpriteLayer) item.getSprite();
				items = layer.getItems();
				for(int j = 0; j < items.size(); j++)
				{
					layerItem = (Entity) items.elementAt(j);
					if(tryPlaceAbove(layerItem, colX, colY, box, item.getY(), item.getX()))
					{
						return true;
					}
				}
			}
			else
			{
				if(tryPlaceAbove(item, colX, colY, box, 0, 0))
				{
					return true;
				}
			}
		}
		return false;
	}

	private static boolean tryPlaceAbove(Entity currentItem, int colX, int colY,
		Measurable box, int layerY, int layerX)
	{
		int y, quarterX, middleX, rightX, threeQuarterX,itemY,itemX;

		// Probe points along the top edge at quarter steps of the width; a width of 40 puts them
		// at colX+10, +20, +40 and +30.
		y = colY; quarterX = colX+(box.getWidth()>>2); middleX = colX+(box.getWidth()>>1);
		rightX = colX + box.getWidth(); threeQuarterX = colX+(box.getWidth()>>1) + (box.getWidth()>>2);

		itemY = currentItem.getY()+layerY; itemX = currentItem.getX()+layerX;

		// hitHeight is the rectangle height. Sprite ids 69, 70 and 71 use their plain
		// height; the others get 2.5 times it, so height 16 gives 32 + 8 = 40. It is rewritten on
		// every call before use.
		if(currentItem.getSprite().getId() == 69
			|| currentItem.getSprite().getId() == 71
			|| currentItem.getSprite().getId() == 70)
		{
			hitHeight = currentItem.getSprite().getHeight();
		}
		else
		{
			hitHeight = (currentItem.getSprite().getHeight()<<1) + (currentItem.getSprite().getHeight()>>1);
		}

		if(LevelManager.isSafeType(currentItem.getSprite()))
		{
			// While the player state is 8, an item at the same vertical position as the current
			// selection never counts as a hit.
			if(Player.getState() == 8 && Player.selection != null)
			{
				if(Player.selection != null
					&& Player.selection.equals(currentItem)
					&& Player.selection.getY()==currentItem.getY())
				{
					return false;
				}
				else if(Player.selection != null
					&& Player.selection.getY()==currentItem.getY())
				{
					return false;
				}
			}

			// Probes are tried in order and the first hit wins; the right-edge probe rightX is
			// skipped while the player state is 8.
			if(DataUtil.pointInRect(itemX-LevelManager.getInstance().getViewOffset(),itemY,currentItem.getSprite().getWidth(),hitHeight,quarterX,y))
			{
				// Only layer 0 moves the player and spawn point; other layers just report the hit.
				if(box.getLayer() == 0)
				{
					Game.player.groundY = itemY + Config.margin;
					Config.floorY = itemY + Config.margin;
				}
				return true;
			}

			else if(DataUtil.pointInRect(itemX-LevelManager.getInstance().getViewOffset(),itemY,currentItem.getSprite().getWidth(),hitHeight,middleX,y))
			{
				if(box.getLayer() == 0)
				{
					Game.player.groundY = itemY + Config.margin;
					Config.floorY = itemY + Config.margin;
				}
				return true;
			}
			else if(DataUtil.pointInRect(itemX-LevelManager.getInstance().getViewOffset(),itemY,currentItem.getSprite().getWidth(),hitHeight,rightX,y)
				&& Player.getState() != 8)
			{
				if(box.getLayer() == 0)
				{
					Game.player.groundY = itemY + Config.margin;
					Config.floorY = itemY + Config.margin;
				}
				return true;
			}
			else if(DataUtil.pointInRect(itemX-LevelManager.getInstance().getViewOffset(),itemY,currentItem.getSprite().getWidth(),hitHeight,threeQuarterX,y))
			{
				if(box.getLayer() == 0)
				{
					Game.player.groundY = itemY + Config.margin;
					Config.floorY = itemY + Config.margin;
				}
				return true;
			}
			// fall back to overlap of the item with the player's bounding box
			else if(Player.getState() != 8
				&& box.getLayer() == 0
				&& !Game.player.falling
				&& DataUtil.rectsOverlap(itemX,itemY,currentItem.getSprite().getWidth(),currentItem.getSprite().getHeight(),Game.player.getPosX()+Game.player.bufP[0], Game.player.getPosY()+Game.player.bufP[1], Game.player.bufP[2], Game.player.bufP[3]))
			{
				// Reached only on layer 0, while not falling and the player state is not 8.
				// rectsOverlap subtracts the view offset itself, so itemX goes in raw, and the
				// item's own height is used, not hitHeight.
				Game.player.groundY = itemY + Config.margin;
				Config.floorY = itemY + Config.margin;
				return true;
			}
		}
		return false;
	}


	private static boolean tryHoverItem(Entity currentItem, int layerY, int layerX,
		int colX, int colY, Measurable box)
	{
		// threeQuarterX is at three quarters of the width, middleX at the middle and rightX at the
		// right edge; width 40 gives +30, +20 and +40. y and y2 both equal colY.
		int threeQuarterX = colX+((box.getWidth()>>1) + (box.getWidth()>>2)), y =colY,
		middleX = colX + (box.getWidth()>>1), y2 = colY,
		rightX = colX + box.getWidth(),
		itemX = currentItem.getX()+layerX, itemY = currentItem.getY()+layerY;

		if(LevelManager.isSafeType(currentItem.getSprite()))
		{

			// Left corner counts only while the player state is 1 and the player is descending. The
			// 3/4 probe counts unless the player state is 4, the middle always counts, and the
			// right edge, margin lower, only when the player state is 0.
			if(DataUtil.pointInRect(itemX-LevelManager.getInstance().getViewOffset(),itemY,currentItem.getSprite().getWidth(),currentItem.getSprite().getHeight(),colX,y)
				&& Player.getState() == 1
				&& Game.player.mover.isDescending())
			{
				Player.selection = currentItem;
				return true;
			}

			else if(DataUtil.pointInRect(itemX-LevelManager.getInstance().getViewOffset(),itemY,currentItem.getSprite().getWidth(),currentItem.getSprite().getHeight(),threeQuarterX,y2)
				&& Player.getState() != 4)
			{
				Player.selection = currentItem;
				return true;
			}

			else if(DataUtil.pointInRect(itemX-LevelManager.getInstance().getViewOffset(),itemY,currentItem.getSprite().getWidth(),currentItem.getSprite().getHeight(),middleX,y2))
			{
				Player.selection = currentItem;
				return true;
			}

			else if(DataUtil.pointInRect(itemX-LevelManager.getInstance().getViewOffset(),itemY,currentItem.getSprite().getWidth(),currentItem.getSprite().getHeight(),rightX,y2+Config.margin)
				&& Player.getState() == 0)
			{
				Player.selection = currentItem;
				return true;
			}
		}
		return false;
	}

	private static boolean tryHoverBelow(Entity currentItem, int layerY, int layerX,
		int colX, int colY, Measurable box)
	{
		// For height 32, middleY is colY+16 and threeQuarterY is colY+24. itemX is already in view
		// space.
		int threeQuarterX = colX+((box.getWidth()>>1) + (box.getWidth()>>2)), y =colY+Config.margin,
		threeQuarterY = colY+(box.getHeight()>>1) + (box.getHeight()>>2),
		middleY = colY+(box.getHeight()>>1),
		rightX = colX + box.getWidth(),

		itemY = currentItem.getY()+layerY, itemX = currentItem.getX()+layerX-LevelManager.getInstance().getViewOffset();

		if(LevelManager.isSafeType(currentItem.getSprite()))
		{

			// Reverse test: the item's top-left corner must lie in the band of the box from y to
			// middleY, starting at box.getLeft() rather than colX.
			if(DataUtil.pointInRect(box.getLeft(),y,box.getWidth(),middleY-y,itemX,itemY))
			{
				Player.selection = currentItem;
				return true;
			}

			else if(DataUtil.pointInRect(itemX,itemY,currentItem.getSprite().getWidth(),currentItem.getSprite().getHeight(),threeQuarterX,threeQuarterY)
				&& Player.getState() == 0)
			{
				Player.selection = currentItem;
				return true;
			}

			else if(DataUtil.pointInRect(itemX,itemY,currentItem.getSprite().getWidth(),currentItem.getSprite().getHeight(),threeQuarterX,y)
				&& Player.getState() != 4)
			{
				Player.selection = currentItem;
				return true;
			}
			else if(DataUtil.pointInRect(itemX,itemY,currentItem.getSprite().getWidth(),currentItem.getSprite().getHeight(),threeQuarterX,middleY))
			{
				Player.selection = currentItem;
				return true;
			}
			else if(Player.getState() == 1
				&& LevelManager.getInstance().hasItemNear(Config.itemType, currentItem.getSprite().getId()))
			{
				// Right-edge probes apply only while the player state is 1 and hasItemNear holds
				// for this sprite id.
				if(DataUtil.pointInRect(itemX,itemY,currentItem.getSprite().getWidth(),currentItem.getSprite().getHeight(),rightX,y)) //right
				{
					Player.selection = currentItem;
					return true;
				}
				else if(DataUtil.pointInRect(itemX,itemY,currentItem.getSprite().getWidth(),currentItem.getSprite().getHeight(),rightX,middleY))
				{
					Player.selection = currentItem;
					return true;
				}
			}

		}
		return false;
	}
}
