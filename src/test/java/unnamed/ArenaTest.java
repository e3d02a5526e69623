package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The modes screen's control 16 starts the arena (difficulty 0, Game mode 2): the
 * enemies come from both sides, the gladiator strikes the nearest one and is struck, and the fight
 * ends won or lost with its menu, whose Menu (21) returns to the main menu; there control 2 starts
 * play with the tutorial (mode 4) at its first hint.
 */
public class ArenaTest {

	@Test
	public void arenaPlaysToItsEndAndPlayStartsTheTutorial() throws Exception {
		MainCanvas canvas = Phone.toMainMenu();
		Menu main = (Menu) Phone.field("mainMenu");
		Phone.tapControl(UiUtil.getChild(main, 3));
		Phone.waitState(12);
		Phone.tapControl(UiUtil.getChild(ChallengeModeScreen.currentScreen, 16));
		Phone.waitState(15);
		assertEquals(Game.MODE_ARENA, Game.getMode());
		Field field = Game.class.getDeclaredField("arena");
		field.setAccessible(true);
		Arena arena = (Arena) field.get(Game.getInstance());
		Gladiator hero = arena.gladiator;
		assertTrue(((ArenaEnemy) arena.enemies.elementAt(0)).getX() < 0);
		assertTrue(((ArenaEnemy) arena.enemies.elementAt(1)).getX() > Config.screenWidth);

		// turn to the nearest enemy (up and down keys of the rotated phone) and strike it (select)
		while (Game.getState() < Game.STATE_WON) {
			Thread.sleep(50);
			int nearest = Integer.MAX_VALUE;
			for (int i = 0; i < arena.enemies.size(); i++) {
				int gap = Fighter.distance((ArenaEnemy) arena.enemies.elementAt(i), hero);
				nearest = Math.abs(gap) < Math.abs(nearest) ? gap : nearest;
			}
			if (Game.getState() == Game.STATE_RUNNING && hero.getState() == 0 && Math.abs(nearest) < 140) {
				canvas.keyPressed(nearest > 0 == (hero.getFacing() == 1) ? -5 : nearest > 0 ? -2 : -1);
			}
		}
		assertTrue(Game.getState() <= Game.STATE_LOST);
		assertTrue(hero.getLastHitId() >= 0); // struck
		assertTrue(Game.score >= 200); // an enemy beaten
		Phone.tapControl(Phone.gameControl(21));
		Phone.waitState(9);

		Phone.tapControl(UiUtil.getChild((Menu) Phone.field("mainMenu"), 2));
		Phone.waitState(15);
		assertEquals(Game.MODE_TUTORIAL, Game.getMode());
		assertEquals("1/5", Game.getInstance().hintValue);
	}
}
