/*
 * Streams level items from a chunked binary level file into a live entity list as the view
 * scrolls, updates that list each frame and drops what scrolls out, and answers collision and
 * look-ahead queries for the game. load or loadLevelSet reads the item definitions and the chunk
 * table and primes currentItem. After that, update is called each frame with the view offset: it
 * places each item whose x comes within the look-ahead through addItem, pulls the next one with
 * readNextItem, and runs processItem on every live entity. Changes requested through queueAdd and
 * queueRemove wait until flushPending runs at the end of update or refresh, so the pass over items
 * never sees those queued changes. In looping mode an exhausted chunk sets wrapPending, and the
 * next update continues with a randomly chosen chunk placed after the last item; Game and Player
 * statics are read and written throughout.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A single shared instance comes from getInstance; paint, the collision queries and update all
 * read its viewOffset.
 */
public final class LevelManager {
	private static LevelManager instance;
	/**
	 * Counts chunk wraps since loadLevelSet reset it; every fourth wrap draws from the chunks at
	 * index 31 and above.
	 */
	private static int waveCount = 0;
	/**
	 * Item definitions read by load or loadLevelSet in file order; findDef searches them by id.
	 */
	private java.util.Vector defs = new java.util.Vector();
	/**
	 * Entities currently placed in the level; paint, the queries and processItem all walk this
	 * list, and getItems hands out this same vector.
	 */
	private java.util.Vector items = new java.util.Vector();
	/**
	 * Entities queued by queueAdd, appended to items by flushPending.
	 */
	private java.util.Vector pendingAdd = new java.util.Vector();
	/**
	 * Entities queued by queueRemove; flushPending removes them, or only disables them when they
	 * carry a tile.
	 */
	private java.util.Vector pendingRemove = new java.util.Vector();
	/**
	 * Bytes of the chunk being streamed; its first two bytes give itemCount, and the items follow
	 * one after another.
	 */
	private ByteArrayInputStream dataStream;
	/**
	 * Next item already read from dataStream but not yet placed; null once the chunk is exhausted.
	 */
	private Entity currentItem;
	/**
	 * Percentage applied to every item as readNextItem reads it, set through setScalePercent.
	 */
	private static int scalePercent;
	/**
	 * Number of items the current chunk declares in its first two bytes.
	 */
	private int itemCount = 0;
	/**
	 * Items read so far from the current chunk, from 0 up to itemCount.
	 */
	private int readIndex = 0;
	/**
	 * update streams and processes items only while this is true; it starts true.
	 */
	private static boolean streaming = true;
	private Game listener;
	/**
	 * Horizontal scroll position last given to update or refresh; the queries subtract it to get
	 * screen-relative x.
	 */
	private int viewOffset;
	/**
	 * When the level file sets this flag, a flipped item read later is placed right after the
	 * first live item of the same width.
	 */
	public static boolean linkEnabled = false;
	/**
	 * Scratch lists rebuilt by each paint call: visible holds the draw order, and deferred holds
	 * the background items put in front of it.
	 */
	private java.util.Vector visible = new java.util.Vector();
	private java.util.Vector deferred = new java.util.Vector();
	private SaveState saveState;
	/**
	 * Distance computed by hasItemNear, kept in a field between calls.
	 */
	private int relDist;
	/**
	 * Raw bytes of every chunk, filled by loadLevelSet for looping play.
	 */
	private java.util.Vector chunks = new java.util.Vector();
	/**
	 * Added to the x of each item read, so a chunk loaded after a wrap continues where the last
	 * item ended.
	 */
	private int baseOffset;
	/**
	 * True after loadLevelSet: entities of type 5 are not added to items, and exhausting a chunk
	 * triggers a wrap instead of ending.
	 */
	private boolean looping = false;
	/**
	 * Item id that readNextItem skips while looping; loadLevelSet sets it to 6.
	 */
	private int loopItemType;
	/**
	 * Set by readNextItem when a looping chunk runs out; consumed at the start of the next update.
	 */
	private boolean wrapPending = false;

	/**
	 * Created on the first call; every later call returns the same instance.
	 */
	public static LevelManager getInstance() {
		if (instance == null) {
			instance = new LevelManager();
		}

		return instance;
	}

	/**
	 * Appended to items only at the next flushPending; while looping, type 5 entities are dropped
	 * there.
	 */
	public final void queueAdd(Entity entity) {
		this.pendingAdd.addElement(entity);
	}

	public final void queueRemove(Entity entity) {

		// A running enemy clears Game's enemyActive flag at once, while the removal itself waits
		// for flushPending.
		if (entity.getSprite() instanceof RunningEnemy) {
			Game.getInstance().enemyActive = false;
		}
		this.pendingRemove.addElement(entity);
	}

	public final void setListener(Game listener) {
		this.listener = listener;
	}

	public final int getViewOffset() {
		return this.viewOffset;
	}

