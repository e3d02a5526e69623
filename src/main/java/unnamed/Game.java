package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.garlevel.knighttestgame.GladiatorEscapeMidlet;

/**
 * The game itself: its state, mode, player, score and level flow. MainCanvas paints it and then
 * updates it once per frame while its canvas state is 15.
 * <p>
 * States: 0 running, 1 ready (a level was just started), 2 won, 3 lost, 4 paused (pause menu), 5
 * tutorial finished (drawn over the whole screen), 6 interrupted (the canvas was hidden).
 * Modes: 0 a level of the escape modes, 1 the looping level set, 2 the arena, 3 the run-out after
 * the end of a level, 4 the tutorial.
 */
public final class Game {
	public static final int STATE_RUNNING = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_WON = 2;
	public static final int STATE_LOST = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_TUTORIAL_DONE = 5;
	public static final int STATE_INTERRUPTED = 6;

	public static final int MODE_LEVEL = 0;
	public static final int MODE_LOOPING = 1;
	public static final int MODE_ARENA = 2;
	public static final int MODE_RUN_OUT = 3;
	public static final int MODE_TUTORIAL = 4;

	/** Indexes of the in-game texts in the strings of the chosen language. */
	private static final int TEXT_READY = 23;
	private static final int TEXT_WON = 24;
	private static final int TEXT_LOST = 25;
	private static final int TEXT_PAUSED = 26;
	private static final int TEXT_TUTORIAL_DONE = 27;
	private static final int TEXT_HINTS = 28;
	private static final int TUTORIAL_STEPS = 5;

	/** Frames the ready state lasts without input, and frames of the run-out after a level end. */
	private static final int READY_FRAMES = 30;
	private static final int RUN_OUT_FRAMES = 24;
	/** Frames a key press counts as a held direction button. */
	private static final int KEY_HOLD_FRAMES = 4;

	private static Game instance;

	private static int state = -1;
	/** The state a pause or interruption returns to; -1 when there is none. */
	public static int pendingState = -1;
	private static int mode = MODE_LEVEL;
	/** Set once the tutorial has been played; Play from the main menu starts with it until then. */
	private static boolean tutorialDone = false;

	/** The player; also what the items call the hero. */
	public static Player player = Player.getInstance();
	public static int score;
	/** Progress of the current run, 0 to 100 in a level and the distance run in the level set. */
	public static int progress;
	/** One LevelInfo per level: 30 easy ones, then 20 skill ones. */
	public static Vector levels = new Vector();
	public static Hud hud = new Hud();

	/** Scroll of the view into the level, and the frames and milliseconds the level has run. */
	public static int scroll;
	public static int counter;
	public static int timer;
	/** -1 until the ground line is taken from the first safe image of the level. */
	public static int cameraMode = -1;
	public static boolean baseYSet;
	/** Area of the looping level set the current chunk belongs to. */
	public static int areaIndex;
	/** True while a game scene exists; the loaders then call updateBackground. */
	public static boolean backgroundActive;
	/** Slides the touch buttons out, as at the end of a level. */
	public static boolean hideButtons;
	/** Index of the played level in levels; -1 outside the escape modes. */
	public static int levelIndex = -1;
	/** Level set of the run: 0 for the looping set, the tutorial and the arena, else the difficulty. */
	public static int levelSet;
	public static boolean tutorialMode;
	private static int speed;
	private static boolean running;
	private static int delta;
	private static long lastTime;
	private static int leftHeld;
	private static int rightHeld;

	public final LevelManager levelManager;
	public LevelInfo levelInfo;
	public final Session session = new Session();
	/** The session under the name the MIDlet counts finished levels by. */
	public final Session tracker = session;
	/** True while a running enemy is in the level. */
	public boolean enemyActive;
	/** Width id of the rope the player hangs on, so it is not grabbed again at once; -1 for none. */
	public int ropeId = -1;
	public String hintText = "";
	public String hintValue = "";
	public int tutorialStep;

	private final GameState gameState;
	private Arena arena;
	private boolean cleared;
	private boolean active = true;
	private Menu menu;
	private int stateFrames;
	private int maxScore;
	/** Stars won by the level that ended last: 0 when it was lost. */
	private int stars;

