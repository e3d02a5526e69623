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
	private static MainCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		canvas = Phone.game();
	}

	@Test
	public void job1StartupReachesLanguageChoice() throws Exception {
		Phone.waitState(1);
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
		Phone.waitState(1);
		canvas.keyPressed(52); // the rotated frame's down
		canvas.keyPressed(Phone.SOFT_KEY_LEFT);
		Phone.waitState(6);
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
		Phone.waitState(6);
		Menu main = (Menu) Phone.field("mainMenu");
		assertTrue(BitReader.getChild(main, 8) instanceof ToggleIconControl);
		assertEquals("Jouer", ((MenuForm) BitReader.getChild(main, 3)).getText());
		assertNotNull(ChallengeModeScreen.currentScreen);
	}

	@Test
	public void job5SplashChoiceOpensTheSoundQuestion() throws Exception {
		Phone.waitState(6);
		Phone.tap(320, 180);
		Phone.waitState(7);
	}

	@Test
	public void job6BothAnswersOpenTheMainMenu() throws Exception {
		Phone.waitState(7);
		MusicPlayer.getInstance().setMuted(false);
		// bottom-right answer (Yes) keeps the music
		Phone.tap(Config2.screenWidth - 20, Config2.screenHeight - 10);
		Phone.waitState(9);
		assertFalse(MusicPlayer.getInstance().isMuted());
		canvas.setState(7);
		canvas.keyReleased(Phone.SOFT_KEY_RIGHT);
		Phone.waitState(9);
		assertTrue(MusicPlayer.getInstance().isMuted());
	}

	@Test
	public void job7MainMenuTogglesSoundAndOpensModes() throws Exception {
		Phone.waitState(9);
		Menu main = (Menu) Phone.field("mainMenu");
		Canvas2 sound = BitReader.getChild(main, 8);
		Phone.tapControl(sound);
		assertFalse(MusicPlayer.getInstance().isMuted());
		Thread.sleep(300);
		Field toggled = ToggleIconControl.class.getDeclaredField("toggled");
		toggled.setAccessible(true);
		assertFalse(toggled.getBoolean(sound));
		Phone.tapControl(BitReader.getChild(main, 3));
		Phone.waitState(12);
	}
}
