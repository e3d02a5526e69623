package unnamed;

/**
 * Texts of the rate prompt and RateMyApp. The project ships no translations of them, so the text
 * for a key is the key itself.
 */
public final class StringTable {
	private static StringTable instance;

	private StringTable() {
	}

	/** The one table; callers pass null for the phone's own locale, which no table depends on. */
	public static StringTable getInstance(String locale) {
		if (instance == null) {
			instance = new StringTable();
		}
		return instance;
	}

	public final String getString(String key) {
		return key;
	}
}
