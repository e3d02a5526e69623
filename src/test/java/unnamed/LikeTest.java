package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.garlevel.knighttestgame.GladiatorEscapeMidlet;

/**
 * On the first run main menu control 6 opens the like screen (state 20, then 19), whose
 * like control (3) hands the page to the phone (platformRequest), saves "liked" and ends the MIDlet.
 */
public class LikeTest {

	@Test
	public void likeOpensThePageSavesLikedAndExits() throws Exception {
		Phone.toMainMenu();
		Vector messages = Phone.messages();
		Phone.tapControl(UiUtil.getChild((Menu) Phone.field("mainMenu"), 6));
		Phone.waitState(19);
		assertEquals(1, GladiatorEscapeMidlet.getRateCount());
		Phone.tapControl(UiUtil.getChild(FacebookScreen.screen, 3));
		Phone.waitEnded(GladiatorEscapeMidlet.getInstance());
		assertEquals("4", new String(GameUtils.loadRecord("liked")));
		Thread.sleep(500);
		assertTrue(messages.toString().indexOf("http://m.facebook.com/examplestudio") > 0);
	}
}
