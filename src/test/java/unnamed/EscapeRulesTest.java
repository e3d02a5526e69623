/*
 * UI tests start one MainCanvas at the main menu in start() and share it, then walk menus through
 * Phone taps and state waits; other tests build game objects directly and call them. count reads
 * LevelSelectScreen's private static unlock counters by reflection, so the unlock test can check
 * them against the saved progress record.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the escape modes rest on: where items meet the player, how winning unlocks levels per
 * escape, and the progress it saves.
 */
public class EscapeRulesTest {
	private static MainCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		canvas = Phone.toMainMenu();
	}

	/**
	 * Only static int fields work, since getInt is passed null as the object.
	 */
	static int count(String name) throws Exception {
		Field f = LevelSelectScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}

	@Test
	public void itemsHitThePlayerWhereTheyMeetHimOnTheScreen() throws Exception {
		// level 1 left alone: its first spikes (level x 560) hit the player as they reach his box
		Phone.tapControl(UiUtil.getChild((Menu) Phone.field("mainMenu"), 3));
		Phone.waitState(12);
		Phone.tapControl(UiUtil.getChild(ChallengeModeScreen.currentScreen, 7));
		Phone.waitState(13);
		EscapeTest.tapCell(0);
		Phone.waitGame(Game.STATE_RUNNING);
		// Polls until the player has a hit pending or reaches state 8.
		while (!Player.requestHitAfterTransition && Player.getState() != 8) {
			Thread.sleep(2);
		}
		// Screen x of the spikes is level x minus the view offset; offset 500 puts them at 60.
		int spikes = 560 - LevelManager.getInstance().getViewOffset();
		int right = Game.player.getX() + Game.player.getWidth();
		// The hit must land at or left of the player's right edge, by less than two steps.
		assertTrue(spikes + " against " + right, spikes <= right && spikes > right - 2 * Config.step);
		Phone.waitGame(Game.STATE_LOST);
		Phone.tapControl(Phone.gameControl(21));
		Phone.waitState(9);
	}

	@Test
	public void actorsPlayTheirMoveOnceAndFightAgainWhenTheirLayerComesBack() throws Exception {
		// a move of one frame, played once, is over after it
		SpriteData sheet = new SpriteData();
		sheet.trackLengths = new int[] { 1 };
		sheet.frameTicks = new byte[][] { { 1 } };
		// The track has one frame of one tick, so a single advance finishes it.
		Animation move = new Animation(sheet, 0);
		move.advance(false);
		assertTrue(move.isFinished());
		// beaten enemies are harmless until their layer is activated again
		SpriteLayer layer = new SpriteLayer();
		Actor[] enemies = { new SwordSlash(), new Pickup() };
		for (int i = 0; i < enemies.length; i++) {
			Entity e = new Entity();
			e.setSprite(enemies[i]);
			layer.getItems().addElement(e);
			// Set inactive first, so the assertion shows that activate() turns them back on.
			enemies[i].active = false;
		}
		layer.activate();
		assertTrue(enemies[0].active && enemies[1].active);
	}

	/**
	 * The timeout makes a refresh that never returns fail instead of hanging.
	 */
	@Test(timeout = 10000)
	public void aLayerStaysWhileOneOfItsPartsHasLeftTheView() throws Exception {
		LevelManager level = new LevelManager();
		SpriteLayer layer = new SpriteLayer();
		for (int x = 0; x <= 40; x += 40) { // two parts 20 wide, at 0 and 40
			Entity part = new Entity();
			part.setX(x);
			part.setSprite(new SpriteLayer());
			((SpriteLayer) part.getSprite()).updateWidth();
			layer.getItems().addElement(part);
		}
		layer.updateWidth();
		Entity entity = new Entity();
		entity.setSprite(layer);
		level.getItems().addElement(entity);
		// At 30 the part at 0 is wholly left of the view while the part at 40 is still in it.
		level.refresh(30, 0, 0, 0, 0, 0, 0, 0);
		assertEquals(1, level.getItems().size());
	}

	@Test
	public void levelDataReadsWholeFromAStreamThatHandsOutOneByteAtATime() throws Exception {
		java.io.InputStream slow = new ByteArrayInputStream(new byte[] { 1, 2, 3, 4 }) {
			public int read(byte[] b, int off, int len) {
				// At most one byte per call, so readUnsigned must keep reading until it has all
				// four.
				return super.read(b, off, Math.min(len, 1));
			}
		};
		// Bytes 1, 2, 3, 4 read low byte first give 0x04030201.
		assertEquals(0x04030201, DataUtil.readUnsigned(slow, 4));
	}

	@Test
	public void winningUnlocksTheNextLevelOfItsOwnEscapeOnce() throws Exception {
		MainCanvas.difficulty = 1;
		canvas.levelSelect.loadProgress();
		int easy = count("unlockedEasy"), hard = count("unlockedHard");
		LevelSelectScreen.unlockLevel(easy);
		// Winning a level a second time must not add another unlock.
		LevelSelectScreen.unlockLevel(easy); // the same level won again
		assertEquals(easy + 1, count("unlockedEasy"));
		MainCanvas.difficulty = 2;
		canvas.levelSelect.loadProgress();
		assertEquals(hard, count("unlockedCount"));
		LevelSelectScreen.unlockLevel(hard);
		// The record holds the easy count, then the hard count, each one past its start.
		ByteArrayInputStream record = new ByteArrayInputStream(GameUtils.loadRecord(Config.progressRecordName));
		assertEquals(new Integer(easy + 1), Serializer.read(record, null));
		assertEquals(new Integer(hard + 1), Serializer.read(record, null));
	}
}
