package unnamed;

/**
 * What one run of the program remembers about its games: whether play was entered through the
 * modes screen (which skips the tutorial), and how many levels have ended since start.
 */
public final class Session {
	private boolean resumed;
	private int count;

	public final void setResumed(boolean resumed) {
		this.resumed = resumed;
	}

	public final boolean isResumed() {
		return resumed;
	}

	public final void countLevel() {
		count++;
	}

	/**
	 * Levels ended, won or lost, since the program started.
	 */
	public final int getCount() {
		return count;
	}
}
