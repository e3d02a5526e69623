package unnamed;

/**
 * One row of the ranking: the user id, name and score; the constructor ignores its argument.
 */
final class ScoreEntry
{
	long userId;
	String name;
	int score;

	ScoreEntry(ScoreScreen screen) {
	}
}
