package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Each choice of the modes screen (state 12) leads where ChallengeModeListener says: 19 and the
 * secondary soft key back to the main menu; 7 (easy, 30 levels) and, after the skill card 13 is
 * selected by key, 20 through the loader (state 11) to level select; 16, chosen by OK, to play
 * (state 15). Up and down move the light among the cards.
 */
public class ModesTest {

	private static Control mode(int id) {
		return UiUtil.getChild(ChallengeModeScreen.currentScreen, id);
	}

	@Test
	public void modesChoicesLeadWhereChallengeModeListenerSays() throws Exception {
		Phone.toMainMenu();
		Control play = UiUtil.getChild((Menu) Phone.field("mainMenu"), 3);
		Phone.tapControl(play);
		Phone.waitState(12);
		Phone.key(Phone.SOFT_KEY_RIGHT);
		Phone.waitState(9);
		Phone.tapControl(play);
		Phone.waitState(12);
		Phone.tapControl(mode(19));
		Phone.waitState(9);
		Phone.tapControl(play);
		Phone.waitState(12);

		Phone.tapControl(mode(7));
		Phone.waitState(13);
		assertEquals(1, MainCanvas.difficulty);
		assertEquals(30, LevelSelectScreen.levelCount);
		Phone.key(Phone.SOFT_KEY_RIGHT); // level select's back, through the loader (state 14)
		Phone.waitState(12);
		Thread.sleep(300); // setState(12) selects the arena card after the state changes
		assertEquals(0, MainCanvas.difficulty);

		// the phone's down lights the next card and records its difficulty
		MainCanvas canvas = MainCanvas.instance();
		Phone.key(canvas.getKeyCode(Canvas.DOWN));
		assertEquals(1, MainCanvas.difficulty);
		assertTrue(mode(15).isFocused());
		assertFalse(mode(17).isFocused());
		Phone.key(canvas.getKeyCode(Canvas.DOWN));
		assertEquals(2, MainCanvas.difficulty);
		Phone.tapControl(mode(20));
		Phone.waitState(13);
		assertEquals(20, LevelSelectScreen.levelCount);
		Phone.key(Phone.SOFT_KEY_RIGHT);
		Phone.waitState(12);

		// up twice to the lit arena card, then OK plays it
		Phone.key(canvas.getKeyCode(Canvas.UP));
		Phone.key(canvas.getKeyCode(Canvas.UP));
		assertTrue(mode(17).isFocused());
		Phone.key(canvas.getKeyCode(Canvas.FIRE));
		Phone.waitState(15);
		assertEquals(0, MainCanvas.difficulty);
	}
}
