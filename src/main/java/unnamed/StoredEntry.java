package unnamed;

/**
 * Holds a name, size and timestamp; the constructor ignores its argument.
 */
final class StoredEntry
{
	long timestamp;
	String name;
	int size;

	StoredEntry(ScoreScreen screen) {
	}
}
