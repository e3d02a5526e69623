/*
 * Handles ACTION events from a Facebook prompt. Source id 2 calls FacebookScreen.likeAndExit. Id 3
 * sets likeCount to 4, saves it under "liked", asks the platform to open a Facebook page, then
 * destroys the MIDlet. Other ids are ignored.
 */
package unnamed;

import com.garlevel.knighttestgame.GladiatorEscapeMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

final class FacebookLinkHandler implements EventListener {

	public final void handleEvent(final Event event) {
		if (event.getType() != Event.ACTION) {
			return;
		}
		switch (event.getSource().getId()) {
			case 2:
				FacebookScreen.likeAndExit();
				return;
			case 3:
				FacebookScreen.likeCount = 4;
				GameUtils.saveRecord("liked", Integer.toString(FacebookScreen.likeCount).getBytes());

				try {
					MIDlet midlet = GladiatorEscapeMidlet.getInstance();
					midlet.platformRequest("http://m.facebook.com/examplestudio");
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}

				// The MIDlet is destroyed even when platformRequest throws, because the catch only
				// prints the trace.
				MIDlet midlet = GladiatorEscapeMidlet.getInstance();
				midlet.notifyDestroyed();
				return;
			default:
				return;
		}
	}
}
