package unnamed;

/**
 * Adapts texts to the phone's platform.
 */
public final class PlatformCheck {

	/**
	 * Command labels are kept in capitals on Series 40 phones, which show them that way; elsewhere
	 * only the first letter stays a capital, so "RATE US" becomes "Rate us".
	 */
	public static String normalizeCase(String text) {
		String platform = System.getProperty("microedition.platform");
		if (text.length() == 0 || platform != null && platform.startsWith("Nokia")
				&& platform.indexOf("S60") < 0) {
			return text;
		}
		return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
	}
}
