package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.garlevel.knighttestgame.GladiatorEscapeMidlet;

/**
 * Main menu control 6 on a run that neither the like count nor the rate count gives to the like
 * screen or the rate prompt (FacebookScreen.prepare) counts the run in "liked" and "RateMyApp"
 * and ends the MIDlet, as the like screen's exit does; it does not leave the chosen menu stuck.
 */
public class RunCountTest {

	@Test
	public void otherRunsAreCountedAndEnd() throws Exception {
		Phone.toMainMenu();
		MainCanvas.likeCount = 1; // as startApp restores it from "liked" after a first run
		GladiatorEscapeMidlet.setRateCount(1);
		Phone.tapControl(UiUtil.getChild((Menu) Phone.field("mainMenu"), 6));
		Phone.waitEnded(GladiatorEscapeMidlet.getInstance());
		assertEquals("2", new String(GameUtils.loadRecord("liked")));
		assertEquals(2, GladiatorEscapeMidlet.getRateCount());
	}
}
