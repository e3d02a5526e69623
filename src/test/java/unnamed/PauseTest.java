package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import com.garlevel.knighttestgame.GladiatorEscapeMidlet;

/**
 * Hidden during play (another screen shown, or the MIDlet paused as MicroEmulator's
 * minimise does), the running game stops in its interrupted state (6); shown again it opens the
 * pause menu (4), whose Resume (10) goes on where it was, Restart (7) starts again and Menu (4)
 * returns to the main menu.
 */
public class PauseTest {

	private static void hideAndShow(Runnable hide, Runnable show) throws Exception {
		Phone.waitGame(Game.STATE_RUNNING);
		hide.run();
		Phone.waitGame(Game.STATE_INTERRUPTED);
		int scroll = Game.scroll;
		Thread.sleep(300);
		assertEquals(scroll, Game.scroll);
		show.run();
		Phone.waitGame(Game.STATE_PAUSED);
		Phone.tapControl(Phone.gameControl(10));
		assertEquals(Game.STATE_RUNNING, Game.getState());
		assertTrue(Game.scroll >= scroll && Game.scroll < scroll + 200);
	}

	@Test
	public void hiddenGamePausesAndResumesWhereItWas() throws Exception {
		final MainCanvas canvas = Phone.toMainMenu();
		Phone.tapControl(UiUtil.getChild((Menu) Phone.field("mainMenu"), 2));
		Phone.waitState(15);
		final Display display = Display.getDisplay(GladiatorEscapeMidlet.getInstance());
		hideAndShow(new Runnable() {
			public void run() {
				display.setCurrent(new Form(""));
			}
		}, new Runnable() {
			public void run() {
				display.setCurrent(canvas);
			}
		});
		final org.microemu.MIDletAccess phone = org.microemu.MIDletBridge.getMIDletAccess();
		hideAndShow(new Runnable() {
			public void run() {
				phone.pauseApp();
			}
		}, new Runnable() {
			public void run() {
				try {
					phone.startApp();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertSame(canvas, MainCanvas.instance());

		Phone.key(Phone.SOFT_KEY_LEFT);
		Phone.waitGame(Game.STATE_PAUSED);
		Phone.tapControl(Phone.gameControl(7));
		assertEquals(0, Game.scroll);
		Phone.waitGame(Game.STATE_RUNNING);
		Phone.key(Phone.SOFT_KEY_LEFT);
		Phone.tapControl(Phone.gameControl(4));
		Phone.waitState(9);
	}
}
