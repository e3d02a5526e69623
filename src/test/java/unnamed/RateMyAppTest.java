package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/**
 * RateMyApp: its form (Exit, Rate us) counts the launch in the "RateMyApp" record and Rate us
 * counts again; the fifth count shows the rate alert with Later and the tenth with Rate now, which
 * hands the store page to the phone and stores 11, after which nothing is counted or asked; Later
 * goes back to the form and Exit ends the MIDlet.
 */
public class RateMyAppTest {

	private static int count() {
		return RecordStorage.loadRecord("RateMyApp")[0];
	}

	@Test
	public void rateMyAppAsksOnTheFifthAndTenthCount() throws Exception {
		Vector messages = Phone.messages();
		Phone.boot("com.nokia.example.rma.RateMyApp");
		Phone.waitScreen(Form.class);
		MIDlet midlet = org.microemu.MIDletBridge.getCurrentMIDlet();
		assertEquals(1, count());
		for (int i = 2; i <= 10; i++) {
			Phone.command("Rate us");
			assertEquals(i, count());
			if (i == 5) {
				Phone.waitScreen(Alert.class);
				Phone.command("LATER");
			}
			Phone.waitScreen(i == 10 ? Alert.class : Form.class);
		}
		Phone.command("RATE US");
		Phone.waitScreen(Form.class);
		assertEquals(11, count());
		Phone.command("Rate us");
		assertEquals(11, count());
		Phone.waitScreen(Form.class);
		Thread.sleep(500);
		assertTrue(messages.toString().indexOf("http://store.ovi.mobi/content/256340/comments/add") > 0);
		Phone.command("Exit");
		Phone.waitEnded(midlet);
	}
}
