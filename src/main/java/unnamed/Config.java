package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Global settings and shared resources: screen size, tuning values of the game, fonts, and the
 * image groups each screen loads and unloads.
 */
public final class Config {
	/** Size of the screen the menus are laid out for; UiUtil.loadMenu sets it to the screen size. */
	public static int logicalWidth;
	public static int logicalHeight;
	/** Size class of the display (1 small, 2 and above large); large ones store font styles in menu files. */
	public static int scale = 1;
	/** The level file: item definitions, then one chunk per level (Game, LevelManager). */
	public static String levelFile = "/levels.bin";
	/** Chunk loaded at start-up, and the chunk of the tutorial. */
	public static int startLevel = 0;
	public static int tutorialLevel = 50;
	/** Item id of the marker that ends a level when the player reaches it. */
	public static int endMarkerType = 5;
	/** Arena: the gladiator's health and hit strength, and the enemies of a fight. */
	public static int arenaHealth = 100;
	public static int arenaPower = 10;
	public static int arenaEnemies = 6;
	/** Level items: banner drop per frame and margin, obstacle fall step and trigger distance. */
	public static int bannerGap = 8;
	public static int bannerMargin = 4;
	public static int fallStep = 8;
	public static int triggerOffset = 40;
	/** Slide button: its step and its distance from the ground line. */
	public static int moveStep = 8;
	public static int bottomMargin = 40;
	/** Rope: its length and how far a held rope moves each frame. */
	public static int ropeLength = 100;
	public static int hookOffset = 4;
	/** Radius of the orbiting enemy, and the scroll speed while a running enemy carries the player. */
	public static int orbitRadius = 145;
	public static int reducedSpeed = 4;
	/**
	 * Level geometry: tile size, row tolerance and margin of flying items, ground offset (feet stand
	 * margin below the top of the ground, as Collision lands them) and line.
	 */
	public static int tileSize = 32;
	public static int rowTolerance = 20;
	public static int verticalMargin = 10;
	public static int groundOffset = 10;
	/** Item ids of the level: safe scenery, hazards, solid blocks, and the ones the player looks ahead for. */
	public static int[] safeTypes = { 0, 1, 2, 3, 5, 6, 62, 97, 98, 99, 100, 101 };
	public static int[] hazardTypes = { 7, 9, 17 };
	public static int[] solidTypes = { 28, 36 };
	public static int[] trackedTypes = { 4, 17, 18, 28, 31, 36 };
	/** Ground line of the level, taken from its first safe image. */
	public static int groundY;
	/** Sprite maps of the level items; Game loads them when a level starts. */
	public static SpriteData spriteSheet = new SpriteData();
	public static SpriteData pickupMap = new SpriteData();
	public static SpriteData itemSprite = new SpriteData();
	public static SpriteData slashSprite = new SpriteData();
	public static SpriteData enemySprite = new SpriteData();
	public static SpriteData enemyAnimations = new SpriteData();
	/** Images of the level items: the HUD strip and the collected-item sprite are plain images. */
	public static javax.microedition.lcdui.Image hudImage;
	public static javax.microedition.lcdui.Image pickupSprite;
	public static ImageAsset banner = new ImageAsset("banner", (byte) 0);
	public static ImageAsset bannerShadow = new ImageAsset("banner_shadow", (byte) 0);
	public static ImageAsset obstacleImage = new ImageAsset("obstacle", (byte) 0);
	public static ImageAsset blinkImage = new ImageAsset("obstacle_blink", (byte) 0);
	public static ImageAsset chainImage = new ImageAsset("chain", (byte) 0);
	public static ImageAsset hookImage = new ImageAsset("hook", (byte) 0);
	public static ImageAsset indicatorImage = new ImageAsset("indicator", (byte) 0);
	public static ImageAsset arrowImage = new ImageAsset("level_arrow", (byte) 0);
	public static ImageAsset backgroundImage = new ImageAsset("level_bg", (byte) 0);
	public static ImageAsset cellImage = new ImageAsset("level_cell", (byte) 0);
	public static ImageAsset emptyStarImage = new ImageAsset("star_empty", (byte) 0);
	public static ImageAsset lockImage = new ImageAsset("level_lock", (byte) 0);
	public static ImageAsset markerImage = new ImageAsset("level_marker", (byte) 0);
	public static ImageAsset markerImageVariant1 = new ImageAsset("level_marker1", (byte) 0);
	public static ImageAsset markerImageVariant2 = new ImageAsset("level_marker2", (byte) 0);
	public static ImageAsset selectionImage = new ImageAsset("level_selection", (byte) 0);
	public static ImageAsset starImage = new ImageAsset("star", (byte) 0);
	public static ImageAsset titleBoxImage = new ImageAsset("level_title", (byte) 0);
	public static ImageAsset softKeyImage = new ImageAsset("softkey", (byte) 0);
	public static ImageAsset iconImage = new ImageAsset("softkey_icon", (byte) 0);
	/** Level select: layout variant, and the record of unlocked levels per difficulty. */
	public static int layoutMode;
	public static String progressRecordName = "GladiatorLevels";
	/** Edges of the soft key bar, set from the screen size by LevelSelectScreen.initLayout. */
	public static int screenLeft;
	public static int screenRight;
	public static int screenBottom;
	/** Size of the logical (landscape) screen; MainCanvas sets it before init(). */
	public static int screenWidth = 640;
	public static int screenHeight = 360;
	/** Milliseconds of one frame of MainCanvas's loop. */
	public static int frameTime = 50;
	/** Gap between texts and the screen's edge. */
	public static int textMargin = 10;
	/** Base URL of the high-score server (PostScore.aspx); Bootstrap may point it elsewhere. */
	public static String scoreServer = "http://scores.example/";

