package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

/**
 * Starts MicroEmulator once per test JVM, headless, with in-memory record stores, so that tests can
 * use the MIDP classes (Image, Font, Display, RecordStore) and the MIDlet the emulator starts; and
 * drives the game's MainCanvas as the phone does (keys, touches on the rotated screen).
 */
final class Phone {
	static final String GAME = "com.garlevel.knighttestgame.GladiatorEscapeMidlet";
	static final int SOFT_KEY_LEFT = -6;
	static final int SOFT_KEY_RIGHT = -7;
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

	/** Starts the game and returns its canvas once it exists. */
	static MainCanvas game() throws Exception {
		boot(GAME);
		long end = System.currentTimeMillis() + 20000;
		while (MainCanvas.instance() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertNotNull(MainCanvas.instance());
		return MainCanvas.instance();
	}

	/** Starts the game and takes it to the main menu: English, the splash, sound off. */
	static MainCanvas toMainMenu() throws Exception {
		MainCanvas canvas = game();
		waitState(1);
		canvas.keyPressed(SOFT_KEY_LEFT);
		waitState(6);
		tap(320, 180);
		waitState(7);
		canvas.keyReleased(SOFT_KEY_RIGHT);
		waitState(9);
		return canvas;
	}

	static int state() throws Exception {
		return ((Integer) field("canvasState")).intValue();
	}

	static void waitState(int state) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (state() != state && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(state, state());
	}

	/** A private field of the canvas. */
	static Object field(String name) throws Exception {
		Field f = MainCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(MainCanvas.instance());
	}

	static void tapControl(Canvas2 control) throws Exception {
		tap(BitReader.spanWidth(control) + (control.getWidth() >> 1),
				BitReader.spanHeight(control) + (control.getHeight() >> 1));
	}

	/** A touch at (x, y) of the landscape frame, as the portrait screen reports it. */
	static void tap(int x, int y) throws Exception {
		MainCanvas.instance().pointerPressed(Config2.screenHeight - y, x);
		Thread.sleep(100);
		MainCanvas.instance().pointerReleased(Config2.screenHeight - y, x);
		Thread.sleep(300);
	}

	/** A key pressed and released. */
	static void key(int keyCode) throws Exception {
		MainCanvas.instance().keyPressed(keyCode);
		Thread.sleep(100);
		MainCanvas.instance().keyReleased(keyCode);
		Thread.sleep(300);
	}
}
