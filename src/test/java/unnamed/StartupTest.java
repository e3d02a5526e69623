package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game MIDlet, started in MicroEmulator, goes from its logo through the language
 * choice, the loader, the splash and the sound question to the main menu, driven by the same key
 * and pointer calls the phone makes. The methods run in name order, one step each, on one start;
 * the case of OK on a language starts the game again to choose once more.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupTest {
	private static MainCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		canvas = Phone.game();
	}

	@Test
	public void step1StartupReachesLanguageChoice() throws Exception {
		Phone.waitState(1);
		assertEquals(640, Config.screenWidth);
		assertEquals(360, Config.screenHeight);
		assertNotNull(Game.getInstance());
		// the start-up font is built with the charset of textinitial's text 3
		assertTrue(canvas.getLanguageSelector().getText(3).indexOf('A') >= 0);
	}

	@Test
	public void step2TapOnFrenchPicksFrenchTextsAndFont() throws Exception {
		Phone.waitState(1);
		Field menu = LanguageManager.class.getDeclaredField("menu");
		menu.setAccessible(true);
		Phone.tapControl(UiUtil.getChild((Menu) menu.get(canvas.getLanguageSelector()), 5));
		Phone.waitState(6);
		assertEquals(1, canvas.getLanguageSelector().getLanguageIndex());
		Vector strings = canvas.getStrings();
		assertEquals(85, strings.size());
		assertEquals("Activer le son ?", strings.elementAt(11));
		assertTrue(Config.font == Config.theme);
		assertTrue(Config.theme.stringWidth("\u00e9") > 0);
		assertNotNull(canvas.levelSelect);
	}

	@Test
	public void step3OkOnALanguageChoosesItAsATapDoes() throws Exception {
		canvas = Phone.restart();
		Phone.waitState(1);
		Phone.key(canvas.getKeyCode(Canvas.DOWN)); // English is selected first, then French
		Phone.key(canvas.getKeyCode(Canvas.FIRE));
		Phone.waitState(6);
		assertEquals(1, canvas.getLanguageSelector().getLanguageIndex());
	}

	@Test
	public void step4LoaderBuildsTheMenus() throws Exception {
		Phone.waitState(6);
		Menu main = (Menu) Phone.field("mainMenu");
		assertTrue(UiUtil.getChild(main, 8) instanceof ToggleIconControl);
		assertEquals("Jouer", ((TextControl) UiUtil.getChild(main, 3)).getText());
		assertNotNull(ChallengeModeScreen.currentScreen);
	}

	@Test
	public void step5SplashTapOrOkOpensTheSoundQuestion() throws Exception {
		Phone.waitState(6);
		Phone.key(canvas.getKeyCode(Canvas.FIRE));
		Phone.waitState(7);
		canvas.setState(6);
		Phone.tap(320, 180);
		Phone.waitState(7);
	}

	@Test
	public void step6BothAnswersOpenTheMainMenu() throws Exception {
		Phone.waitState(7);
		MusicPlayer.getInstance().setMuted(false);
		// bottom-right answer (Yes) keeps the music
		Phone.tap(Config.screenWidth - 20, Config.screenHeight - 10);
		Phone.waitState(9);
		assertFalse(MusicPlayer.getInstance().isMuted());
		canvas.setState(7);
		canvas.keyReleased(Phone.SOFT_KEY_RIGHT);
		Phone.waitState(9);
		assertTrue(MusicPlayer.getInstance().isMuted());
	}

	@Test
	public void step7MainMenuTogglesSoundAndOpensModes() throws Exception {
		Phone.waitState(9);
		Menu main = (Menu) Phone.field("mainMenu");
		Control sound = UiUtil.getChild(main, 8);
		Phone.tapControl(sound);
		assertFalse(MusicPlayer.getInstance().isMuted());
		Thread.sleep(300);
		Field toggled = ToggleIconControl.class.getDeclaredField("toggled");
		toggled.setAccessible(true);
		assertFalse(toggled.getBoolean(sound));
		Phone.tapControl(UiUtil.getChild(main, 3));
		Phone.waitState(12);
	}
}
