package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Start-up settings that depend on how the canvas shows the game and on where the MIDlet runs, set
 * by the MIDlet before the canvas goes on screen.
 */
public final class Bootstrap {

	/**
	 * When the canvas draws its frame turned by 90 degrees (portrait), the phone is held sideways,
	 * so the keys are read through GameUtils' swapped mapping: the right arrow means up and the
	 * left soft key is the primary one.
	 */
	public static void init(MainCanvas canvas, MIDlet midlet) {
		GameUtils.swapped = GameUtils.portrait;
		// the ranking server: the "Score-Server" attribute of the JAD, else -Dscore.server
		String server = midlet.getAppProperty("Score-Server");
		if (server == null) {
			server = System.getProperty("score.server");
		}
		if (server != null && server.length() > 0) {
			Config.scoreServer = server;
		}
	}
}
