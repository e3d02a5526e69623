package unnamed;

/**
 * Starts MicroEmulator once per test JVM, headless, with in-memory record stores, so that tests can
 * use the MIDP classes (Image, Font, Display, RecordStore) and the MIDlet the emulator starts.
 */
final class Phone {
	private static boolean started;

	private Phone() {
	}

	static synchronized void boot(String midletClass) {
		if (started) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "360", "640", midletClass });
		started = true;
	}
}
