/*
 * Checks the high-score screen against a score server run as a separate process: start writes a
 * 20-entry ranking file, launches the server on a free loopback port, waits for it to listen and
 * points the game at it. The tests share that process and the canvas, and run in name order. Each
 * test opens the ranking from the main menu and returns there. ruleServerDownShowsTheErrorScreen
 * kills the server, so it has to sort last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.garlevel.knighttestgame.GladiatorEscapeMidlet;

/**
 * Main menu control 9 opens the high scores (state 10), whose ScoreScreen talks to the
 * ranking server's stand-in (stubs/scoreserver), started here on a free loopback port that the
 * score.server setting points the game at.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HighScoreTest {
	private static Process server;
	private static MainCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		// Binding port 0 lets the system pick a free port; it is closed again so the server can
		// bind that number.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		File ranking = File.createTempFile("ranking", ".txt");
		ranking.deleteOnExit();
		FileWriter out = new FileWriter(ranking);
		// Scores fall by 10 from 990 for entry 1 to 800 for entry 20, which fixes where a
		// submitted score ranks.
		for (int i = 1; i <= 20; i++) {
			out.write(i + " " + (1000 - i * 10) + " Gladiator" + i + "\n");
		}
		out.close();
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/scoreserver/ScoreServer.java", "" + port, ranking.getPath()).redirectErrorStream(true).start();
		// Blocks until the server prints its first line, so the game never connects before the
		// server listens.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // listening
		System.setProperty("score.server", "http://127.0.0.1:" + port + "/");
		canvas = Phone.toMainMenu();
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	/**
	 * getDeclaredField searches only the owner's own class, not its superclasses.
	 */
	private static Object get(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * Screen state 2 is the ranking shown, reached after the fetch.
	 */
	private static ScoreScreen openScores() throws Exception {
		Phone.waitState(9);
		Phone.tapControl(UiUtil.getChild(Config.mainMenu, 9));
		Phone.waitState(10);
		ScoreScreen screen = (ScoreScreen) get(canvas.scoreView, "view");
		waitScreen(screen, 2);
		return screen;
	}

	private static void waitScreen(ScoreScreen screen, int state) throws Exception {
		// Polls for at most 100 × 50 ms, then asserts, so a timeout fails with the state last
		// seen.
		for (int i = 0; i < 100 && ((Integer) get(screen, "state")).intValue() != state; i++) {
			Thread.sleep(50);
		}
		assertEquals(state, ((Integer) get(screen, "state")).intValue());
	}

	/** What the phone shows once it is of the given kind (the display changes on its own thread). */
	private static Object shown(Class kind) throws Exception {
		Display display = Display.getDisplay(GladiatorEscapeMidlet.getInstance());
		// After 2 s it returns whatever is current, and the caller's cast or identity check fails.
		for (int i = 0; i < 40 && !kind.isInstance(display.getCurrent()); i++) {
			Thread.sleep(50);
		}
		return display.getCurrent();
	}

	@Test
	public void rankingScrollsTakesTheScoreAndGoesBack() throws Exception {
		// a game played before has left its score
		MainCanvas.confirm(true);
		// 905 falls between entry 9 (910) and entry 10 (900), so it should rank 10th, at index 9.
		MainCanvas.bestScore = 905;
		ScoreScreen screen = openScores();
		assertEquals("Gladiator1", ((String[]) get(screen, "names"))[0]);
		// maxScroll stays at 0 or below until a paint has measured the list.
		for (int i = 0; i < 100 && ((Integer) get(screen, "maxScroll")).intValue() <= 0; i++) {
			Thread.sleep(50); // until painted: the list's height is known
		}
		Phone.key(-3); // left: the rotated frame's down
		int scrolled = ((Integer) get(screen, "scrollY")).intValue();
		assertTrue(scrolled < 0);
		// A downward drag of 200 pixels brings the list back to its top.
		Phone.drag(320, 100, 320, 300);
		assertEquals(0, ((Integer) get(screen, "scrollY")).intValue());

		Phone.key(Phone.SOFT_KEY_LEFT); // Submit
		TextBox name = (TextBox) get(screen, "nameBox");
		assertTrue(shown(TextBox.class) == name);
		name.setString("Spartacus");
		// Called directly, as the TextBox's command listener would be.
		screen.commandAction((Command) get(screen, "submitCommand"), name);
		waitScreen(screen, 2); // Submitting, Fetching, the ranking
		// the stand-in kept it: ranked 10th
		assertEquals("Spartacus", ((String[]) get(screen, "names"))[9]);

		Phone.key(Phone.SOFT_KEY_RIGHT); // Back
		Phone.waitState(9);
	}

	/** Opens the ranking with this score left by a game, and submits the name. */
	private static ScoreScreen submit(int score, String text) throws Exception {
		MainCanvas.bestScore = score;
		ScoreScreen screen = openScores();
		Phone.key(Phone.SOFT_KEY_LEFT);
		TextBox name = (TextBox) get(screen, "nameBox");
		name.setString(text);
		screen.commandAction((Command) get(screen, "submitCommand"), name);
		return screen;
	}

	@Test
	public void ruleEmptyNameIsRefused() throws Exception {
		// 995 would top the list, but a name of only spaces is refused and the ranking stays
		// shown.
		ScoreScreen screen = submit(995, "  ");
		assertEquals("Please enter valid name.", ((Alert) shown(Alert.class)).getString());
		assertEquals(2, ((Integer) get(screen, "state")).intValue());
		// Leaves the name box, then the right soft key leaves the ranking.
		screen.commandAction((Command) get(screen, "backCommand"), (TextBox) get(screen, "nameBox"));
		Phone.key(Phone.SOFT_KEY_RIGHT);
		Phone.waitState(9);
	}

	@Test
	public void ruleNameIsSentWholeWhateverItsCharacters() throws Exception {
		// 999 beats 990, so the name comes back first, with its '#' and '%' unchanged.
		ScoreScreen screen = submit(999, "Ann #1 9%");
		waitScreen(screen, 2);
		assertEquals("Ann #1 9%", ((String[]) get(screen, "names"))[0]);
		Phone.key(Phone.SOFT_KEY_RIGHT);
		Phone.waitState(9);
	}

	@Test
	public void ruleServerDownShowsTheErrorScreen() throws Exception {
		server.destroy();
		// Waiting for exit makes sure the port is closed before the ranking is requested; state 3
		// is the error screen.
		server.waitFor();
		Phone.waitState(9);
		Phone.tapControl(UiUtil.getChild(Config.mainMenu, 9));
		waitScreen((ScoreScreen) get(canvas.scoreView, "view"), 3);
		// A point near the bottom-left corner of the landscape frame.
		Phone.tap(20, Config.screenHeight - 5); // Back
		Phone.waitState(9);
	}
}
