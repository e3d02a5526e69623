package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Translations of the rate prompt's texts. They are read once from "/strings_" + locale + ".txt"
 * (UTF-8 lines "key=text"); a key with no translation is shown as it is.
 */
public final class StringTable {
	private static StringTable instance;
	private Hashtable texts = new Hashtable();

	private StringTable(String locale) {
		try {
			InputStream in = getClass().getResourceAsStream("/strings_" + locale + ".txt");
			if (in == null) {
				return;
			}
			byte[] data = new byte[in.available()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			String all = new String(data, 0, read, "UTF-8");
			int start = 0;
			while (start < all.length()) {
				int end = all.indexOf('\n', start);
				if (end < 0) {
					end = all.length();
				}
				String line = all.substring(start, end).trim();
				int eq = line.indexOf('=');
				if (eq > 0) {
					texts.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
				start = end + 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The table of the given locale, or of the phone's own locale (microedition.locale) for null;
	 * made on the first call, later calls return that table.
	 */
	public static StringTable getInstance(String locale) {
		if (instance == null) {
			if (locale == null) {
				locale = System.getProperty("microedition.locale");
			}
			if (locale == null) {
				locale = "en";
			}
			instance = new StringTable(locale);
		}
		return instance;
	}

	public final String getString(String key) {
		String text = (String) texts.get(key);
		return text == null ? key : text;
	}
}
