package unnamed;

/**
 * An enemy of the arena. It walks towards the gladiator (the Arena's Gladiator), and
 * once within reach it strikes, then waits before it strikes again. Its sprite data uses the same
 * track numbers as the gladiator's.
 */
public final class ArenaEnemy extends Fighter
{
	/** Milliseconds an enemy waits between two strikes. */
	private static final int STRIKE_DELAY = 900;

	/** Ids of the enemies' strikes, so the gladiator takes each strike once. */
	private static int nextId;

	private Arena arena;
	private int speed;
	private int power;
	private int health;
	private int strikeId = -1;
	private long idleSince;

	/**
	 * @param speed pixels walked per update
	 * @param sheet the enemy's sprite data
	 * @param width the arena width
	 * @param startX where the enemy enters; left of 0 it faces right, otherwise left
	 * @param arena the arena
	 * @param health the enemy's health
	 * @param power the health one strike takes from the gladiator
	 */
	public ArenaEnemy(int speed, SpriteData sheet, int width, int startX, Arena arena, int health, int power)
	{
		super(sheet, width, 0, health);
		this.speed = speed;
		this.arena = arena;
		this.power = power;
		this.health = health;
		this.x = startX;
		this.facing = startX < 0 ? 1 : 0;
		this.idleSince = System.currentTimeMillis();
	}

	public final void init()
	{
		loadSprites();
	}

	/**
	 * Sets when the enemy last began to wait; it strikes again STRIKE_DELAY later. 0 lets it
	 * strike as soon as it is within reach.
	 */
	public final void resetIdleTimer(long time)
	{
		idleSince = time;
	}

	/**
	 * One step of the enemy: finish a strike, or turn to the gladiator and walk or strike.
	 */
	public final void update()
	{
		Gladiator hero = arena.gladiator;
		if (state == 2)
		{
			if (currentSprite().getAttackWidth() != 0)
				strike(hero);
			if (currentSprite().isFinished())
			{
				setState(0);
				idleSince = System.currentTimeMillis();
			}
			return;
		}

		// The gap between the right edges: positive when the gladiator is on the right.
		int gap = Fighter.distance(hero, this);
		setFacing(gap > 0 ? 1 : 0);
		if (Math.abs(gap) > reach)
		{
			setState(1);
			x += facing == 1 ? speed : -speed;
		}
		else if (System.currentTimeMillis() - idleSince >= STRIKE_DELAY && hero.getState() != 3)
		{
			frameIndex = Fighter.randomRange(0, 2);
			leftAttackSprites[frameIndex].reset();
			rightAttackSprites[frameIndex].reset();
			strikeId = nextId++;
			setState(2);
		}
		else
		{
			setState(0);
		}
	}

	/**
	 * Hurts the gladiator once per strike when the attack box meets its body; a fatal strike
	 * ends the fight.
	 */
	private void strike(Gladiator hero)
	{
		int[] box = getAttackBox();
		if (box == null)
			return;
		int boxX = box[0], boxY = box[1], boxWidth = box[2], boxHeight = box[3];
		int[] body = hero.getHitBox();
		if (body == null || !Arena.rectsOverlap(boxX, boxY, boxWidth, boxHeight, body[0], body[1], body[2], body[3]))
			return;
		if (hero.getLastHitId() != strikeId)
		{
			int left = Math.max(boxX, body[0]);
			int right = Math.min(boxX + boxWidth, body[0] + body[2]);
			hero.startEffect(left, Math.min(boxY, body[1]), right - left, Math.max(boxY + boxHeight, body[1] + body[3]) - Math.min(boxY, body[1]));
		}
		// pushed the way the strike goes
		if (hero.applyDamage(power, strikeId, facing == 0))
		{
			Game.getInstance().setCleared(false);
			Game.setRunning(false);
		}
	}

	/**
	 * Reports true once the health is used up; the arena then removes the enemy.
	 */
	public final boolean applyEffect(int damage)
	{
		health -= damage;
		return health <= 0;
	}
}
