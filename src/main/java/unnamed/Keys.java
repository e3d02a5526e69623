package unnamed;

/**
 * Key codes of the left and right soft keys, with the codes most MIDP phones (and MicroEmulator's
 * default device) report.
 */
public final class Keys {
	public static int leftSoftKey = -6;
	public static int rightSoftKey = -7;
}