	/**
	 * Returns the live vector itself, so changes a caller makes affect the manager directly.
	 */
	public final java.util.Vector getItems() {
		return this.items;
	}

	/**
	 * Needs dataStream from load or loadLevelSet, because the count of bytes still unread marks
	 * the read position that loadState later compares against.
	 */
	public final void saveState() {
		this.saveState = new SaveState();
		this.saveState.setAvailable(this.dataStream.available());
		this.saveState.setCurrentItem(this.currentItem);
		this.saveState.setItems(this.items);
		this.saveState.setScroll(Game.scroll);
		this.saveState.setProgress(Game.progress);
		this.saveState.setCounter(Game.counter);
		this.saveState.setTimer(Game.timer);
		this.saveState.setBaseY(Game.player.groundY);
		this.saveState.setReadIndex(this.readIndex);
	}

	public final void loadState() {
		// The difference between the bytes left now and the bytes left at save time is passed to
		// skip as the distance to the saved read position.
		int skipCount = this.dataStream.available() - this.saveState.getAvailable();
		this.dataStream.skip(skipCount);
		this.currentItem = this.saveState.getCurrentItem();
		this.items = this.saveState.getItems();

		// Each restored entity returns to its reset position; when a camera mode is active and no
		// ground line is set yet, the first safe ImageItem sets the ground line.
		for (int index = 0; index < this.items.size(); ++index) {
			((Entity) this.items.elementAt(index)).resetPosition();
			Entity entity = (Entity) this.items.elementAt(index);

			if (entity.getSprite() instanceof ImageItem && Game.cameraMode != -1
					&& isSafeType(entity.getSprite()) && !Game.baseYSet) {
				Config.groundY = entity.getY() + Config.groundOffset;
				Game.player.groundY = entity.getY() + Config.groundOffset;
				Game.baseYSet = true;
				Game.player.setBaseY(Config.groundY);
			}
		}

		this.currentItem.resetPosition();
		Game.setScroll(this.saveState.getScroll());
		Game.hud.setProgress(this.saveState.getProgress());
		Game.counter = this.saveState.getCounter();
		Game.timer = this.saveState.getTimer();
		// The saved ground line is applied afterwards in every case, so it overrides any ground
		// line taken from an item above.
		Config.groundY = this.saveState.getBaseY();
		Game.player.groundY = this.saveState.getBaseY();
		Game.baseYSet = true;
		Game.player.setBaseY(Config.groundY);
		this.readIndex = this.saveState.getReadIndex();
		this.viewOffset = this.saveState.getScroll();
	}

	/**
	 * Draws the deferred background items first and the rest in descending y order, each shifted
	 * left by viewOffset.
	 */
	public final void paint(Graphics graphics, int scrollY) {
		this.visible.removeAllElements();
		this.deferred.removeAllElements();
		int count = this.items.size();

		for (int index = 0; index < count; ++index) {
			Entity entity = (Entity) this.items.elementAt(index);
			// Safe types that are not solid go to deferred and skip the sort.
			if (isSafeType(entity.getSprite()) && !contains(Config.solidTypes, entity.getSprite().getId())) {
				this.deferred.addElement(entity);
			} else {
				// binary search for the insertion point in a list ordered by descending y
				int y = entity.getY();
				java.util.Vector sorted = this.visible;
				int low = 0;
				int high = sorted.size();

				int position;
				while (true) {
					if (low >= high) {
						position = high;
						break;
					}

					int middle = low + high >> 1;
					int middleY = ((Entity) sorted.elementAt(middle)).getY();
					// An equal y is inserted at the match, ahead of the entity already there.
					if (y == middleY) {
						position = middle;
						break;
					}

					// With visible ys 50, 30, 10 and y 20: middle 1 (30) moves low to 2, then
					// middle 2 (10) leaves a window of one, and since 10 < 20 the position is 2,
					// giving 50, 30, 20, 10.
					if (high - low <= 1) {
						position = ((Entity) sorted.elementAt(low)).getY() < y ? low : high;
						break;
					}

					if (y < middleY) {
						low = middle + 1;
					} else {
						high = middle;
					}
				}

				this.visible.insertElementAt(entity, position);
			}
		}

		// Each deferred entity is inserted at index 0, so the deferred entities end up ahead of
		// all sorted ones, in reverse of their list order, and are drawn first.
		for (int index = 0; index < this.deferred.size(); ++index) {
			this.visible.insertElementAt(this.deferred.elementAt(index), 0);
		}

		int visibleCount = this.visible.size();

		for (int index = 0; index < visibleCount; ++index) {
			Entity entity = (Entity) this.visible.elementAt(index);
			// Items hold world x; the negative view offset turns it into a screen position for
			// drawing.
			entity.setOffsetX(-getInstance().viewOffset);
			entity.setOffsetY(0);
			if (entity.getSprite().isActive() && entity.isEnabled()) {
				entity.paint(graphics, scrollY);
			}
		}

	}

