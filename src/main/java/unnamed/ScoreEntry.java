package unnamed;

/**
 * Holds a name, size and timestamp; the constructor ignores its argument.
 */
final class ScoreEntry
{
	long timestamp;
	String name;
	int size;

	ScoreEntry(ScoreScreen screen) {
	}
}
