package unnamed;

/**
 * Builds the level item for a type byte of a level file. Types 0 to 3 are drawn shapes whose
 * definition is shared by every placement (image, layer of items, circle, line). Types 4 to 13
 * are actors, which keep state per placement: their definition is read into a DummyView, and
 * each placed entity gets a fresh actor from createReplacement.
 */
public final class ItemFactory {
	public static final int IMAGE = 0;
	public static final int LAYER = 1;
	public static final int CIRCLE = 2;
	public static final int LINE = 3;
	public static final int BANNER = 4;
	public static final int OBSTACLE = 5;
	public static final int PICKUP = 6;
	public static final int SKILL_ICON = 7;
	public static final int SLIDE_BUTTON = 8;
	public static final int SPECIAL_ATTACK = 9;
	public static final int SWORD_SLASH = 10;
	public static final int ROPE = 11;
	public static final int ORBIT_ENEMY = 12;
	public static final int RUNNING_ENEMY = 13;

	private ItemFactory() {
	}

	/**
	 * Returns the shared definition for a shape type, or null for an actor or unknown type, which
	 * the level then reads into a DummyView.
	 */
	public static Item createItem(int type) {
		switch (type) {
		case IMAGE:
			return new ImageItem();
		case LAYER:
			return new SpriteLayer();
		case CIRCLE:
			return new CircleSprite();
		case LINE:
			return new LineShape();
		default:
			return null;
		}
	}

	/**
	 * Returns a new actor for an actor type, or null when the type has none, so the DummyView
	 * stays.
	 */
	public static Item createReplacement(int type) {
		switch (type) {
		case BANNER:
			return new Banner();
		case OBSTACLE:
			return new Obstacle();
		case PICKUP:
			return new Pickup();
		case SKILL_ICON:
			return new SkillIcons();
		case SLIDE_BUTTON:
			return new SlideButton();
		case SPECIAL_ATTACK:
			return new SpecialAttack();
		case SWORD_SLASH:
			return new SwordSlash();
		case ROPE:
			return new Rope();
		case ORBIT_ENEMY:
			return new OrbitEnemy();
		case RUNNING_ENEMY:
			return new RunningEnemy();
		default:
			return null;
		}
	}
}