	/**
	 * True when a non-safe item of the given type lies more than minDistance ahead of the view
	 * edge but less than three quarters of the screen width ahead; only types 18, 17, 28, 4 and 36
	 * are checked, and any other type gives false.
	 */
	public final boolean hasItemNear(int type, int minDistance)
	{
		int count = this.items.size(); // get the number of items in the level
		for (int index = 0; index < count; ++index) {
			Entity entity; // get each item
			entity = (Entity) this.items.elementAt(index);

			if (!isSafeType(entity.getSprite())
					&& (type == 18 || type == 17 || type == 28 || type == 4 || type == 36)) {

				this.relDist = entity.getX() - this.viewOffset;
				// With a screen width of 240 the upper limit is 120 + 60 = 180.
				if (this.relDist > minDistance
						&& this.relDist < (Config.screenWidth >> 1) + (Config.screenWidth >> 2)
						&& entity.getSprite().getId() == type) {

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Finds the nearest non-safe item with id 31, 36 or 28 lying more than minDistance ahead of
	 * viewOffset, and reports whether its id equals type; on equal x the earlier list entry wins.
	 */
	public final boolean hasTypeAhead(int type, int minDistance) {
		int id = -1;
		int nearestX = Integer.MAX_VALUE;
		int count = this.items.size(); // number of total items in the level

		for (int index = 0; index < count; ++index) {
			Entity entity; // get each item
			entity = (Entity) this.items.elementAt(index);

			if (!isSafeType(entity.getSprite())
					&& (entity.getSprite().getId() == 31 || entity.getSprite().getId() == 36
							|| entity.getSprite().getId() == 28)
					&& entity.getX() < nearestX) {

				if (entity.getX() - this.viewOffset > minDistance) {

					id = entity.getSprite().getId();
					nearestX = entity.getX();
				}
			}
		}

		// With no qualifying item, id stays -1.
		if (type == id) {
			return true;
		}

		return false;
	}

	/**
	 * Same nearest-item rule as hasTypeAhead, but over Config.trackedTypes.
	 */
	public final boolean hasTrackedTypeAhead(int type, int minDistance) {
		// nearestId stays -1 when no tracked item lies beyond minDistance, so the result is then
		// false unless type is -1.
		int nearestId = -1;
		int nearestX = Integer.MAX_VALUE;
		int count = this.items.size();

		for (int index = 0; index < count; ++index) {
			Entity entity;
			if (!isSafeType((entity = (Entity) this.items.elementAt(index)).getSprite())
					&& contains(Config.trackedTypes, entity.getSprite().getId()) && entity.getX() < nearestX) {
				if (entity.getX() - this.viewOffset > minDistance) {
					nearestId = entity.getSprite().getId();
					nearestX = entity.getX();
				}
			}
		}

		if (type == nearestId) {

			return true;
		}

		return false;
	}

	/**
	 * True when a hazard lies below other (greater y) and below the player, and no more than two
	 * tiles ahead of other, or three in player state 10 (32 or 48 pixels for 16-pixel tiles);
	 * viewOffset cancels out of the gap, and a hazard behind other also passes because the gap has
	 * no lower bound.
	 */
	public final boolean isBlockingAhead(Entity other) {
		for (int index = 0; index < this.items.size(); ++index) {
			if (isHazard(((Entity) this.items.elementAt(index)).getSprite())) { // only hazards in the level count
				Entity hazard = (Entity) this.items.elementAt(index);
				if (other.getY() < hazard.getY()) {
					if (Player.getState() == 10) {
						if (hazard.getX() - this.viewOffset - (other.getX() - this.viewOffset) <= (Config.tileSize << 1)
								+ Config.tileSize && Game.player.getY() < hazard.getY()) {
							return true;
						}
					} else {
						if (hazard.getX() - this.viewOffset - (other.getX() - this.viewOffset) <= Config.tileSize << 1
								&& Game.player.getY() < hazard.getY()) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Can be true only in player state 10: a solid item at most four tiles ahead of other (64
	 * pixels for 16-pixel tiles), again with no lower bound on the gap.
	 */
	public final boolean isSolidAhead(Entity other) {
		for (int index = 0; index < this.items.size(); ++index) {
			if (contains(Config.solidTypes, ((Entity) this.items.elementAt(index)).getSprite().getId())) {
				Entity solid = (Entity) this.items.elementAt(index);
				if (Player.getState() == 10) {
					if (solid.getX() - this.viewOffset - (other.getX() - this.viewOffset) <= Config.tileSize << 2) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Compares the rectangle at each solid item's stored x, and its y plus its y offset, against
	 * other's rectangle with x reduced by viewOffset; the first overlap returns true.
	 */
	public final boolean overlapsSolid(Entity other) {
		Entity solid;
		for (int index = 0; index < this.items.size(); ++index) {
			if (contains(Config.solidTypes, ((Entity) this.items.elementAt(index)).getSprite().getId())
					&& DataUtil.rectsOverlap((solid = (Entity) this.items.elementAt(index)).getX(),
							solid.getY() + solid.getOffsetY(), solid.getSprite().getWidth(),
							solid.getSprite().getHeight(),
							other.getX() - getInstance().viewOffset, other.getY(),
							other.getSprite().getWidth(), other.getSprite().getHeight())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same rectangle test against hazards, but only a RunningEnemy as other can produce true.
	 */
	public final boolean overlapsHazard(Entity other) {
		Entity hazard;
		for (int index = 0; index < this.items.size(); ++index) {
			if (isHazard((hazard = (Entity) this.items.elementAt(index)).getSprite())
					&& DataUtil.rectsOverlap(hazard.getX(), hazard.getY() + hazard.getOffsetY(),
							hazard.getSprite().getWidth(), hazard.getSprite().getHeight(),
							other.getX() - getInstance().viewOffset, other.getY(),
							other.getSprite().getWidth(), other.getSprite().getHeight())
					&& other.getSprite() instanceof RunningEnemy) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Uses the player's x and y directly and narrows its width by a quarter, so a 32-pixel-wide
	 * player tests as 24; hazard y offsets are not added here.
	 */
	public final boolean playerOverlapsHazard() {
		for (int index = 0; index < this.items.size(); ++index) {
			Entity hazard;
			if (isHazard(((Entity) this.items.elementAt(index)).getSprite())
					&& DataUtil.rectsOverlap((hazard = (Entity) this.items.elementAt(index)).getX(), hazard.getY(),
							hazard.getSprite().getWidth(), hazard.getSprite().getHeight(), Game.player.getX(),
							Game.player.getY(),
							Game.player.getWidth() - (Game.player.getWidth() >> 2),
							Game.player.getHeight())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Decides on the first qualifying Rope in list order and is true only if its id is 18.
	 */
	public final boolean hasApproachingItem(int type) {
		// A Rope qualifies when its y is within rowTolerance plus one tile of the player's centre
		// y, its y plus verticalMargin is above groundY, its x plus offsetX is past the player's
		// minimum x, and its width differs from Game's ropeId; nearestX is never lowered, so the
		// first qualifying rope decides.
		Entity entity = null;
		int nearestX = Integer.MAX_VALUE;
		int count = this.items.size();

		for (int index = 0; index < count; ++index) {
			if (!isSafeType((entity = (Entity) this.items.elementAt(index)).getSprite())
					&& entity.getSprite() instanceof Rope) {
				int right = entity.getX() + entity.getOffsetX();
				int distanceY;
				if ((distanceY = Math.abs(entity.getY() - Game.player.getCenterY())) <= Config.rowTolerance
						+ Config.tileSize
						&& entity.getY() + Config.verticalMargin < Config.groundY && entity.getX() < nearestX
						&& right > Game.player.getMinX()
						&& entity.getWidth() != Game.getInstance().ropeId) {

					if (18 == entity.getSprite().getId()) {
						return true;
					}

					return false;
				}
			}
		}

		return false;
	}

	/**
	 * Linear scan; an empty array gives false.
	 */
	public static boolean contains(int[] values, int value) {
		for (int index = 0; index < values.length; ++index) {
			if (values[index] == value) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True when the item's id is listed in Config.safeTypes; paint treats such items as background
	 * and most queries skip them.
	 */
	public static boolean isSafeType(Item item) {
		for (int index = 0; index < Config.safeTypes.length; ++index) {
			if (Config.safeTypes[index] == item.getId()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True when the item's id is listed in Config.hazardTypes.
	 */
	private static boolean isHazard(Item item) {
		for (int index = 0; index < Config.hazardTypes.length; ++index) {
			if (Config.hazardTypes[index] == item.getId()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Places a streamed entity: copies a layer sprite, appends the entity, swaps DummyView
	 * placeholders for real items, initialises the sprite, hides the entity, notifies the listener
	 * and deactivates hazards.
	 */
	private void addItem(Entity entity) {
		if (entity.getSprite() instanceof SpriteLayer) {
			// Each placement gets the layer's copy(), so the child swaps below act on that copy.
			entity.setSprite(((SpriteLayer) entity.getSprite()).copy());
		}

		// While looping, type 5 entities are still prepared below but are not added to items.
		if (!(this.looping && entity.getSprite().getId() == 5)) {
			this.items.addElement(entity); // type 5 is skipped while looping
		}

		Item replacement;
		// The placeholder's level picks the replacement, and the placeholder's visibility and id
		// carry over; when no replacement comes back, the placeholder stays.
		if (entity.getSprite() instanceof DummyView
				&& (replacement = ItemFactory.createReplacement(((Actor) entity.getSprite()).getLevel())) != null) {
			((Actor) replacement).visible = entity.getSprite().visible;
			replacement.setId(entity.getSprite().getId());
			entity.setSprite(replacement);
		}

		if (entity.getSprite() instanceof SpriteLayer) {
			// replace the dummy children of the layer by real items
			SpriteLayer layer = (SpriteLayer) entity.getSprite();
			java.util.Vector children = layer.getItems(); // all sprites inside the layer
			for (int index = 0; index < children.size(); ++index) {
				Entity child;
				Item childReplacement;
				if ((child = (Entity) children.elementAt(index)).getSprite() instanceof DummyView
						&& (childReplacement = ItemFactory
								.createReplacement(((Actor) child.getSprite()).getLevel())) != null) {
					childReplacement.setId(child.getSprite().getId());
					((Actor) childReplacement).visible = child.getSprite().visible;
					child.setSprite(childReplacement);
				}
			}

			// Sizes are recomputed after the swaps, since the children may now differ in size.
			layer.updateHeight();
			layer.updateWidth();
			((SpriteLayer) entity.getSprite()).activate();
		} else if (entity.getSprite() instanceof Actor) {

			((Actor) entity.getSprite()).update();

		}

		entity.setVisible(false);

		if (this.listener != null) {
			// This early return also skips the hazard deactivation below; it happens only when a
			// listener is set.
			if (this.looping && entity.getSprite().getId() == 5) {
				return;
			}
			this.listener.onItemAdded(entity);
		}
		// hazard sprites start deactivated
		Item sprite;
		if ((sprite = entity.getSprite()) instanceof SpriteLayer) // for a sprite layer deactivate its hazard children
		{
			// Only the direct children are checked here; the return below keeps the layer sprite
			// itself out of the hazard test.
			SpriteLayer layerSprite = (SpriteLayer) sprite;

			for (int index = 0; index < layerSprite.getItems().size(); ++index) {
				Entity child;
				child = (Entity) layerSprite.getItems().elementAt(index);

				for (int typeIndex = 0; typeIndex < Config.hazardTypes.length; ++typeIndex) {

					if (child.getSprite().getId() == Config.hazardTypes[typeIndex]) {
						child.getSprite().deactivate(false);
					}
				}
			}
			return;

		}

		for (int typeIndex = 0; typeIndex < Config.hazardTypes.length; ++typeIndex) {
			if (sprite.getId() == Config.hazardTypes[typeIndex]) {
				sprite.deactivate(false);
			}
		}

	}

	/**
	 * Per-frame step: moves the view to offset, wraps to a new chunk if one is pending, places
	 * each streamed item within offset plus lookAhead, processes all live entities, then applies
	 * queued changes; the area arguments form the rectangle passed to each sprite's dispatch.
	 */
	public final void update(int offset, int frame, int lookAhead, int layer, int areaX, int areaY, int areaWidth,
			int areaHeight) {
		this.viewOffset = offset;
		if (this.wrapPending) // [looping] the current chunk is used up, continue with a random one
		{
			Entity last = (Entity) this.items.elementAt(this.items.size() - 1); // get the last item
			this.wrapPending = false;
			// the next chunk starts where the last item ends
			int end = last.getX() + last.getSprite().getWidth();
			// Example: the fourth wrap gives waveCount 4 and a chunk from the high range; chunk 23
			// would set areaIndex to 23 / 5 - 1 = 3.
			++waveCount;
			// readIndex restarts here because loadChunk does not reset it.
			this.readIndex = 0;
			this.baseOffset = end;
			int chunk;
			if (waveCount % 4 == 0) // [looping] every fourth wave takes a chunk from index 31 on
			{
				chunk = GameUtils.randomInRange(31, this.chunks.size() - 1);
				Game.areaIndex = chunk / 5 - 1;
				this.loadChunk(chunk);
			} else // [looping]
			{
				chunk = GameUtils.randomInRange(10, 29); // [looping] index of the chunk to load
				Game.areaIndex = chunk / 5 - 1;
				this.loadChunk(chunk); // [looping]
			}
		}

		if (streaming) {
			// Only the current item is tested first; once it is placed, reading continues while
			// each newly read item is also within reach, so several items can appear in one frame.
			if (this.currentItem != null && isBehind(offset, lookAhead, this.currentItem)) {
				this.addItem(this.currentItem);

				boolean hasNext = this.readNextItem();
				do {
					if (!hasNext || !isBehind(offset, lookAhead, this.currentItem)) {
						break;
					}
					this.addItem(this.currentItem);
				} while (this.readNextItem());
			}

			for (int index = 0; index < this.items.size(); ++index) // loop through each item and process it
			{
				Entity entity;
				(entity = (Entity) this.items.elementAt(index)).unlink();
				entity.setOffsetX(0);
				entity.setOffsetY(0);
				// A removal shifts the next entity into this slot, so the index steps back to
				// visit it.
				if (this.processItem(entity, offset, 0, lookAhead, layer, areaX, areaY, areaWidth, areaHeight) < 0) {
					--index;
				}
			}
		}

		this.flushPending();
	}

	/**
	 * Adds run before removes, so an entity queued both ways in the same frame ends up removed, or
	 * disabled when it carries a tile.
	 */
	private void flushPending() {
		while (this.pendingAdd.size() > 0) {
			Entity entity = (Entity) this.pendingAdd.elementAt(0);
			if (!(this.looping && entity.getSprite().getId() == 5)) {
				this.items.addElement(entity); // add item
			}

			this.pendingAdd.removeElementAt(0);
		}

		while (this.pendingRemove.size() > 0) // if theres items to be removed then remove them
		{
			Entity entity;
			if ((entity = (Entity) this.pendingRemove.elementAt(0)).getTile() != null) // tiles are disabled, not removed
			{
				entity.setEnabled(false);
			} else {
				this.items.removeElement(entity); // else remove the item
			}

			this.pendingRemove.removeElementAt(0);
		}
	}

	/**
	 * Like the processing half of update, but it streams in no items, unlinks nothing, handles no
	 * wrap and ignores the streaming flag.
	 */
	public final void refresh(int offset, int frame, int lookAhead, int layer, int areaX, int areaY, int areaWidth,
			int areaHeight) {
		this.viewOffset = offset;

		for (int index = 0; index < this.items.size(); ++index) {
			Entity entity = (Entity) this.items.elementAt(index);
			entity.setOffsetX(0);
			entity.setOffsetY(0);
			if (this.processItem(entity, offset, 0, lookAhead, layer, areaX, areaY, areaWidth, areaHeight) < 0) {
				--index;
			}
		}

		this.flushPending();
	}

	/**
	 * Returns -1 when the entity was removed from items, otherwise 1. Children of a layer are
	 * positioned relative to the layer through their offsets. A negative child result stops the
	 * remaining children; the layer itself stays in items.
	 */
	private int processItem(Entity entity, int offset, int nesting, int lookAhead, int layer, int areaX, int areaY,
			int areaWidth, int areaHeight) {
		// A layer leaving the view is removed whole before its children are looked at.
		if (entity.getSprite() instanceof SpriteLayer && this.shouldRemove(offset, entity)) {
			for (int index = 0; index < this.items.size(); ++index) {
				if (this.items.elementAt(index).equals(entity)) {
					this.items.removeElementAt(index);
				}
			}

			if (this.listener != null) {
				this.listener.onItemRemoved(entity);
			}

			if (this.readIndex >= this.itemCount - 1) {
				this.items.size();
			}

			return -1;
		}

		if (entity.getSprite() instanceof SpriteLayer) {
			SpriteLayer layerSprite;
			int count = (layerSprite = (SpriteLayer) entity.getSprite()).getItems().size();
			for (int index = 0; index < count; ++index) {
				Entity child = (Entity) layerSprite.getItems().elementAt(index);
				if (entity.getSprite() instanceof SpriteLayer) {
					// Children hold positions relative to the layer, so the layer's x and y become
					// their offsets.
					child.setOffsetX(entity.getX());
					child.setOffsetY(entity.getY());
				}

				if (this.processItem(child, offset, nesting, lookAhead, layer, areaX, areaY, areaWidth,
						areaHeight) < 0) {
					return 1;
				}
			}
		} else {
			if (this.shouldRemove(offset, entity)) {
				// Tile entities are never removed here, so they stay in items.
				if (entity.getTile() != null) {
					return 1;
				}

				for (int index = 0; index < this.items.size(); ++index) {
					if (this.items.elementAt(index).equals(entity)) {
						this.items.removeElementAt(index);
					}
				}

				entity.setVisible(false);
				if (entity.getSprite() instanceof SpriteLayer) {
					((SpriteLayer) entity.getSprite()).activate();
				}

				if (this.listener != null) {
					this.listener.onItemRemoved(entity);
				}

				if (this.readIndex >= this.itemCount - 1) {
					this.items.size();
				}

				return -1;
			}

			// When the area is non-empty and the sprite is visible, dispatch may return an entity;
			// it is reported once to onItemTouched, since it is then marked visible and later
			// returns of it are ignored; without a listener it stays unmarked.
			if (areaWidth > 0 && areaHeight > 0 && entity.getSprite().visible) {
				Entity spawned;
				if ((spawned = entity.getSprite().dispatch(areaX, areaY, areaWidth, areaHeight, entity)) != null
						&& !spawned.isVisible()) {
					if (this.listener != null) {
						spawned.setVisible(true);
						this.listener.onItemTouched(spawned);
					}
				}
			}
		}

		return 1;
	}

	private boolean shouldRemove(int offset, Entity entity) {
		// A running enemy that is not done is removed once its right edge passes the right screen
		// edge; a done one is removed once its x falls left of the view.
		if (entity.getSprite() instanceof RunningEnemy) {
			if (!((RunningEnemy) entity.getSprite()).isDone()
					&& entity.getX() + entity.getSprite().getWidth()
							+ entity.getOffsetX() > offset + Config.screenWidth) {
				return true;
			}

			if (((RunningEnemy) entity.getSprite()).isDone()) {
				if (entity.getX() - this.viewOffset < 0) {
					return true;
				}
			}
		} else if (entity.getSprite() instanceof Rope) {
			// A rope's extent is measured from its x plus the sprite height.
			if (entity.getX() + entity.getSprite().getHeight()
					+ entity.getOffsetX() < offset) {
				// In mode 6 the first Rope leaving the view is hooked instead of removed, and
				// this happens once until the hook flag is cleared.
				if (Player.getState() == 6 && !Player.isHookUsed()) {
					Player.setHookUsed(true);
					((Rope) entity.getSprite()).setHooked(true);
					((Rope) entity.getSprite()).setInFlight(false);
					return false;
				}
				return true;
			}
		} else if (entity.getX() + entity.getSprite().getWidth()
				+ entity.getOffsetX() < offset)
				{

			// Other sprites go once their right edge falls left of offset: x 100, width 20 and
			// offset 121 give 120 < 121.
			return true;
		}

		return false;
	}

	/**
	 * An entity is due for placement when its left edge is at most lookAhead past offset: with
	 * offset 300 and lookAhead 240, x 540 is placed and x 541 waits.
	 */
	private static boolean isBehind(int offset, int lookAhead, Entity entity) {
		return entity.getX() + entity.getOffsetX() <= offset + lookAhead;
	}

	/**
	 * Reads the header (a link flag, a two-byte definition count, then for each definition a
	 * one-byte type followed by its own data), the two-byte chunk count and the four-byte chunk
	 * sizes, then keeps only chunk number level as dataStream.
	 */
	public final void load(int level, InputStream stream) throws IOException {
		this.wrapPending = false;
		this.looping = false;
		this.baseOffset = 0;
		this.defs.removeAllElements();
		this.items.removeAllElements();
		this.readIndex = 0;
		this.itemCount = 0;
		linkEnabled = DataUtil.readBoolean(stream);
		int defCount = DataUtil.readUnsigned(stream, 2);

		for (int index = 0; index < defCount; ++index) {
			int type;
			Item def;
			// When ItemFactory returns null, a DummyView placeholder is used, so each definition
			// still consumes its data from the stream.
			if ((def = ItemFactory.createItem(type = DataUtil.readUnsigned(stream, 1))) == null) {
				def = new DummyView();
			}

			if (def instanceof SpriteLayer) {
				System.out.println();
			}

			if (def instanceof Actor) {
				((Actor) def).setLevel(type);
			}

			def.load(stream);
			this.defs.addElement(def);
		}

		int chunkCount;
		int[] sizes = new int[chunkCount = DataUtil.readUnsigned(stream, 2)];

		for (int index = 0; index < chunkCount; ++index) {
			sizes[index] = DataUtil.readUnsigned(stream, 4);
		}

		// Earlier chunks are skipped by their sizes to reach chunk level.
		for (int index = 0; index < level; ++index) {
			stream.skip(sizes[index]);
		}

		byte[] data = new byte[sizes[level]];
		stream.read(data);
		this.dataStream = new ByteArrayInputStream(data);
		this.itemCount = DataUtil.readUnsigned(this.dataStream, 2);
		// Primes currentItem so the first update can place it.
		this.readNextItem();
		stream.close();
	}

	/**
	 * Reads the same header as load, but keeps every chunk in chunks and starts looping play with
	 * chunk 10, skipping items of id 6.
	 */
	public final void loadLevelSet(InputStream stream, int level) throws IOException {
		this.wrapPending = false;
		this.looping = true;
		this.baseOffset = 0;
		this.loopItemType = 6;
		this.defs.removeAllElements();
		this.chunks.removeAllElements();
		this.items.removeAllElements();
		this.readIndex = 0;
		this.itemCount = 0;
		linkEnabled = DataUtil.readBoolean(stream);
		int defCount = DataUtil.readUnsigned(stream, 2);
		Game.areaIndex = 0;

		for (int index = 0; index < defCount; ++index) {
			int type;
			Item def;
			if ((def = ItemFactory.createItem(type = DataUtil.readUnsigned(stream, 1))) == null) {
				def = new DummyView();
			}

			if (def instanceof Actor) {
				((Actor) def).setLevel(type);
			}

			def.load(stream);
			this.defs.addElement(def);
		}

		int chunkCount;
		int[] sizes = new int[chunkCount = DataUtil.readUnsigned(stream, 2)];

		for (int index = 0; index < chunkCount; ++index) {
			sizes[index] = DataUtil.readUnsigned(stream, 4);
		}

		for (int index = 0; index < sizes.length; ++index) {
			byte[] data = new byte[sizes[index]];
			stream.read(data);
			this.chunks.addElement(data);
		}

		// waveCount restarts, so the first high-range chunk comes on the fourth wrap.
		waveCount = 0;
		this.loadChunk(10);
		stream.close();
	}

	/**
	 * Switches dataStream to a stored chunk and primes its first item; callers reset readIndex and
	 * baseOffset beforehand, and errors are printed rather than thrown.
	 */
	private void loadChunk(int chunk) {
		try {
			this.dataStream = new ByteArrayInputStream((byte[]) this.chunks.elementAt(chunk));
			this.itemCount = DataUtil.readUnsigned(this.dataStream, 2);
			this.readNextItem();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Integer math truncates: 50 and 10 give 55, but 7 and 10 give 7 + 70 / 100 = 7.
	 */
	public static int addPercent(int value, int percent) {
		return value + value * percent / 100;
	}

	/**
	 * Applies to items read afterwards; items already read keep their scale.
	 */
	public static void setScalePercent(int percent) {
		scalePercent = percent;
	}

	/**
	 * Reads the chunk's next item into currentItem, returning false and clearing it once itemCount
	 * items have been read; errors are printed and also give false.
	 */
	private boolean readNextItem() {
		try {

			if (this.readIndex < this.itemCount) {
				this.readIndex++;
				this.currentItem = new Entity();
				this.currentItem.read(this.dataStream);

				if (this.currentItem.getSprite() instanceof SpriteLayer) {
					((SpriteLayer) this.currentItem.getSprite()).updateHeight();
					((SpriteLayer) this.currentItem.getSprite()).updateWidth();
				}
				// The entity and its layer sprite are both scaled by the same percent.
				this.currentItem.scale(scalePercent);
				Entity item = this.currentItem;
				if (item.getSprite() instanceof SpriteLayer) {
					((SpriteLayer) item.getSprite()).scale(scalePercent);
				}

				if (linkEnabled) // place a flipped item right after the item it is linked to
				{
					if (this.currentItem.isFlipped()) {
						// The partner is the first live item whose width equals this one's.
						int linkWidth = this.currentItem.getWidth();
						Entity partner;
						int index = 0;

						while (true) {
							if (index >= this.items.size()) {
								partner = null;
								break;
							}

							Entity candidate = (Entity) this.items.elementAt(index);
							if (linkWidth == candidate.getWidth()) {
								partner = candidate;
								break;
							}

							++index;
						}

						if (partner != null) {
							// partner already has the base offset, added to every item below
							this.currentItem.setX(partner.getX() + partner.getSprite().getWidth() - this.baseOffset);
						}
					}
				}

				// Example: a partner at x 500 (already shifted) with sprite width 60 and
				// baseOffset 400 is set to 160 above, which becomes 560 here, flush with the
				// partner's right edge.
				this.currentItem.setX(this.currentItem.getX() + this.baseOffset);
				// With no camera mode, the first safe ImageItem read fixes the ground line, unless
				// one is already set.
				if (this.currentItem.getSprite() instanceof ImageItem && Game.cameraMode == -1
						&& isSafeType(this.currentItem.getSprite()) && !Game.baseYSet) {
					Config.groundY = this.currentItem.getY() + Config.groundOffset;
					Game.player.groundY = this.currentItem.getY() + Config.groundOffset;
					Game.baseYSet = true;
				}

				// While looping, items of loopItemType are skipped by reading on, and each skipped
				// item still counts toward readIndex.
				if (this.looping && this.currentItem.getSprite().getId() == this.loopItemType) {
					return this.readNextItem();
				}

				return true;
			}

			this.currentItem = null;
			// In looping mode an exhausted chunk becomes a pending wrap, which the next update
			// handles.
			if (this.looping) {
				this.wrapPending = true;
			}

			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the first definition with the id, or null when none matches.
	 */
	public final Item findDef(int id) {
		for (int i = 0; i < this.defs.size(); i++) {
			Item def;

			if ((def = (Item) this.defs.elementAt(i)).getId() == id) {

				return def;
			}
		}

		return null;
	}
	private boolean active = false;
	private int level = 0;

	/**
	 * Active while a level of the escape modes is played; the looping set and the tutorial run
	 * with it inactive.
	 */
	public final void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isActive() {
		return this.active;
	}

	/**
	 * Chooses the level of the current difficulty that the next start plays, counted from 0.
	 */
	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getLevel() {
		return this.level;
	}

	public final boolean hasNextLevel() {
		// With levelCount 10, level 8 has a next level and level 9 does not.
		return this.level + 1 < LevelSelectScreen.levelCount;
	}

	/**
	 * Share of the chunk's items read so far, in percent.
	 */
	public final int getProgress() {
		if (this.itemCount == 0) {
			return 100;
		}
		// Example: 15 of 60 items read gives 25; a chunk with no items reports 100.
		return this.readIndex * 100 / this.itemCount;
	}

	/**
	 * True once every item of the chunk has been read and has left the view.
	 */
	public final boolean isFinished() {
		// Tile entities are disabled rather than removed, so this stays false while any of them
		// remains in items; queued removals are not checked.
		return this.currentItem == null && this.items.size() == 0 && this.pendingAdd.size() == 0;
	}
}
