package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import com.garlevel.knighttestgame.GladiatorEscapeMidlet;

/**
 * On a run that the like count does not give to the like screen, with the rate count at 4,
 * the primary soft key's release on the main menu counts the run as liked and shows the rate
 * prompt (initRateForm); Rate now hands the store page to the phone, stores 10 and ends the MIDlet.
 */
public class RatePromptTest {

	@Test
	public void rateNowOpensTheStoreAndEnds() throws Exception {
		MainCanvas canvas = Phone.toMainMenu();
		Vector messages = Phone.messages();
		MainCanvas.likeCount = 1; // as startApp restores it from "liked" after a first run
		GladiatorEscapeMidlet.setRateCount(4);
		canvas.keyReleased(Phone.SOFT_KEY_LEFT);
		Phone.waitScreen(Alert.class);
		assertEquals(5, GladiatorEscapeMidlet.getRateCount());
		assertEquals("2", new String(GameUtils.loadRecord("liked")));
		Phone.command("RATE US");
		Phone.waitEnded(GladiatorEscapeMidlet.getInstance());
		assertEquals(10, GladiatorEscapeMidlet.getRateCount());
		Thread.sleep(500);
		assertTrue(messages.toString().indexOf("http://store.ovi.mobi/content/350975") > 0);
	}
}
