package unnamed;

import java.util.Vector;

/**
 * Snapshot LevelManager.saveState takes of a running level and loadState puts back: the stream
 * position, the pending and placed items, and the game's scroll, progress, counter, timer and
 * ground line.
 */
public final class SaveState {
	private int available;
	private Entity currentItem;
	private Vector items;
	private int scroll;
	private int progress;
	private int counter;
	private int timer;
	private int baseY;
	private int readIndex;

	public final int getAvailable() {
		return available;
	}

	public final void setAvailable(int available) {
		this.available = available;
	}

	public final Entity getCurrentItem() {
		return currentItem;
	}

	public final void setCurrentItem(Entity currentItem) {
		this.currentItem = currentItem;
	}

	/**
	 * Returns a copy, so restoring twice gives the same list.
	 */
	public final Vector getItems() {
		Vector copy = new Vector(items.size());
		for (int i = 0; i < items.size(); i++) {
			copy.addElement(items.elementAt(i));
		}
		return copy;
	}

	/**
	 * Keeps a copy of the list, so later additions and removals in the level do not reach it.
	 */
	public final void setItems(Vector items) {
		this.items = new Vector(items.size());
		for (int i = 0; i < items.size(); i++) {
			this.items.addElement(items.elementAt(i));
		}
	}

	public final int getScroll() {
		return scroll;
	}

	public final void setScroll(int scroll) {
		this.scroll = scroll;
	}

	public final int getProgress() {
		return progress;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final int getCounter() {
		return counter;
	}

	public final void setCounter(int counter) {
		this.counter = counter;
	}

	public final int getTimer() {
		return timer;
	}

	public final void setTimer(int timer) {
		this.timer = timer;
	}

	public final int getBaseY() {
		return baseY;
	}

	public final void setBaseY(int baseY) {
		this.baseY = baseY;
	}

	public final int getReadIndex() {
		return readIndex;
	}

	public final void setReadIndex(int readIndex) {
		this.readIndex = readIndex;
	}
}
