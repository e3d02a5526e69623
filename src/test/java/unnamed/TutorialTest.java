package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * Play from the main menu: the tutorial's hints come one after another, each as the move it
 * asks for is met and made, and the tutorial ends in its done state.
 */
public class TutorialTest {

	@Test
	public void tutorialStepsAdvanceByTheMovesTheyAskFor() throws Exception {
		Phone.toMainMenu();
		Phone.tapControl(UiUtil.getChild((Menu) Phone.field("mainMenu"), 2));
		Phone.waitState(15);
		Vector hints = new Vector();
		Hashtable done = new Hashtable();
		long end = System.currentTimeMillis() + 90000;
		while (System.currentTimeMillis() < end && Game.getState() != 5 && Game.getState() != 3) {
			String hint = Game.getInstance().hintText;
			if (hint.length() > 0 && !hints.contains(hint)) {
				hints.addElement(hint);
			}
			EscapeTest.play(done, ((Integer) EscapeTest.get(Player.class, null, "selectorPos")).intValue());
			Thread.sleep(5);
		}
		assertEquals(5, Game.getState());
		// jump, attack, swing, climb, slide: texts 28 to 32
		assertEquals(5, hints.size());
		for (int i = 0; i < 5; i++) {
			assertEquals(MainCanvas.instance().getStrings().elementAt(28 + i), hints.elementAt(i));
		}
		assertEquals(Boolean.TRUE, done.get("attack touch"));
		assertEquals(Boolean.TRUE, done.get("slide touch"));
	}
}
