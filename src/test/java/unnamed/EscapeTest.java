package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Steps on one start of the game, in name order: the escapes' level select,
 * level 1 played to its end by keys and touches, the end menus, and the progress kept over a
 * restart of the MIDlet, or a fresh start where the saved record can't be read.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EscapeTest {
	/** Keys of the portrait phone for the landscape frame: up jumps, down attacks, fire slides. */
	static final int JUMP = -4, ATTACK = -3, SLIDE = -5, SWING_LEFT = -1, SWING_RIGHT = -2;
	private static MainCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		canvas = Phone.toMainMenu();
	}

	/** Main menu, control 3, then the modes screen's control (7 easy, 13 skill): level select. */
	static void openLevelSelect(int mode) throws Exception {
		Phone.tapControl(UiUtil.getChild((Menu) Phone.field("mainMenu"), 3));
		Phone.waitState(12);
		Phone.tapControl(UiUtil.getChild(ChallengeModeScreen.currentScreen, mode));
		Phone.waitState(13);
	}

	/** Taps a cell of the level select's first row (0 to 2), as LevelSelectScreen lays them out. */
	static void tapCell(int cell) throws Exception {
		int width = Config.cellImage.getImage().getWidth(), gap = 8;
		int left = Config.screenWidth - (width * 3 + gap * 2) >> 1;
		int top = (Config.cellImage.getImage().getHeight() >> 1) + gap * 2 + Config.font.getHeight();
		Phone.tap(left + cell * (width + gap) + (width >> 1), top + (Config.cellImage.getImage().getHeight() >> 1));
	}

	static Object get(Class type, Object object, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(object);
	}

	@Test
	public void step1LevelSelectOpensWithLevelOneUnlockedAndPages() throws Exception {
		openLevelSelect(7);
		assertEquals(30, LevelSelectScreen.levelCount);
		tapCell(1); // level 2 is locked
		assertEquals(13, Phone.state());
		// a tap just inside the top edge of the third cell picks it
		int width = Config.cellImage.getImage().getWidth();
		Phone.tap((Config.screenWidth - width * 3 - 16 >> 1) + 2 * (width + 8) + (width >> 1),
				(Config.cellImage.getImage().getHeight() >> 1) + 16 + Config.font.getHeight() + 1);
		assertEquals(2, get(LevelSelectScreen.class, canvas.levelSelect, "selectedIndex"));
		Phone.tap(544, 165); // the arrow to the next page
		assertEquals(1, get(LevelSelectScreen.class, canvas.levelSelect, "pageIndex"));
		Phone.tap(96, 165);
		assertEquals(0, get(LevelSelectScreen.class, canvas.levelSelect, "pageIndex"));
		canvas.keyPressed(Phone.SOFT_KEY_RIGHT); // back
		Phone.waitState(14);
		Phone.waitState(12);
		Phone.tapControl(UiUtil.getChild(ChallengeModeScreen.currentScreen, 13));
		Phone.waitState(13);
		assertEquals(20, LevelSelectScreen.levelCount);
		for (int i = 0; i < 9; i++) {
			Phone.key(-2); // the rotated frame's right: the selection stops on the last level
		}
		assertEquals(19, get(LevelSelectScreen.class, canvas.levelSelect, "selectedIndex"));
		canvas.keyPressed(Phone.SOFT_KEY_RIGHT);
		Phone.waitState(12);
		canvas.keyPressed(Phone.SOFT_KEY_RIGHT);
		Phone.waitState(9);
	}

	@Test
	public void step2LevelOnePlaysToItsEndByKeysAndTouches() throws Exception {
		openLevelSelect(7);
		tapCell(0);
		Phone.waitState(15);
		Phone.waitGame(Game.STATE_RUNNING);
		MusicPlayer.getInstance().setMuted(false);
		Hashtable done = new Hashtable();
		long end = System.currentTimeMillis() + 90000;
		while (Game.getState() == Game.STATE_RUNNING && System.currentTimeMillis() < end) {
			play(done, ((Integer) get(Player.class, null, "selectorPos")).intValue());
			Thread.sleep(5);
		}
		// the world scrolled on to the gate, and every move worked both ways
		assertEquals(Game.STATE_WON, Game.getState());
		assertTrue(Game.scroll > 5000);
		String[] moves = { "jump", "slide", "attack", "swing" };
		for (int i = 0; i < moves.length; i++) {
			assertEquals(moves[i] + " by key", Boolean.TRUE, done.get(moves[i] + " key"));
			assertEquals(moves[i] + " by touch", Boolean.TRUE, done.get(moves[i] + " touch"));
		}
		// the end menu, with stars for the three enemies beaten, and the win music
		Control next = Phone.gameControl(23);
		assertTrue(Phone.gameControl(22) != null && Phone.gameControl(21) != null);
		assertEquals(600, Game.score);
		assertEquals(3, ((LevelInfo) Game.levels.elementAt(0)).getStars());
		assertEquals(1, MusicPlayer.getInstance().getCurrentTrack());
		MusicPlayer.getInstance().setMuted(true);
		Phone.tapControl(next);
		Phone.waitGame(Game.STATE_READY);
		assertEquals(1, Game.getInstance().levelManager.getLevel());

		// level 2 left alone: the player runs into its first hazard; the menu has retry and menu
		Phone.waitGame(Game.STATE_LOST);
		assertEquals(null, Phone.gameControl(23));
		Phone.tapControl(Phone.gameControl(22)); // retry
		Phone.waitGame(Game.STATE_READY);
		Phone.waitGame(Game.STATE_LOST);
		Phone.tapControl(Phone.gameControl(21)); // menu
		Phone.waitState(9);
	}

	/**
	 * One look at the level: the next thing ahead gets its move, the first time of each move by a
	 * touch on its button and then by its key. Records in done which moves answered.
	 */
	static void play(Hashtable done, int selector) throws Exception {
		int state = Player.getState();
		if (state == 10) { // riding the chariot: keep the balance
			if (selector > 20 || selector < -20) {
				String how = done.containsKey("swing touch") ? " key" : " touch";
				press(how, selector > 0 ? SWING_LEFT : SWING_RIGHT, selector > 0 ? 48 : 576, 300);
				int now = ((Integer) get(Player.class, null, "selectorPos")).intValue();
				if (Math.abs(now) < Math.abs(selector)) {
					done.put("swing" + how, Boolean.TRUE);
				}
			}
			return;
		}
		if (state != 0 && state != 6) {
			return;
		}
		Vector items = LevelManager.getInstance().getItems();
		int scroll = LevelManager.getInstance().getViewOffset();
		boolean spikes = false;
		for (int i = 0; i < items.size(); i++) {
			Entity e = (Entity) items.elementAt(i);
			int x = e.getX() - scroll, gap = x - 120;
			int id = e.getSprite().getId();
			spikes |= id == 10 && x + 48 > 70 && x < 400;
			if (state != 0) {
				continue;
			}
			if ((id == 10 || id == 11) && gap > 0 && gap < 40 || id == 18 && x > 110 && x < 150
					|| id == 27 && x + 96 > 32 && x + 96 < 70) {
				move(done, "jump", JUMP, 48, 120, id == 18 ? 6 : id == 27 ? 10 : 1);
				return;
			} else if ((id == 12 || id == 22) && gap > 0 && gap < 30) {
				move(done, "slide", SLIDE, 576, 300, 9);
				return;
			} else if (id == 20 && gap > 0 && gap < 120 && ((Actor) e.getSprite()).active) {
				move(done, "attack", ATTACK, 48, 300, 4);
				return;
			}
		}
		if (state == 6 && !spikes) { // hanging on the rope past the spikes: jump off
			move(done, "jump", JUMP, 48, 120, 5);
		}
	}

	/**
	 * The move by a touch at x,y (frame coordinates) the first time, by its key after; done notes
	 * "move touch" or "move key" once the player has reached the state the move leads to.
	 */
	private static void move(Hashtable done, String name, int key, int x, int y, int state) throws Exception {
		String how = done.containsKey(name + " touch") ? " key" : " touch";
		press(how, key, x, y);
		for (int i = 0; i < 40 && Player.getState() != state && Game.getState() == 0; i++) {
			Thread.sleep(5);
		}
		if (Player.getState() == state) {
			done.put(name + how, Boolean.TRUE);
		}
	}

	private static void press(String how, int key, int x, int y) {
		if (how.equals(" touch")) {
			MainCanvas.instance().pointerPressed(Config.screenHeight - y, x);
			MainCanvas.instance().pointerReleased(Config.screenHeight - y, x);
		} else {
			MainCanvas.instance().keyPressed(key);
			MainCanvas.instance().keyReleased(key);
		}
	}

	@Test
	public void step3ProgressIsKeptOverARestart() throws Exception {
		// what a fresh start knows: nothing but the records
		Field[] counts = { LevelSelectScreen.class.getDeclaredField("unlockedEasy"),
				LevelSelectScreen.class.getDeclaredField("unlockedHard") };
		for (int i = 0; i < counts.length; i++) {
			counts[i].setAccessible(true);
			counts[i].setInt(null, 1);
		}
		Game.levels = new Vector();
		Phone.restart();
		canvas = Phone.toMainMenu();
		openLevelSelect(7);
		assertEquals(3, ((int[]) get(LevelSelectScreen.class, canvas.levelSelect, "starCounts"))[0]);
		tapCell(1); // level 2 is open now
		Phone.waitState(15);
		assertEquals(1, Game.getInstance().levelManager.getLevel());
		Phone.waitGame(Game.STATE_LOST);
		Phone.tapControl(Phone.gameControl(21)); // menu
		Phone.waitState(9);
		// the skill escape keeps its own progress: its level 2 is still locked
		openLevelSelect(13);
		tapCell(1);
		assertEquals(13, Phone.state());
	}

	@Test
	public void step4AnUnreadableSaveStartsAFreshGame() throws Exception {
		GameUtils.saveRecord("GladiatorInfo", new byte[] { 1 });
		Phone.restart();
		assertEquals(50, Game.levels.size());
	}
}
