/*
 * Drives the whole app from one full-screen canvas: a background thread calls run, which repaints
 * at a fixed frame time, and each paint both draws the current screen and advances that screen's
 * logic by one step. Drawing goes through drawState, into an offscreen buffer rotated 90 degrees
 * when portrait, and then the switch on canvasState runs per-frame work. The loading screens 5, 8,
 * 11 and 14, and initGame for state 0, each do one step per frame, raise the progress bar and call
 * setState when the step reaches 10. Touch and key callbacks send input to whichever menu, screen
 * or game object matches canvasState, turning portrait touch points into logical landscape space
 * first. setState is the single place that changes screens; it resets progress, decides whether
 * music plays and prepares the menu being entered.
 */
package unnamed;

import com.garlevel.knighttestgame.GladiatorEscapeMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public final class MainCanvas extends Canvas implements Runnable {

	/**
	 * Named state codes; every other screen state is used as a plain integer literal in the
	 * switches and if chains below.
	 */
	private static final int STATE_LEVELSELECT = 13;
	private static final int STATE_FACEBOOK = 19;
	private static final int STATE_FACEBOOKLOADING = 20;

	/**
	 * Set by the constructor and returned by instance(); static handlers such as requestExit reach
	 * the canvas through it.
	 */
	private static MainCanvas instance;
	/**
	 * One step index shared by every loading sequence (initGame, the loading states and
	 * updateLoadingStep); each counts 0 to 10 and puts it back to 0 when done, so two sequences
	 * must not run at the same time.
	 */
	private static int loadingStep = 0;
	/**
	 * Counts frames while musicPending is set; setState sets it to 0, and music starts on the
	 * frame it reaches exactly 20.
	 */
	private static int frameCounter = 0;
	// set when leaving a loading state; the music restarts a few frames later
	private static boolean musicPending = false;
	public static boolean interrupted = false;
	public static int defaultDelay = 80;
	public static int count = 0;
	private static boolean confirmed = false;
	/**
	 * Starts at 0, so the first paints run initGame and draw the logo screen.
	 */
	private int canvasState = 0;
	ScoreView scoreView;
	public Overlay overlay = new Overlay();
	private static int blinkCounter = 0;
	/**
	 * Set by presses on the logo, splash, confirmation and Facebook loading screens, and also
	 * passed to the main menu loader as its last argument.
	 */
	public static boolean touchPressed = false;
	private Game game;
	private boolean splashInteracted = false;
	/**
	 * Built once with width and height swapped, then reused every frame when portrait.
	 */
	private Image rotatedBuffer;
	/**
	 * Bar size in pixels; the fill is derived from loadingStep, e.g. step 4 gives 4 * 300 / 10 =
	 * 120 pixels.
	 */
	public static int progressWidth = 300;
	public static int progressHeight = 10;
	/**
	 * Current bar fill width; setState sets it back to 0.
	 */
	private static int progress = 0;
	public LevelSelectScreen levelSelect;
	private boolean rateShown = false;
	private boolean paused = false;
	private TextTable textTable;
	private LanguageManager languageSelector;
	private Vector strings;
	/**
	 * -1 until a mode is chosen; setState(12) sets it to 0, and values 1 and 2 pick the level
	 * count (30 or 20) and the loading label strings.
	 */
	public static int difficulty = -1;
	// the score offered to the high-score screen; saved with the progress by the MIDlet
	public static int bestScore = 0;
	private Menu splashMenu;
	/**
	 * Read by requestExit to route the exit; when increased there it is saved as the "liked"
	 * record.
	 */
	public static int likeCount;
	private Menu mainMenu;
	private String loadingText;
	/**
	 * Frames already spent on the splash image in state 3.
	 */
	private long splashTimer = 0L;

	/**
	 * Returns null after printing the trace when the cache throws, so loaders may store null
	 * images in the registry.
	 */
	public static Image getImage(String name) {
		try {
			return ImageCache.getInstance().get(name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The order matters: instance is set before anything can call instance(), portrait is set
	 * before the first paint picks a drawing path, and the render thread starts last so paint sees
	 * the fields ready.
	 */
	public MainCanvas() {
		instance = this;
		setFullScreenMode(true);
		GameUtils.portrait = true;
		textTable = new TextTable();
		strings = new Vector();

		// canvasState is already 0, so this only stops any playing music (0 is not a menu state)
		// without setting musicPending.
		setState(0);

		MusicPlayer.getInstance().loadTracks();

		try {
			new Thread(this).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static MainCanvas instance() {
		if (instance != null) {
			return instance;
		}

		return null;
	}

	/**
	 * The menu loader reads images from the registry slots set here, scales the menu from a 640 by
	 * 360 layout to the real screen size, and the registry is cleared afterwards even when loading
	 * fails.
	 */
	private void loadSplash() {

		CacheRegistry.getInstance().putImage(0, getImage("splash_bg"));
		CacheRegistry.getInstance().putImage(1, getImage("splash_logo"));

		try {
			byte[] data = SpriteData.readResource("/splash_menu.menuex");
			splashMenu = UiUtil.loadMenu(data, 640, 360, Config.screenWidth,
					Config.screenHeight, true);
			splashMenu.setListener(new SplashMenuListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}

		CacheRegistry.getInstance().clearAll();

	}

	/**
	 * Needs strings already loaded (state 2 does this) because menu children 3, 2 and 8 take
	 * strings 0 to 3. Registry slots 0 to 5 hold the button, icon and background images the layout
	 * refers to; the registry is cleared only when the whole load succeeds, and on an exception
	 * the entries stay.
	 */
	private void loadMainMenu() {
		CacheRegistry.getInstance().putFont(0, Config.theme);

		CacheRegistry.getInstance().putImage(0, getImage("button"));
		CacheRegistry.getInstance().putImage(1, getImage("button_p"));
		CacheRegistry.getInstance().putImage(2, getImage("button_small"));
		CacheRegistry.getInstance().putImage(3, getImage("button_small_p"));
		CacheRegistry.getInstance().putImage(4, getImage("splash_bg"));

		CacheRegistry.getInstance().putImage(5, getImage("i_exit"));


		try {

			byte[] data = SpriteData.readResource("/mainMenu.menuex");
			mainMenu = UiUtil.loadMenu(data, 640, 360, Config.screenWidth,
					Config.screenHeight, touchPressed);
			Config.mainMenu = mainMenu;

			TextItem playItem = (TextItem) UiUtil.getChild(mainMenu, 3);
			playItem.setText((String) strings.elementAt(0));

			TextItem endlessRunItem = (TextItem) UiUtil.getChild(mainMenu, 2);
			endlessRunItem.setText((String) strings.elementAt(1));


			ToggleIconControl soundToggle = (ToggleIconControl) UiUtil.getChild(mainMenu, 8);
			soundToggle.setLabel((String) strings.elementAt(2));
			soundToggle.setAltLabel((String) strings.elementAt(3));

			mainMenu.setListener(new MainMenuListener(this));
			CacheRegistry.getInstance().clearAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Routing depends on likeCount and the stored rate count. likeCount+1 in {1,3,7,8} opens the
	 * Facebook loading screen. A rate count of 4 or 9 bumps likeCount and shows the rate form.
	 * Every other case bumps the rate count, counts the run and exits (FacebookScreen.prepare).
	 */
	public static void requestExit() {
		MusicPlayer.getInstance().stopPlayer();

		// This is likeCount in {0, 2, 6, 7}; with likeCount at 0, its default, the exit opens the
		// Facebook loading screen and the rate count still goes up.
		if (likeCount + 1 == 1 || likeCount + 1 == 3 || likeCount + 1 == 7 || likeCount + 1 == 8) {
			instance().setState(STATE_FACEBOOKLOADING);

			int rateCount = GladiatorEscapeMidlet.getRateCount();
			rateCount++;
			GladiatorEscapeMidlet.setRateCount(rateCount);

		} else {
			// In this branch the rate count is not increased, so the same count is checked again
			// on the next exit.
			if (GladiatorEscapeMidlet.getRateCount() == 4 || GladiatorEscapeMidlet.getRateCount() == 9) {
				likeCount += 1;
				GameUtils.saveRecord("liked", ("" + likeCount).getBytes());

				GladiatorEscapeMidlet.getInstance().initRateForm();
			} else {

				int rateCount = GladiatorEscapeMidlet.getRateCount();
				rateCount++;
				GladiatorEscapeMidlet.setRateCount(rateCount);
				FacebookScreen.prepare();
			}
		}

	}

	/**
	 * Runs once per frame from run via serviceRepaints, so it is both renderer and game tick;
	 * exceptions are printed and swallowed so one bad frame does not stop the loop.
	 */
	protected final void paint(Graphics g) {
		try {
			if (GameUtils.portrait) {
				if (rotatedBuffer == null) {
					// Sized height by width so drawState can work in landscape coordinates; the
					// ROT90 draw below turns it to fit the portrait screen.
					rotatedBuffer = Image.createImage(getHeight(), getWidth());
				}
				drawState(rotatedBuffer.getGraphics());
				g.drawRegion(rotatedBuffer, 0, 0, rotatedBuffer.getWidth(), rotatedBuffer.getHeight(),
						Sprite.TRANS_ROT90, 0, 0, 0);
			} else {
				drawState(g);
			}

			// Logic runs after drawing, so a state change made here is first drawn on the next
			// frame.
			switch (canvasState) {
			case 0:
				initGame();
				break;

			case 2: {
				// Picks a bitmap font per language; for indices 1 and 2 the character set comes
				// from language texts 5 and 4, and any other index keeps the current Config.theme.
				switch (languageSelector.getLanguageIndex()) {
				case 0:
					Config.theme = new BitmapFont(
							SpriteData.readResource("/smallfont__revue.GT"),
							"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.~",
							true);
					break;
				case 1:
					Config.theme = new BitmapFont(SpriteData.readResource("/font_french.GT"),
							languageSelector.getText(5), true);

					break;
				case 2:
					Config.theme = new BitmapFont(SpriteData.readResource("/font_russian.GT"),
							languageSelector.getText(4), true);
					break;
				default:
					break;
				}
				Config.font = Config.theme;

				// Fills strings for the chosen language; every later lookup by index into strings
				// depends on this having run.
				textTable.loadStrings(strings, "langfilelocalized", languageSelector.getLanguageIndex());
				levelSelect = new LevelSelectScreen(Config.theme, (String) instance().strings.elementAt(17),
						(String) instance().strings.elementAt(18), (String) instance().strings.elementAt(0));

				String[][] levelScreenRight = { { (String) strings.elementAt(6) },
						{ (String) strings.elementAt(7) }, { (String) strings.elementAt(2), (String) strings.elementAt(3) },
						{ (String) strings.elementAt(8) } };

				String[][] levelScreenLeft = { { (String) strings.elementAt(1) }, { (String) strings.elementAt(0) },
						{ (String) strings.elementAt(2), (String) strings.elementAt(3) }, { (String) strings.elementAt(4) }, { "" },
						{ (String) strings.elementAt(6) } };

				setState(5);
				break;
			}

			// Counts frames only once drawState has loaded the splash image: from 0 the timer
			// reaches 10 after ten frames and the eleventh moves to state 1.
			case 3:
				if (Config.splashImage != null) {
					if (splashTimer < 10L) {
						splashTimer++;
					} else {
						splashTimer = 0L;
						setState(1);
					}
				} else {
					return;
				}
				break;

			// Post-language loading: steps 0, 1, 5 and 6 do the work and the empty steps still add
			// a frame each, so the bar fills in tenths before step 10 moves to the splash menu
			// (state 6).
			case 5:
				progress = (loadingStep * progressWidth) / 10;
				if (Game.backgroundActive) {
					game.updateBackground();
				}
				switch (loadingStep) {
				case 0:
					// Drops the logo reference; drawState reloads it only if state 0 is shown
					// again.
					Config.logoImage = null;

					Config.sharedImages.load();
					Config.introImages.load();
					loadingStep++;
					break;
				case 1:
					loadSplash();
					Config.menuBackground.load();
					Config.menuTitle.load();
					Config.menuButtons.load();
					Config.menuIcons.load();
					Config.menuEffects.load();
					Config.menuPanels.load();
					loadingStep++;
					break;

				case 2:
					loadingStep++;
					break;
				case 3:
					loadingStep++;
					break;
				case 4:
					loadingStep++;
					break;

				case 5:
					loadMainMenu();
					loadingStep++;
					break;

				case 6:
					Config.challengeBackground.load();
					Config.challengeIcons.load();
					ChallengeModeScreen.build();
					loadingStep++;
					break;
				case 7:
					loadingStep++;
					break;
				case 8:
					loadingStep++;
					break;

				case 9:
					loadingStep++;
					break;
				case 10:
					setState(6);
					loadingStep = 0;
					break;

				default:
					break;
				}
				break;

			case 6:
			case 10:
			case 17:
			case 18:
			case STATE_FACEBOOK:
				break;

			// Same pattern as state 5 but without intro images or the splash menu; it ends on the
			// main menu (state 9).
			case 8:
				progress = (loadingStep * progressWidth) / 10;
				if (Game.backgroundActive) {
					game.updateBackground();
				}
				switch (loadingStep) {
				case 0:
					Config.sharedImages.load();

					loadingStep++;
					break;
				case 1:
					Config.menuBackground.load();
					Config.menuTitle.load();
					Config.menuButtons.load();
					Config.menuIcons.load();
					Config.menuEffects.load();
					Config.menuPanels.load();

					loadingStep++;
					break;

				case 2:
					loadingStep++;
					break;
				case 3:
					loadingStep++;
					break;
				case 4:
					loadingStep++;
					break;

				case 5:
					loadMainMenu();
					loadingStep++;
					break;

				case 6:
					Config.challengeBackground.load();
					Config.challengeIcons.load();
					ChallengeModeScreen.build();

					loadingStep++;
					break;
				case 7:
					loadingStep++;
					break;
				case 8:
					loadingStep++;
					break;

				case 9:
					loadingStep++;
					break;

				case 10:

					setState(9);
					loadingStep = 0;
					break;

				default:
					break;
				}
				break;

			// Plays the menu track 20 frames after a loading screen ends, if sound is not muted;
			// musicPending and frameCounter are set by setState.
			case 9:
			case 12:
			case STATE_LEVELSELECT:
				if (musicPending) {
					if (++frameCounter == 20) {
						if (!MusicPlayer.getInstance().isMuted()) {
							musicPending = false;
							MusicPlayer.getInstance().playTrack(0);

						}
					}
				}
				return;

			// Game loading: frees shared menu images, loads game graphics, applies the difficulty,
			// prepares level select and resets the other menus, then ends on level select.
			case 11:
				progress = (loadingStep * progressWidth) / 10;
				if (Game.backgroundActive) {
					game.updateBackground();
				}

				switch (loadingStep) {
				case 0:
					Config.sharedImages.unload();
					Config.logoImage = null;

					loadingStep++;
					break;
				case 1:
					Config.gameImages.load();
					Config.gameEffects.load();

					loadingStep++;
					break;

				case 2:
					// Difficulty 1 gives 30 levels and 2 gives 20; any other value keeps the
					// current LevelSelectScreen.levelCount.
					if (difficulty == 1) {
						System.out.println("Easy ");
						LevelSelectScreen.levelCount = 30;
					} else if (difficulty == 2) {
						System.out.println("HArd ");
						LevelSelectScreen.levelCount = 20;
					}

					loadingStep++;
					break;

				case 3:
					levelSelect.loadProgress();
					loadingStep++;
					break;

				case 4:
					levelSelect.initLayout();
					loadingStep++;
					break;

				case 5:
					mainMenu.reset();
					ChallengeModeScreen.currentScreen.reset();
					splashMenu.reset();

					loadingStep++;
					break;
				case 6:
					loadingStep++;
					break;
				case 7:
					loadingStep++;
					break;

				case 8:
					loadingStep++;
					break;

				case 9:
					loadingStep++;
					break;
				case 10:
					setState(STATE_LEVELSELECT);
					loadingStep = 0;
					break;

				default:
					break;
				}
				break;

			// Return from a game: reloads shared images, unloads game images and level select
			// images, rebuilds the main menu and challenge screen, and ends on state 12.
			case 14:
				progress = (loadingStep * progressWidth) / 10;
				if (Game.backgroundActive) {
					game.updateBackground();
				}
				switch (loadingStep) {
				case 0:
					Config.sharedImages.load();

					Config.logoImage = null;

					loadingStep++;
					break;
				case 1:
					Config.gameImages.unload();

					loadingStep++;
					break;

				case 2:
					loadingStep++;
					break;

				case 3:
					loadingStep++;

					break;

				case 4:
					LevelSelectScreen.releaseImages();
					loadingStep++;

					break;

				case 5:

					loadingStep++;

					break;

				case 6:
					Config.challengeBackground.load();
					Config.challengeIcons.load();
					loadMainMenu();
					ChallengeModeScreen.build();

					loadingStep++;
					break;
				case 7:
					loadingStep++;
					break;
				case 8:
					loadingStep++;
					break;

				case 9:
					loadingStep++;
					break;

				case 10:
					setState(12);
					loadingStep = 0;
					break;

				default:
					break;
				}
				break;

			case 15:
				game.update();
				break;

			case 16:
				overlay.update();
				break;

			// Calls FacebookScreen.show on every frame while this state lasts.
			case STATE_FACEBOOKLOADING:
				FacebookScreen.show();
				break;

			default:
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Portrait maps the physical point (x, y) to logical (y, screenHeight - x); e.g. with
	 * screenHeight 360, a touch at (10, 200) becomes (200, 350).
	 */
	protected final void pointerPressed(int x, int y) {
		if (GameUtils.portrait) {
			int temp = x;
			x = y;
			y = Config.screenHeight - temp;
		}

		if (canvasState == 0) {
			touchPressed = true;
		} else if (canvasState == 1) {
			if (languageSelector != null) {
				languageSelector.pointerPressed(x, y);
			}

		} else if (canvasState == 6) {
			touchPressed = true;
			splashInteracted = true;
			splashMenu.pointerPressed(x, y);
		} else if (canvasState == 7) {

			// Bottom-left hit box, a quarter of the screen wide and three font heights tall; e.g.
			// font height 12 on a 640 by 360 screen gives 160 by 36 at y 324. It mutes and opens
			// the main menu, while the matching right box only opens it.
			if (GameUtils.pointInRect(0, Config.screenHeight - ((Config.theme.getHeight() << 1) + Config.theme.getHeight()),
					Config.screenWidth >> 2, (Config.theme.getHeight() << 1) + Config.theme.getHeight(), x, y)) {
				MusicPlayer.getInstance().setMuted(true);
				setState(9);

			} else if (GameUtils.pointInRect(Config.screenWidth - (Config.screenWidth >> 2),
					Config.screenHeight - ((Config.theme.getHeight() << 1) + Config.theme.getHeight()), Config.screenWidth >> 2,
					(Config.theme.getHeight() << 1) + Config.theme.getHeight(), x, y)) {
				setState(9);
			}

			touchPressed = true;
		} else if (canvasState == 9) {
			mainMenu.pointerPressed(x, y);
		} else if (canvasState == 10) {
			scoreView.pointerPressed(x, y);
		} else if (canvasState == 12) {
			ChallengeModeScreen.currentScreen.pointerPressed(x, y);
		} else if (canvasState == STATE_LEVELSELECT) {
			levelSelect.pointerPressed(x, y);
		} else if (canvasState == 15) {
			if (game != null) {
				game.pointerPressed(x, y);
			}
		} else if (canvasState == STATE_FACEBOOK) {
			FacebookScreen.screen.pointerPressed(x, y);
		} else if (canvasState == STATE_FACEBOOKLOADING) {
			touchPressed = true;
		}

	}

	protected final void pointerDragged(int x, int y) {
		if (GameUtils.portrait) {
			int temp = x;
			x = y;
			y = Config.screenHeight - temp;
		}
		if (canvasState == 6) {
			splashMenu.pointerDragged(x, y);
		} else if (canvasState == 9) {
			mainMenu.pointerDragged(x, y);
		} else if (canvasState == 12) {
			ChallengeModeScreen.currentScreen.pointerDragged(x, y);
		} else if (canvasState == 15) {
			game.pointerDragged(x, y);
		} else if (canvasState == 10) {
			scoreView.pointerDragged(x, y);
		} else if (canvasState == STATE_FACEBOOK) {
			FacebookScreen.screen.pointerDragged(x, y);
		}
	}

	protected final void pointerReleased(int x, int y) {
		if (GameUtils.portrait) {
			int temp = x;
			x = y;
			y = Config.screenHeight - temp;
		}
		// A separate if, so level select presses never fall into the else-if chain below.
		if (canvasState == STATE_LEVELSELECT) {
			levelSelect.pointerReleased(x, y);
		}
		if (canvasState == 9) {
			mainMenu.pointerReleased(x, y);
		} else if (canvasState == 6) {

			splashMenu.pointerReleased(x, y);

		} else if (canvasState == 15) {
			game.pointerReleased(x, y);
		} else if (canvasState == 12) {
			ChallengeModeScreen.currentScreen.pointerReleased(x, y);
		} else if (canvasState == 10) {
			scoreView.pointerReleased(x, y);
		} else if (canvasState == STATE_FACEBOOK) {
			FacebookScreen.screen.pointerReleased(x, y);
		} else if (canvasState == 1) {
			if (languageSelector != null) {
				languageSelector.pointerReleased(x, y);
			}

		}
	}

	protected final void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (canvasState == 1) {
			if (languageSelector != null) {
				languageSelector.keyPressed(keyCode, action);
			}

		} else if (canvasState == 6) {
			splashInteracted = true;
			splashMenu.keyPressed(keyCode, action);
		} else if (canvasState == 9) {
			// The main menu and challenge screen get the action remapped through
			// LanguageManager.mapKey, while other screens get the raw game action.
			mainMenu.keyPressed(keyCode, LanguageManager.mapKey(action, keyCode));
		} else if (canvasState == 10) {
			scoreView.keyPressed(action, keyCode);
		} else if (canvasState == 12) {

			// The state change runs before the key is forwarded, so the challenge screen still
			// receives the same key afterwards.
			if (GameUtils.isPrimaryAction(keyCode)) {
				if (difficulty == 0) {
					instance().setState(15);
				} else {
					instance().setState(11);
				}
			} else if (GameUtils.isSecondaryAction(keyCode)) {
				instance().setState(9);
			}
			ChallengeModeScreen.currentScreen.keyPressed(keyCode, LanguageManager.mapKey(action, keyCode));

		} else if (canvasState == STATE_LEVELSELECT) {
			levelSelect.keyPressed(keyCode, action);
		} else if (canvasState == 15) {
			if (game != null) {
				game.keyPressed(keyCode, action);
			}
		} else if (canvasState == STATE_FACEBOOK) {
			FacebookScreen.screen.keyPressed(keyCode, action);
		}
	}

	/**
	 * Only delegates to Canvas; several keyReleased branches call it and ignore the result.
	 */
	public final int getGameAction(int keyCode) {
		return super.getGameAction(keyCode);
	}

	protected final void keyReleased(int keyCode) {

		if (canvasState == 6) {

			getGameAction(keyCode);

		} else if (canvasState == 9) {
			// Releasing the primary key on the main menu runs requestExit, not just a menu
			// action.
			if (GameUtils.isPrimaryAction(keyCode)) {
				requestExit();
				return;
			}
			getGameAction(keyCode);
		} else if (canvasState == 7) {

			// Mirrors the touch boxes of state 7: the secondary key mutes and the primary key does
			// not, but both open the main menu.
			if (GameUtils.isSecondaryAction(keyCode)) {
				MusicPlayer.getInstance().setMuted(true);
				setState(9);
			} else if (GameUtils.isPrimaryAction(keyCode)) {
				setState(9);
			}
		} else if (canvasState == 12) {
			getGameAction(keyCode);
			if (GameUtils.isPrimaryAction(keyCode)) {
				System.out.println("do like");
			}

		} else if (canvasState == 15) {

			getGameAction(keyCode);

		} else if (canvasState == STATE_FACEBOOK) {
			// On the Facebook screen the primary key ends the MIDlet at once through
			// notifyDestroyed.
			if (GameUtils.isPrimaryAction(keyCode)) {

				((MIDlet) GladiatorEscapeMidlet.getInstance()).notifyDestroyed();
			} else if (GameUtils.isSecondaryAction(keyCode)) {

				System.out.println("do exit");
			}

		}
	}

	/**
	 * Render loop: each frame repaints synchronously, then yields until Config.frameTime ms have
	 * passed since the frame began. Any exception ends the thread and no further frames are drawn.
	 */
	public final void run() {
		while (true) {

			try {
				long t = System.currentTimeMillis();
				repaint();
				serviceRepaints();
				// Busy-waits with yields; a frame that already took longer than Config.frameTime
				// starts the next one straight away.
				while (System.currentTimeMillis() - t < Config.frameTime) {
					Thread.yield();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;

			}

		}
	}

	/**
	 * Draws in logical landscape coordinates; the graphics is either the screen or the rotated
	 * buffer, depending on portrait.
	 */
	private void drawState(Graphics g) {
		// The overlay is painted first, so the game frame drawn below in state 15 lands on top of
		// it.
		if (canvasState == 15 && Game.getState() != Game.STATE_TUTORIAL_DONE) {
			overlay.paint(g);
		}

		switch (canvasState) {
		case 0:
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, getWidth(), getHeight());

			if (Config.logoImage == null) {
				try {
					Config.logoImage = Image.createImage("/logo.png");

				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			// In portrait the target is the buffer sized height by width, so getHeight is its
			// width; the landscape form uses (getWidth() - w) >> 1, since shift binds looser than
			// minus, e.g. (640 - 200) / 2 = 220.
			if (GameUtils.portrait) {

				g.drawImage(Config.logoImage,

				(getHeight() >> 1) - (Config.logoImage.getWidth() >> 1),

				(getWidth() >> 1) - (Config.logoImage.getHeight() >> 1),

				0);

			} else {
				g.drawImage(Config.logoImage,

				getWidth() - Config.logoImage.getWidth() >> 1,

				getHeight() - Config.logoImage.getHeight() >> 1,

				Graphics.TOP | Graphics.LEFT);

			}
			return;

		case 1:
			if (languageSelector != null) {
				languageSelector.paint(g);
			}
			return;

		case 3:
			g.setColor(16744491);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

			if (Config.splashImage == null) {
				try {
					Config.splashImage = Image.createImage("/softgame.png");

				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			if (GameUtils.portrait) {

				g.drawImage(Config.splashImage,

				(getHeight() >> 1) - (Config.splashImage.getWidth() >> 1),

				(getWidth() >> 1) - (Config.splashImage.getHeight() >> 1),

				0);

			} else {
				g.drawImage(Config.splashImage,

				getWidth() - Config.splashImage.getWidth() >> 1,

				getHeight() - Config.splashImage.getHeight() >> 1,

				Graphics.TOP | Graphics.LEFT);

			}
			return;

		case 5:
			// Java uses only the low five bits of a shift count, so >> -19 is >> 13, which gives 0
			// for any height below 8192.
			Config.theme.drawText(g, languageSelector.getText(5), 0,

			Config.screenHeight >> -19,

			(Config.screenWidth - 2), (Config.screenHeight >> 1),

			0);
			// Centred bar; e.g. a 640 by 360 screen gives x = 320 - 150 - 5 = 165, y = 360 - 180 -
			// 5 = 175, and a width of 305.
			drawProgressBar(g, progressWidth + 5, progressHeight, (Config.screenWidth >> 1)

			- (progressWidth >> 1) - (progressHeight >> 1),

			Config.screenHeight - (Config.screenHeight >> 1) - (progressHeight >> 1),

			progress, -1);
			return;

		case 6:
			splashMenu.paint(g);

			if (Config.theme != null) {
				Config.theme.setStyle(Font.STYLE_BOLD);
			}
			// the hint text blinks until the player touches the splash menu
			if (!splashInteracted && (blinkCounter++ % 5 != 0)) {
				Config.theme.drawText(g, (String) instance().strings.elementAt(78),
						0,

						Config.screenHeight - (Config.theme.getHeight() << 1),

						Config.screenWidth, (Config.theme.getHeight() << 1), Graphics.HCENTER
								| Graphics.TOP);

			}
			Config.theme.setStyle(Font.STYLE_PLAIN);
			return;

		case 7:
			g.setColor(14133833);

			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			Config.theme.setStyle(Font.STYLE_PLAIN);
			// Centring measures the text with a "?" added, though the string is drawn without it.
			Config.theme.drawString(g, (String) instance().strings.elementAt(11),
					Config.screenWidth - Config.theme.getTextWidth(instance().strings.elementAt(11) + "?") >> 1,
					Config.screenHeight - Config.theme.getTextHeight(instance().strings.elementAt(11) + "?") >> 1,
					0);

			Config.theme.drawString(g, (String) instance().strings.elementAt(12),

			Config.textMargin,

			Config.screenHeight - (Config.theme.getHeight()),

			0

			);
			Config.theme.drawString(g, (String) instance().strings.elementAt(13),

			Config.screenWidth - (Config.theme.getTextWidth((String) instance().strings.elementAt(13)) + Config.textMargin),

			Config.screenHeight - (Config.theme.getHeight()),

			0);
			return;

		case 8:
		case 11:
		case 14:
			drawProgressBar(g, progressWidth + 5, progressHeight, (Config.screenWidth >> 1)

			- (progressWidth >> 1) - (progressHeight >> 1),

			Config.screenHeight - (Config.screenHeight >> 1) - (progressHeight >> 1),

			progress, -1);
			return;

		case 9: {
			// Syncs the sound toggle with the player's mute state on every frame before painting
			// the menu.
			ToggleIconControl soundToggle = (ToggleIconControl) UiUtil.getChild(mainMenu, 8);

			if (MusicPlayer.getInstance().isMuted()) {
				soundToggle.setToggled(true);

			} else {
				soundToggle.setToggled(false);
			}

			mainMenu.paint(g);
			return;
		}

		case 10:
			scoreView.paint(g);
			return;

		case 12:
			ChallengeModeScreen.currentScreen.paint(g);
			return;

		case STATE_LEVELSELECT:
			levelSelect.paint(g);
			break;

		case 15:
			if (game != null) {
				game.paint(g);
			}
			break;

		case STATE_FACEBOOK:
			FacebookScreen.screen.paint(g);
			return;

		default:
			break;
		}

	}

	/**
	 * Clears the whole screen before drawing, so it acts as the loading screen background; every
	 * call in this class passes label -1, so no label text is drawn. The inner fill is inset 2
	 * pixels and fillWidth - 2 wide, so with progress 0 the width is -2 and MIDP fillRect draws
	 * nothing.
	 */
	public final void drawProgressBar(Graphics g, int width, int height, int x, int y, int fillWidth,
			int label) {

		g.setColor(14133833);

		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

		// Shown labels are 1-based, e.g. label 0 shows "... 1". Difficulty picks between strings
		// 14, 15 and 16.
		if (label != -1) {
			if (difficulty == 1) {
				loadingText = instance().strings.elementAt(14) + " " + (label + 1);

			} else if (difficulty == 2) {

				loadingText = instance().strings.elementAt(15) + " " + (label + 1);

			} else {

				loadingText = (String) instance().strings.elementAt(16);

			}

			g.setColor(0xFFFFFF);

			Config.theme.setStyle(Font.STYLE_PLAIN);
			Config.theme.drawString(g, loadingText,

			x + ((width >> 1) - (Config.theme.getTextWidth(loadingText) >> 1)),

			y - (Config.theme.getHeight() + 3),

			0);
		}

		g.setColor(2431759);
		g.fillRect(x, y, width, height);

		g.setColor(0);
		g.drawRect(x, y, width, height);

		g.setColor(16771104);

		g.fillRect(x + 2, y + 2, (fillWidth - 2), height - 3);

	}

	public final Vector getStrings() {
		return strings;
	}

	public final LanguageManager getLanguageSelector() {
		return languageSelector;
	}

	/**
	 * Must be the only way screens change, since it clears progress and keeps music in step with
	 * the new state.
	 */
	public final void setState(int newState) {

		progress = 0;
		// Checked before canvasState changes: leaving loading states 8, 11 or 14 arms the 20-frame
		// music countdown in paint.
		if (canvasState == 11 || canvasState == 14 || canvasState == 8) {
			frameCounter = 0;
			musicPending = true;

		}
		canvasState = newState;

		// Parsed as (not 9 and not 12) or pending: music stops unless entering a menu with no
		// countdown armed, e.g. going from state 8 to 9 stops it now and paint restarts it 20
		// frames later.
		if (canvasState != 9 && canvasState != 12 || musicPending) {
			if (!MusicPlayer.getInstance().isMuted()) {
				MusicPlayer.getInstance().stopPlayer();
			}
		} else {
			if (!MusicPlayer.getInstance().isMuted()) {
				MusicPlayer.getInstance().playTrack(0);
			}
		}

		// Entering the main menu frees intro images, resets the splash menu and selects the first
		// entry of menu child 1.
		if (canvasState == 9) {
			Config.introImages.unload();

			splashMenu.reset();

			UiUtil.refresh(mainMenu);

			Menu mnu = (Menu) UiUtil.getChild(mainMenu, 1);

			mnu.setSelected(0, true);
		} else if (canvasState == 12) {
			// The challenge screen always starts with difficulty 0, container child 6 on its first
			// entry and the inner menu child 16 made active.
			difficulty = 0;

			UiUtil.refresh(

			ChallengeModeScreen.currentScreen);
			ContainerControl containerMenu = (ContainerControl) UiUtil.getChild(

			ChallengeModeScreen.currentScreen,

			6);

			containerMenu.setSelected(0, true);

			Menu mnu = (Menu) UiUtil.getChild(containerMenu, 16);
			mnu.setActive(true);

			mnu.setSelected(0, true);

		} else if (canvasState == 15) {
			game.changeState(Game.STATE_READY);

		} else if (canvasState == 18) {

			GladiatorEscapeMidlet.getInstance().destroyApp(true);
		}

	}

	/**
	 * Startup sequence run one step per frame from paint in state 0; step 10 opens language
	 * selection (state 1).
	 */
	private void initGame() {

		switch (loadingStep) {
		case 0:

			try {

				// Config sizes describe the rotated logical screen, so they are swapped in
				// portrait.
				if (GameUtils.portrait) {

					Config.screenWidth = getHeight();
					Config.screenHeight = getWidth();

				} else {
					Config.screenWidth = getWidth();
					Config.screenHeight = getHeight();
				}

				ImageCache.getInstance();
				// Must run before any getImage call. Config.init follows so it sees the screen
				// size set above.
				ImageCache.init(this);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when the screen setup above threw, since it sits outside that try.
			Config.init();
			loadingStep++;
			break;

		case 1:

			// Called on the class, so the start level loads before the Game object is created at
			// step 6.
			Game.loadLevel(Config.startLevel);
			loadingStep++;
			break;

		case 2:
			loadingStep++;
			break;

		case 3:
			loadingStep++;
			break;
		case 4:
			Config.scoreResources.load();
			loadingStep++;

			break;

		case 5:
			loadingStep++;
			break;

		case 6:

			// game is null until this step, which is why some state-15 handlers null-check
			// it.
			game = new Game(null, null);

			scoreView = new ScoreView(this, Config.theme, Config.theme,
					Config.scoreResources.getBanner());
			loadingStep++;
			break;

		case 7:
			languageSelector = new LanguageManager();

			loadingStep++;
			break;

		case 8:
			loadingStep++;
			break;

		case 9:
			loadingStep++;
			break;

		case 10:
			setState(1);
			loadingStep = 0;
			break;

		default:
			break;
		}

	}

	/**
	 * Unloads game and menu resources one step per call; at step 10 it only wraps loadingStep to 0
	 * and changes no state, so its caller decides when to leave.
	 */
	public final void updateLoadingStep() {

		switch (loadingStep) {
		case 0:
			Config.gameImages.unload();
			Config.sharedImages.unload();
			ChallengeModeScreen.currentScreen.reset();

			loadingStep++;
			break;
		case 1:
			Config.menuBackground.unload();
			Config.menuTitle.unload();
			Config.menuButtons.unload();
			Config.menuIcons.unload();
			Config.menuEffects.unload();
			Config.menuPanels.unload();
			Config.gameImages.unload();
			Config.gameEffects.unload();

			loadingStep++;
			break;

		case 2:
			loadingStep++;
			break;

		case 3:
			LevelSelectScreen.releaseImages();
			mainMenu.reset();

			loadingStep++;
			break;
		case 4:
			loadingStep++;
			break;

		case 5:
			loadingStep++;
			break;

		case 6:

			loadingStep++;
			break;
		case 7:
			loadingStep++;
			break;
		case 8:
			loadingStep++;
			break;

		case 9:
			loadingStep++;
			break;

		case 10:
			loadingStep = 0;
			break;

		default:
			break;
		}

	}

	protected final void hideNotify() {
		// Set on every hide; showNotify clears it only for the menu states 13, 9 and 12.
		interrupted = true;
		System.out.println(" INTERRUPT OCCURED ");
		// A running game (Game state 0) is moved to state 6 when the canvas is hidden.
		if (canvasState == 15 && Game.getState() == Game.STATE_RUNNING) {
			Game.getInstance().changeState(Game.STATE_INTERRUPTED);
		}

		// Music is stopped only for these loading, menu and game states, and only if not muted.
		if (canvasState == 14
				|| canvasState == 11
				|| canvasState == 8
				|| canvasState == 12
				|| canvasState == STATE_LEVELSELECT
				|| canvasState == 9
				|| canvasState == 15) {

			if (!MusicPlayer.getInstance().isMuted()) {
				System.out.println("sound stop");

				MusicPlayer.getInstance().stopPlayer();

			}
		}

	}

	protected final void showNotify() {

		if (canvasState == STATE_LEVELSELECT || canvasState == 9 || canvasState == 12) {
			interrupted = false;
			if (!MusicPlayer.getInstance().isMuted()) {
				MusicPlayer.getInstance().playTrack(0);
			}
		}

		// In the game the interrupted flag stays set while game.resume runs.
		if (canvasState == 15) {
			game.resume();
		}
	}

	/**
	 * Level 4 shows the rate form once per canvas unless the rate count is 10; level 9 shows it on
	 * every call.
	 */
	public final void checkRatePrompt() {
		if (Game.getInstance().levelInfo.getLevel() == 4 && GladiatorEscapeMidlet.getRateCount() != 10
				&& !rateShown) {
			GladiatorEscapeMidlet.getInstance().initRateForm();
			rateShown = true;
			return;
		}
		if (Game.getInstance().levelInfo.getLevel() == 9) {
			GladiatorEscapeMidlet.getInstance().initRateForm();
			rateShown = true;
		}
	}

	/**
	 * Ignores its argument; it always sets confirmed and returns true, and nothing in this class
	 * clears the flag.
	 */
	static boolean confirm(boolean value) {
		confirmed = true;
		return true;
	}

	static boolean isConfirmed() {
		return confirmed;
	}

}