	/**
	 * Null arguments take the defaults: the player and the level manager singletons.
	 */
	public Game(GameState gameState, LevelManager levelManager) {
		instance = this;
		this.gameState = gameState != null ? gameState : player;
		this.levelManager = levelManager != null ? levelManager : LevelManager.getInstance();
		this.levelManager.setListener(this);
		speed = Config.step;
	}

	public static Game getInstance() {
		return instance;
	}

	public static int getState() {
		return state;
	}

	public static int getMode() {
		return mode;
	}

	public static int getSpeed() {
		return speed;
	}

	/**
	 * Sets how far the view scrolls each frame.
	 */
	public static void setSpeed(int step) {
		speed = step;
	}

	/**
	 * Milliseconds between the last two updates.
	 */
	public static int getDelta() {
		return delta;
	}

	public static void setScroll(int value) {
		scroll = value;
	}

	public static void setRunning(boolean value) {
		running = value;
	}

	public static boolean isLeftHeld() {
		return leftHeld > 0;
	}

	public static boolean isRightHeld() {
		return rightHeld > 0;
	}

	/**
	 * Reads the level file and streams in the given level (chunk) of it. Returns false when the
	 * file is missing or broken.
	 */
	public static boolean loadLevel(int level) {
		byte[] data = SpriteData.readResource(Config.levelFile);
		if (data == null) {
			System.out.println("missing level file " + Config.levelFile);
			return false;
		}
		try {
			LevelManager.getInstance().load(level, new ByteArrayInputStream(data));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean loadLevelSet() {
		byte[] data = SpriteData.readResource(Config.levelFile);
		if (data == null) {
			System.out.println("missing level file " + Config.levelFile);
			return false;
		}
		try {
			LevelManager.getInstance().loadLevelSet(new ByteArrayInputStream(data), 0);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public final boolean isPaused() {
		return state == STATE_PAUSED || state == STATE_INTERRUPTED;
	}

	public final void setCleared(boolean value) {
		cleared = value;
	}

	/**
	 * While inactive, input no longer reaches the player.
	 */
	public final void setActive(boolean value) {
		active = value;
	}

	/**
	 * Phase 0 plays the tutorial first; phase 1 the game proper. The level starts again.
	 */
	public final void setPhase(int value) {
		tutorialDone = value != 0;
		session.setResumed(value != 0);
		changeState(STATE_READY);
	}

	/**
	 * The menus' way in: state 1 returns to the paused state when there is one, otherwise it
	 * starts the level again. Other states are entered as changeState does.
	 */
	public final void setState(int newState) {
		if (newState == STATE_READY && pendingState != -1) {
			int resumeTo = pendingState;
			pendingState = -1;
			menu = null;
			state = resumeTo;
			lastTime = 0;
			return;
		}
		changeState(newState);
	}

	/**
	 * Enters a state and does its entry work: 1 starts the level, 2 and 3 end it, 4 and 6 pause
	 * and remember the state to return to.
	 */
	public final void changeState(int newState) {
		int previous = state;
		state = newState;
		stateFrames = 0;
		menu = null;
		switch (newState) {
		case STATE_READY:
			pendingState = -1;
			startLevel();
			break;
		case STATE_WON:
		case STATE_LOST:
			pendingState = -1;
			endLevel(newState == STATE_WON);
			break;
		case STATE_PAUSED:
		case STATE_INTERRUPTED:
			if (previous != STATE_PAUSED && previous != STATE_INTERRUPTED) {
				pendingState = previous;
			}
			if (newState == STATE_PAUSED) {
				menu = loadMenu("/pause.menuex", new PauseMenuListener(this));
			}
			break;
		case STATE_TUTORIAL_DONE:
			pendingState = -1;
			menu = loadMenu("/tutorial_end.menuex", new TutorialEndListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Called when the canvas is shown again: an interrupted game opens its pause menu.
	 */
	public final void resume() {
		lastTime = 0;
		if (state == STATE_INTERRUPTED) {
			changeState(STATE_PAUSED);
		}
	}

	private void startLevel() {
		score = 0;
		counter = 0;
		timer = 0;
		scroll = 0;
		progress = 0;
		baseYSet = false;
		cameraMode = -1;
		areaIndex = 0;
		hideButtons = false;
		backgroundActive = true;
		running = true;
		cleared = false;
		active = true;
		enemyActive = false;
		ropeId = -1;
		maxScore = 0;
		hintText = "";
		hintValue = "";
		tutorialStep = 0;
		leftHeld = 0;
		rightHeld = 0;
		lastTime = 0;
		arena = null;
		levelIndex = -1;
		hud.reset();
		speed = Config.step;
		// Play and the arena come straight from the menus, without the loader of the level select.
		Config.gameImages.load();
		Config.gameEffects.load();
		loadItemSprites();

		if (MainCanvas.difficulty == 0) {
			mode = MODE_ARENA;
			levelSet = 0;
			levelInfo = null;
			arena = new Arena(Config.screenWidth, Config.arenaHealth, Config.arenaPower);
			// The whole wave enters at once, from alternating sides and at rising speeds so that it
			// spreads out: the gladiator's kill of the only enemy left ends the fight.
			for (int i = 0; i < Config.arenaEnemies; i++) {
				arena.addEnemy(i & 1, Config.arenaEnemyHealth, Config.arenaEnemyPower,
						Config.arenaEnemySpeed + (i >> 1));
			}
		} else if (levelManager.isActive() && MainCanvas.difficulty > 0) {
			mode = MODE_LEVEL;
			levelSet = MainCanvas.difficulty;
			levelIndex = (MainCanvas.difficulty == 2 ? 30 : 0) + levelManager.getLevel();
			levelInfo = (LevelInfo) levels.elementAt(levelIndex);
			levelInfo.setLevel(levelManager.getLevel() + 1);
			loadLevel(levelIndex);
		} else if (!session.isResumed() && !tutorialDone) {
			mode = MODE_TUTORIAL;
			levelSet = 0;
			levelInfo = null;
			loadLevel(Config.tutorialLevel);
			showHint(0);
		} else {
			mode = MODE_LOOPING;
			levelSet = 0;
			levelInfo = null;
			loadLevelSet();
		}
		tutorialMode = mode == MODE_TUTORIAL;
		player.initAnims();
		gameState.reset();
	}

	/**
	 * Wins save the stars and unlock the next level; both play their music, count the level and
	 * open the end menu.
	 */
	private void endLevel(boolean won) {
		running = false;
		hideButtons = true;
		MusicPlayer.getInstance().playTrack(won ? 1 : 2);
		hud.showResult(score);
		session.countLevel();
		if (score > MainCanvas.bestScore) {
			MainCanvas.bestScore = score;
		}
		stars = won ? getStars() : 0;
		if (won && levelInfo != null) {
			levelInfo.setStars(stars);
			LevelSelectScreen.unlockLevel(levelManager.getLevel() + 1);
		}
		if (GladiatorEscapeMidlet.getInstance() != null) {
			GladiatorEscapeMidlet.getInstance().saveState();
		}
		menu = loadMenu(won ? "/level_end.menuex" : "/level_lost.menuex", new LevelEndListener(this));
		if (won && levelInfo != null) {
			MainCanvas.instance().checkRatePrompt();
		}
	}

	/**
	 * One star for finishing, and one more for each half of the points the level offered.
	 */
	private int getStars() {
		if (maxScore <= 0) {
			return 3;
		}
		int stars = 1 + (score << 1) / maxScore;
		return stars > 3 ? 3 : stars;
	}

	/**
	 * Reads the sprite maps of the player and of the level items, and the items' images, once.
	 */
	private static void loadItemSprites() {
		loadSprite(player.map, "/player.spr");
		loadSprite(Config.spriteSheet, "/items.spr");
		loadSprite(Config.pickupMap, "/pickup.spr");
		loadSprite(Config.itemSprite, "/special.spr");
		loadSprite(Config.slashSprite, "/slash.spr");
		loadSprite(Config.enemySprite, "/orbit_enemy.spr");
		loadSprite(Config.enemyAnimations, "/running_enemy.spr");
		if (Config.hudImage == null) {
			Config.hudImage = MainCanvas.getImage("hud");
		}
		if (Config.pickupSprite == null) {
			Config.pickupSprite = MainCanvas.getImage("pickup");
		}
	}

	private static void loadSprite(SpriteData map, String path) {
		if (map.trackLengths == null || map.trackLengths.length == 0) {
			map.load(path);
		}
	}

	private Menu loadMenu(String path, EventListener listener) {
		Menu loaded = null;
		CacheRegistry.getInstance().putFont(0, Config.theme);
		CacheRegistry.getInstance().putImage(0, MainCanvas.getImage("button"));
		CacheRegistry.getInstance().putImage(1, MainCanvas.getImage("button_p"));
		CacheRegistry.getInstance().putImage(2, MainCanvas.getImage("button_small"));
		CacheRegistry.getInstance().putImage(3, MainCanvas.getImage("button_small_p"));
		try {
			loaded = UiUtil.loadMenu(SpriteData.readResource(path), 640, 360, Config.screenWidth,
					Config.screenHeight, MainCanvas.touchPressed);
			loaded.setListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
			loaded = null;
		}
		CacheRegistry.getInstance().clearAll();
		return loaded;
	}

	private void showHint(int step) {
		tutorialStep = step;
		hintText = getText(TEXT_HINTS + step);
		hintValue = (step + 1) + "/" + TUTORIAL_STEPS;
	}

	private static String getText(int index) {
		Vector strings = MainCanvas.instance().getStrings();
		if (index < strings.size()) {
			return (String) strings.elementAt(index);
		}
		return "";
	}

	/**
	 * One frame of the game; MainCanvas calls it after paint.
	 */
	public final void update() {
		long now = System.currentTimeMillis();
		delta = lastTime == 0 ? Config.frameTime : (int) (now - lastTime);
		lastTime = now;
		stateFrames++;
		if (leftHeld > 0) {
			leftHeld--;
		}
		if (rightHeld > 0) {
			rightHeld--;
		}

		switch (state) {
		case STATE_READY:
			if (stateFrames >= READY_FRAMES) {
				changeState(STATE_RUNNING);
			}
			break;
		case STATE_RUNNING:
			updateRunning();
			break;
		default:
			break;
		}
	}

	private void updateRunning() {
		counter++;
		timer += delta;
		if (mode == MODE_ARENA) {
			updateArena();
			return;
		}
		scroll += speed;
		// The player's box in screen coordinates: the items' tests (DataUtil.rectsOverlap) move the
		// item's level x to the screen.
		levelManager.update(scroll, counter, Config.screenWidth, 0, player.getX(),
				player.getY() - player.getHeight(), player.getWidth(), player.getHeight());
		if (baseYSet) {
			cameraMode = 0;
		}
		gameState.update();
		if (state != STATE_RUNNING) {
			// the player's update ended the level
			return;
		}

		if (mode == MODE_LOOPING) {
			hud.setProgress(scroll / Config.tileSize);
		} else {
			hud.setProgress(levelManager.getProgress());
		}

		if (mode == MODE_RUN_OUT) {
			if (stateFrames >= RUN_OUT_FRAMES) {
				finishLevel();
			}
		} else if (mode != MODE_LOOPING && levelManager.isFinished()) {
			reachEnd();
		}
	}

	/**
	 * The end of a level was reached: the player runs on untouchable while the buttons slide out.
	 */
	private void reachEnd() {
		if (mode == MODE_RUN_OUT) {
			return;
		}
		if (mode == MODE_TUTORIAL) {
			hintText = "";
			hintValue = "";
		}
		mode = MODE_RUN_OUT;
		hideButtons = true;
		stateFrames = 0;
	}

	private void finishLevel() {
		if (tutorialMode) {
			tutorialMode = false;
			tutorialDone = true;
			mode = MODE_TUTORIAL;
			changeState(STATE_TUTORIAL_DONE);
		} else {
			mode = MODE_LEVEL;
			changeState(STATE_WON);
		}
	}

	private void updateArena() {
		arena.update();
		if (!running) {
			changeState(cleared ? STATE_WON : STATE_LOST);
		}
	}

	/**
	 * The loaders call it while a game scene exists. The backdrop is the overlay's blank fill, so
	 * there is nothing to move.
	 */
	public final void updateBackground() {
	}

	public final void paint(Graphics g) {
		if (state == STATE_TUTORIAL_DONE) {
			g.setColor(0);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			drawCentered(g, getText(TEXT_TUTORIAL_DONE), Config.screenHeight >> 2);
			if (menu != null) {
				menu.paint(g);
			}
			return;
		}
		if (state < 0) {
			return;
		}

		if (mode == MODE_ARENA) {
			arena.paint(g);
		} else {
			levelManager.paint(g, Config.camera.getOffsetY());
			gameState.paint(g);
		}
		hud.paint(g);

		switch (state) {
		case STATE_RUNNING:
			if (MainCanvas.touchPressed) {
				drawPauseButton(g);
			}
			if (mode == MODE_TUTORIAL && hintText.length() > 0) {
				drawCentered(g, hintText + "  " + hintValue, Config.screenHeight >> 3);
			}
			break;
		case STATE_READY:
			drawCentered(g, levelInfo != null ? getText(TEXT_READY) + " " + levelInfo.getLevel()
					: getText(TEXT_READY), Config.screenHeight >> 1);
			break;
		case STATE_WON:
		case STATE_LOST:
			drawCentered(g, getText(state == STATE_WON ? TEXT_WON : TEXT_LOST), Config.screenHeight >> 3);
			if (state == STATE_WON) {
				drawStars(g, (Config.screenHeight >> 3) + Config.theme.getHeight() + 2);
			}
			if (menu != null) {
				menu.paint(g);
			}
			break;
		case STATE_PAUSED:
		case STATE_INTERRUPTED:
			drawCentered(g, getText(TEXT_PAUSED), Config.screenHeight >> 3);
			if (menu != null) {
				menu.paint(g);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the tutorial's pointer for a step next to the button that step teaches: the up button
	 * for steps 0 and 3, the left button for 1, the swing buttons for 2 and the right button for
	 * 4. The pointer blinks.
	 */
	public static void drawTutorial(Graphics g, int step, Image pointer) {
		if ((counter & 4) != 0) {
			return;
		}
		int x;
		int y;
		switch (step) {
		case 0:
		case 3:
			x = Config.leftButtonX;
			y = Config.screenHeight >> 2;
			break;
		case 1:
		case 2:
			x = Config.leftButtonX;
			y = Config.buttonY;
			break;
		default:
			x = Config.rightButtonX;
			y = Config.buttonY;
			break;
		}
		g.drawImage(pointer, x, y - pointer.getHeight(), 0);
	}

	/**
	 * The stars of the level just won, three places centred at y, the earned ones filled.
	 */
	private void drawStars(Graphics g, int y) {
		Image full = Config.starImage.getImage();
		Image empty = Config.emptyStarImage.getImage();
		int gap = full.getWidth() >> 1;
		int x = Config.screenWidth - (full.getWidth() * 3 + gap * 2) >> 1;
		for (int i = 0; i < 3; i++) {
			g.drawImage(i < stars ? full : empty, x + i * (full.getWidth() + gap), y, 0);
		}
	}

	private void drawPauseButton(Graphics g) {
		int size = Config.screenWidth >> 4;
		int x = Config.screenWidth - (size << 1);
		g.setColor(0xFFFFFF);
		g.fillRect(x, size >> 1, size / 3, size);
		g.fillRect(x + size - size / 3, size >> 1, size / 3, size);
	}

	private boolean inPauseButton(int x, int y) {
		int size = Config.screenWidth >> 4;
		return GameUtils.pointInRect(Config.screenWidth - (size << 2), 0, size << 2, size << 1, x, y);
	}

	private static void drawCentered(Graphics g, String text, int y) {
		if (text == null || text.length() == 0) {
			return;
		}
		Config.theme.setStyle(Font.STYLE_BOLD);
		Config.theme.drawString(g, text, Config.screenWidth - Config.theme.getTextWidth(text) >> 1, y, 0);
		Config.theme.setStyle(Font.STYLE_PLAIN);
	}

	public final void keyPressed(int keyCode, int action) {
		switch (state) {
		case STATE_RUNNING:
			if (GameUtils.isSecondaryAction(keyCode) || GameUtils.isPrimaryAction(keyCode)) {
				changeState(STATE_PAUSED);
				return;
			}
			if (!active) {
				return;
			}
			if (GameUtils.isLeftKey(action)) {
				leftHeld = KEY_HOLD_FRAMES;
			} else if (GameUtils.isRightKey(action)) {
				rightHeld = KEY_HOLD_FRAMES;
			}
			if (mode == MODE_ARENA) {
				arena.gladiator.onKeyPressed(action);
			} else if (mode != MODE_RUN_OUT) {
				gameState.onKey(action);
			}
			break;
		case STATE_READY:
			changeState(STATE_RUNNING);
			break;
		default:
			if (menu != null) {
				menu.keyPressed(keyCode, LanguageManager.mapKey(action, keyCode));
			}
			break;
		}
	}

	public final void pointerPressed(int x, int y) {
		switch (state) {
		case STATE_RUNNING:
			if (inPauseButton(x, y)) {
				changeState(STATE_PAUSED);
				return;
			}
			if (!active) {
				return;
			}
			if (x < Config.screenWidth >> 1) {
				leftHeld = Integer.MAX_VALUE;
			} else {
				rightHeld = Integer.MAX_VALUE;
			}
			if (mode == MODE_ARENA) {
				arena.gladiator.onPointerPressed(x, y);
			} else if (mode != MODE_RUN_OUT) {
				gameState.onPointer(x, y);
			}
			break;
		case STATE_READY:
			changeState(STATE_RUNNING);
			break;
		default:
			if (menu != null) {
				menu.pointerPressed(x, y);
			}
			break;
		}
	}

	public final void pointerDragged(int x, int y) {
		if (state != STATE_RUNNING && state != STATE_READY && menu != null) {
			menu.pointerDragged(x, y);
		}
	}

	public final void pointerReleased(int x, int y) {
		leftHeld = 0;
		rightHeld = 0;
		if (state != STATE_RUNNING && state != STATE_READY && menu != null) {
			menu.pointerReleased(x, y);
		}
	}

	/**
	 * Level listener: counts the points each scoring item offers, for the stars.
	 */
	public final void onItemAdded(Entity entity) {
		Item sprite = entity.getSprite();
		if (sprite instanceof Pickup || sprite instanceof SwordSlash || sprite instanceof SlideButton) {
			maxScore += 200;
		}
	}

	/**
	 * Level listener: a running enemy that leaves the level no longer counts as active. In the
	 * tutorial, a hint marker (id 6) that cleared the hint as the player reached it shows the next
	 * hint once it has left the view: one step a marker.
	 */
	public final void onItemRemoved(Entity entity) {
		if (entity.getSprite() instanceof RunningEnemy) {
			enemyActive = false;
		}
		if (mode == MODE_TUTORIAL && entity.getSprite().getId() == 6 && hintText.length() == 0
				&& tutorialStep < TUTORIAL_STEPS - 1) {
			showHint(tutorialStep + 1);
		}
	}

	/**
	 * Level listener: the player touched an item. The end marker (type 5) ends the level; safe
	 * items, ropes (they catch the player themselves) and actors already beaten are harmless;
	 * anything else hits the player, who falls as soon as he is on his feet.
	 */
	public final void onItemTouched(Entity entity) {
		Item sprite = entity.getSprite();
		if (state != STATE_RUNNING || mode == MODE_RUN_OUT) {
			return;
		}
		if (sprite.getId() == Config.endMarkerType) {
			reachEnd();
		} else if (!LevelManager.isSafeType(sprite) && !(sprite instanceof Rope)
				&& !(sprite instanceof Actor && !((Actor) sprite).active) && Player.getState() != 8) {
			Player.requestHitAfterTransition = true;
		}
	}

	/**
	 * The running game, as the player asks for it; the same as getInstance().
	 */
	public static Game getGame() {
		return instance;
	}
}
