package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

	/** Waits until the game (Game) is in this state. */
	static void waitGame(int state) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (Game.getState() != state && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(state, Game.getState());
	}

	/** A control of the game's menu (pause, end of level, end of tutorial), once it is open. */
	static Control gameControl(int id) throws Exception {
		Field f = Game.class.getDeclaredField("menu");
		f.setAccessible(true);
		long end = System.currentTimeMillis() + 5000;
		while (f.get(Game.getInstance()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return UiUtil.getChild((Menu) f.get(Game.getInstance()), id);
	}

	static void tapControl(Control control) throws Exception {
		tap(UiUtil.getScreenX(control) + (control.getWidth() >> 1),
				UiUtil.getScreenY(control) + (control.getHeight() >> 1));
	}

	/** A touch at (x, y) of the landscape frame, as the portrait screen reports it. */
	static void tap(int x, int y) throws Exception {
		MainCanvas.instance().pointerPressed(Config.screenHeight - y, x);
		Thread.sleep(100);
		MainCanvas.instance().pointerReleased(Config.screenHeight - y, x);
		Thread.sleep(300);
	}

	/** A drag from (x, y) to (x2, y2) of the landscape frame, in four moves. */
	static void drag(int x, int y, int x2, int y2) throws Exception {
		MainCanvas.instance().pointerPressed(Config.screenHeight - y, x);
		for (int i = 1; i <= 4; i++) {
			Thread.sleep(50);
			MainCanvas.instance().pointerDragged(Config.screenHeight - (y + (y2 - y) * i / 4), x + (x2 - x) * i / 4);
		}
		MainCanvas.instance().pointerReleased(Config.screenHeight - y2, x2);
		Thread.sleep(300);
	}

	/** A key pressed and released. */
	static void key(int keyCode) throws Exception {
		MainCanvas.instance().keyPressed(keyCode);
		Thread.sleep(100);
		MainCanvas.instance().keyReleased(keyCode);
		Thread.sleep(300);
	}

	/**
	 * Ends the running game MIDlet and starts a new one as the emulator does; the record stores
	 * stay, as do the classes' static fields but the ones reset here. Returns the new canvas.
	 */
	static MainCanvas restart() throws Exception {
		MainCanvas old = MainCanvas.instance();
		org.microemu.MIDletBridge.getMIDletAccess(com.garlevel.knighttestgame.GladiatorEscapeMidlet.getInstance())
				.destroyApp(true);
		// what a new process starts with: no language screen built yet, no touch seen, an idle menu
		// event queue
		Field built = LanguageManager.class.getDeclaredField("initialized");
		built.setAccessible(true);
		built.setBoolean(null, false);
		MainCanvas.touchPressed = false;
		EventDispatcher.getInstance().reset();
		((org.microemu.app.Common) org.microemu.MIDletBridge.getMicroEmulator()).initMIDlet(true);
		long end = System.currentTimeMillis() + 20000;
		while (MainCanvas.instance() == old && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return game();
	}

	/** Waits until the phone shows a screen of this type (a Form, an Alert, ...) and returns it. */
	static javax.microedition.lcdui.Displayable waitScreen(Class type) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!type.isInstance(screen()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(type, screen() == null ? null : screen().getClass());
		return screen();
	}

	/** The screen the phone shows. */
	static javax.microedition.lcdui.Displayable screen() {
		return org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	/** Chooses the command with this label on the screen shown, as its soft key does. */
	static void command(String label) throws Exception {
		javax.microedition.lcdui.Displayable shown = screen();
		java.lang.reflect.Method getCommands = javax.microedition.lcdui.Displayable.class
				.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		java.util.Vector commands = (java.util.Vector) getCommands.invoke(shown);
		for (int i = 0; i < commands.size(); i++) {
			javax.microedition.lcdui.Command command = (javax.microedition.lcdui.Command) commands.elementAt(i);
			if (command.getLabel().equals(label)) {
				org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, shown);
				Thread.sleep(300);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + shown);
	}

	/** Waits until this MIDlet has ended (the emulator's launcher takes over). */
	static void waitEnded(javax.microedition.midlet.MIDlet midlet) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (org.microemu.MIDletBridge.getCurrentMIDlet() == midlet && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(org.microemu.MIDletBridge.getCurrentMIDlet() != midlet);
	}

	/** Collects the texts of the emulator's messages, e.g. its answer to platformRequest. */
	static java.util.Vector messages() {
		final java.util.Vector texts = new java.util.Vector();
		org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				texts.addElement(text);
			}
		});
		return texts;
	}
}
