package unnamed;

/**
 * Key codes of the two soft keys: softKey1 is the left one and softKey2 the right one, with the
 * codes most MIDP phones (and MicroEmulator's default device) report.
 */
public final class Keys {
	public static int softKey1 = -6;
	public static int softKey2 = -7;
}
