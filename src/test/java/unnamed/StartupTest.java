package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 1 to 7: the game MIDlet, started in MicroEmulator, goes from its logo through the language
 * choice, the loader, the splash and the sound question to the main menu, driven by the same key
 * and pointer calls the phone makes. The methods run in name order, one job each, on one start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupTest {
	private static final int SOFT_KEY_LEFT = -6;
	private static final int SOFT_KEY_RIGHT = -7;
	private static MainCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		Phone.boot("com.garlevel.knighttestgame.GladiatorEscapeMidlet");
		long end = System.currentTimeMillis() + 20000;
		while ((canvas = MainCanvas.instance()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertNotNull(canvas);
	}

	@Test
	public void job1StartupReachesLanguageChoice() throws Exception {
		waitState(1);
		assertEquals(640, Config2.screenWidth);
		assertEquals(360, Config2.screenHeight);
		assertNotNull(GameCanvas.getInstance());
		// the start-up font is built with the charset of textinitial's text 3
		assertTrue(canvas.getLanguageSelector().getText(3).indexOf('A') >= 0);
	}

	@Test
	public void job2LanguageMenuSendsTheTouchedLanguage() throws Exception {
		// the same file, read as LanguageManager reads it, answers a touch on French (id 5)
		Menu menu = BitReader.loadMenu(TileMap.readResource("/languageExport.menuex"), 240, 320,
				Config2.screenWidth, Config2.screenHeight, true);
		final Vector events = new Vector();
		menu.setListener(new EventListener() {
			public void handleEvent(Event event) {
				events.addElement(event);
			}
		});
		Canvas2 french = BitReader.getChild(menu, 5);
		int x = BitReader.spanWidth(french) + (french.getWidth() >> 1);
		int y = BitReader.spanHeight(french) + (french.getHeight() >> 1);
		menu.pointerPressed(x, y);
		menu.pointerReleased(x, y);
		Event chosen = null;
		for (int i = 0; i < 50 && chosen == null; i++) {
			menu.paint(javax.microedition.lcdui.Image.createImage(640, 360).getGraphics());
			for (int j = 0; j < events.size(); j++) {
				if (((Event) events.elementAt(j)).getType() == 4) {
					chosen = (Event) events.elementAt(j);
				}
			}
		}
		// a chosen menu takes no input until it is reset, as the game's menus are
		EventDispatcher.getInstance().reset();
		assertNotNull(chosen);
		assertEquals(5, chosen.getSource().getId());
	}

	@Test
	public void job2and3PrimarySoftKeyPicksFrenchTextsAndFont() throws Exception {
		waitState(1);
		canvas.keyPressed(52); // the rotated frame's down
		canvas.keyPressed(SOFT_KEY_LEFT);
		waitState(6);
		assertEquals(1, canvas.getLanguageSelector().getLanguageIndex());
		Vector strings = canvas.getStrings();
		assertEquals(85, strings.size());
		assertEquals("Activer le son ?", strings.elementAt(11));
		assertTrue(Config2.font == Config2.theme);
		assertTrue(Config2.theme.stringWidth("é") > 0);
		assertNotNull(canvas.levelSelect);
	}

	@Test
	public void job4LoaderBuildsTheMenus() throws Exception {
		waitState(6);
		Menu main = (Menu) field("mainMenu");
		assertTrue(BitReader.getChild(main, 8) instanceof ToggleIconControl);
		assertEquals("Jouer", ((MenuForm) BitReader.getChild(main, 3)).getText());
		assertNotNull(ChallengeModeScreen.currentScreen);
	}

	@Test
	public void job5SplashChoiceOpensTheSoundQuestion() throws Exception {
		waitState(6);
		tap(320, 180);
		waitState(7);
	}

	@Test
	public void job6BothAnswersOpenTheMainMenu() throws Exception {
		waitState(7);
		MusicPlayer.getInstance().setMuted(false);
		// bottom-right answer (Yes) keeps the music
		tap(Config2.screenWidth - 20, Config2.screenHeight - 10);
		waitState(9);
		assertFalse(MusicPlayer.getInstance().isMuted());
		canvas.setState(7);
		canvas.keyReleased(SOFT_KEY_RIGHT);
		waitState(9);
		assertTrue(MusicPlayer.getInstance().isMuted());
	}

	@Test
	public void job7MainMenuTogglesSoundAndOpensModes() throws Exception {
		waitState(9);
		Menu main = (Menu) field("mainMenu");
		Canvas2 sound = BitReader.getChild(main, 8);
		tapControl(sound);
		assertFalse(MusicPlayer.getInstance().isMuted());
		Thread.sleep(300);
		Field toggled = ToggleIconControl.class.getDeclaredField("toggled");
		toggled.setAccessible(true);
		assertFalse(toggled.getBoolean(sound));
		tapControl(BitReader.getChild(main, 3));
		waitState(12);
	}

	private static void tapControl(Canvas2 control) throws Exception {
		tap(BitReader.spanWidth(control) + (control.getWidth() >> 1),
				BitReader.spanHeight(control) + (control.getHeight() >> 1));
	}

	/** A touch at (x, y) of the landscape frame, as the portrait screen reports it. */
	private static void tap(int x, int y) throws Exception {
		canvas.pointerPressed(Config2.screenHeight - y, x);
		Thread.sleep(100);
		canvas.pointerReleased(Config2.screenHeight - y, x);
		Thread.sleep(300);
	}

	private static Object field(String name) throws Exception {
		Field f = MainCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(canvas);
	}

	private static void waitState(int state) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (((Integer) field("canvasState")).intValue() != state && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(state, ((Integer) field("canvasState")).intValue());
	}
}