	/** Fonts: theme is the font of the chosen language (a system font until then), font the same one. */
	public static BitmapFont theme;
	public static BitmapFont font;
	/** The language names on the language menu, each in its own script. */
	public static FontAsset languageEnglish = new FontAsset("/language_english.GT", "English");
	public static FontAsset languageFrench = new FontAsset("/language_french.GT", "Fran\u00e7ais");
	public static FontAsset languageRussian = new FontAsset("/language_russian.GT", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439");
	public static FontAsset languageHindi = new FontAsset("/language_hindi.GT", "\u0939\u093f\u0928\u094d\u0926\u0940");

	/** Images drawn at start-up; MainCanvas reads and drops them. */
	public static Image logoImage;
	public static Image splashImage;
	/** Board of the modes screen, put in its menu's image slot 0 when set. */
	public static Image boardImage;
	/** The main menu, once MainCanvas has loaded it. */
	public static Menu mainMenu;

	/** Like screen. */
	public static ImageAsset likeButtonImage = new ImageAsset("fb_like", (byte) 0);
	public static ImageAsset facebookLogoImage = new ImageAsset("fb_logo", (byte) 0);
	public static ImageAsset buttonImage = new ImageAsset("fb_button", (byte) 0);
	public static ImageAsset buttonPressedImage = new ImageAsset("fb_button_p", (byte) 0);
	/** Touch controls of the game and of the arena. */
	public static ImageAsset leftButton = new ImageAsset("btn_left", (byte) 0);
	public static ImageAsset rightButton = new ImageAsset("btn_right", (byte) 0);
	public static ImageAsset upButton = new ImageAsset("btn_up", (byte) 0);
	public static ImageAsset middleButton = new ImageAsset("btn_middle", (byte) 0);
	public static ImageAsset highlight = new ImageAsset("btn_highlight", (byte) 0);
	public static ImageAsset rotateLeftButton = new ImageAsset("btn_rotate_left", (byte) 0);
	public static ImageAsset rotateRightButton = new ImageAsset("btn_rotate_right", (byte) 0);
	public static ImageAsset controlImage = new ImageAsset("btn_control", (byte) 0);
	public static ImageAsset fireButton = new ImageAsset("btn_fire", (byte) 0);
	public static ImageAsset specialButton = new ImageAsset("btn_special", (byte) 0);
	public static ImageAsset leftArrow = new ImageAsset("arrow_left", (byte) 0);
	public static ImageAsset rightArrow = new ImageAsset("arrow_right", (byte) 0);
	public static ImageAsset sparkImage = new ImageAsset("spark", (byte) 0);

	/** Image groups, loaded and released by MainCanvas's loaders. */
	public static ImageGroup sharedImages = group(new String[] { "splash_bg" });
	public static ImageGroup introImages = group(new String[] { "splash_logo" });
	public static ImageGroup menuBackground = new ImageGroup(new ImageAsset[] { backgroundImage });
	public static ImageGroup menuTitle = new ImageGroup(new ImageAsset[] { titleBoxImage });
	public static ImageGroup menuButtons = group(new String[] { "button", "button_small" });
	public static ImageGroup menuEffects = group(new String[] { "button_p", "button_small_p" });
	public static ImageGroup menuIcons = group(new String[] { "i_exit" });
	public static ImageGroup menuPanels = new ImageGroup(new ImageAsset[] { softKeyImage, iconImage });
	public static ImageGroup challengeBackground = group(new String[] { "mode_borad" });
	public static ImageGroup challengeIcons = group(new String[] { "button_mid", "button_mid_p" });
	public static ImageGroup gameImages = new ImageGroup(new ImageAsset[] { leftButton, rightButton, upButton,
			middleButton, highlight, rotateLeftButton, rotateRightButton, controlImage, fireButton, specialButton,
			leftArrow, rightArrow, banner, bannerShadow, obstacleImage, chainImage, hookImage, indicatorImage });
	public static ImageGroup gameEffects = new ImageGroup(new ImageAsset[] { sparkImage, blinkImage });
	/** Banner of the high-score screen, read at start-up. */
	public static ScoreResources scoreResources = new ScoreResources(new ImageAsset("score_banner", (byte) 0));

	/** Sprite data (SpriteData), read by init(). */
	public static SpriteData effectMap;
	public static SpriteData fighterMap;
	public static SpriteData effectResources;
	public static SpriteData arenaSprites;

	/** The player: start x, ground line, jump height, moves per frame and speeds, the charge (attack) in ms. */
	public static int startX;
	public static int floorY;
	public static int groundLevel;
	public static int jumpHeight;
	public static int step = 8;
	public static int stepTall = 16;
	public static int stepWide = 24;
	public static int runSpeed = 12;
	public static int climbSpeed = 6;
	public static int ropeSpeed = 8;
	public static int chargeLimit = 900;
	/** Depth below the top of the item it lands on at which Collision puts the player's ground. */
	public static int margin = 10;
	/** Item type Collision asks LevelManager about before letting the player through. */
	public static int itemType = 4;
	/** Touch buttons of the game: row, left and right button x, and the arena's pad. */
	public static int buttonX;
	public static int buttonY;
	public static int leftButtonX;
	public static int rightButtonX;
	public static int padX;
	public static int padY;
	public static int fireX;
	/** The arena fighter's start x. */
	public static int startPosition;

	/**
	 * Settings that follow from the screen size, the start-up font and the sprite data. Runs once,
	 * after MainCanvas has set screenWidth and screenHeight.
	 */
	public static void init() {
		theme = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		font = theme;

		floorY = screenHeight - 60;
		groundLevel = floorY;
		jumpHeight = screenHeight / 3;
		startX = screenWidth >> 3;
		startPosition = screenWidth >> 1;

		buttonX = 16;
		leftButtonX = 16;
		buttonY = screenHeight - 80;
		rightButtonX = screenWidth - 96;
		padX = 20;
		padY = screenHeight - 60;
		fireX = screenWidth - 100;

		effectMap = SpriteData.create("/effects.spr");
		fighterMap = SpriteData.create("/fighter.spr");
		effectResources = SpriteData.create("/arena_effects.spr");
		arenaSprites = SpriteData.create("/arena.spr");
	}

	private static ImageGroup group(String[] names) {
		ImageAsset[] images = new ImageAsset[names.length];
		for (int i = 0; i < names.length; i++) {
			images[i] = new ImageAsset(names[i], (byte) 0);
		}
		return new ImageGroup(images);
	}
	/** Arena enemies: health, the health a strike takes from the gladiator, pixels walked per frame. */
	public static int arenaEnemyHealth = 30;
	public static int arenaEnemyPower = 10;
	public static int arenaEnemySpeed = 3;
	/** The view of the level; Player makes it follow the player. */
	public static Camera camera = new Camera();
}
