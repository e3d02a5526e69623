package unnamed;

/**
 * Moves a point along a jump or throw arc: launched at an angle so that it rises a given height,
 * then pulled down by gravity until the caller stops it.
 */
public final class Mover
{
	/** Gravity in pixels per tick squared. */
	private static final double GRAVITY = 1.0;

	private int startX, startY;
	private int x, y;
	/** Launch speed along each axis, in pixels per tick; up is positive. */
	private double speedX, speedY;
	/** Time since the launch, in eighths of a tick. */
	private int time;
	/** Time added by each update, in eighths of a tick. */
	private int speed = 8;
	private boolean reverse;

	/**
	 * Starts a new arc from x,y. A height of 0 just falls.
	 *
	 * @param x the start x
	 * @param y the start y
	 * @param height how far the arc rises when thrown straight up
	 * @param angle the launch angle in degrees: 90 is straight up, 0 straight ahead
	 */
	public final void start(int x, int y, int height, int angle)
	{
		this.startX = this.x = x;
		this.startY = this.y = y;
		double launch = Math.sqrt(2 * GRAVITY * Math.max(height, 0));
		speedX = launch * MathUtils.cos(angle) / 16384;
		speedY = launch * MathUtils.sin(angle) / 16384;
		time = 0;
		reverse = false;
	}

	/**
	 * @param speed the time each update moves along the arc, in eighths of a tick (8 is one tick)
	 */
	public final void setSpeed(int speed)
	{
		this.speed = speed;
	}

	/**
	 * @param reverse true to travel the arc's horizontal part backwards (to the left)
	 */
	public final void setReverse(boolean reverse)
	{
		this.reverse = reverse;
	}

	/**
	 * Moves one step along the arc.
	 */
	public final void update()
	{
		time += speed;
		double t = time / 8.0;
		double dx = speedX * t;
		x = startX + (int) (reverse ? -dx : dx);
		y = startY - (int) (speedY * t - GRAVITY * t * t / 2);
	}

	public final int getX()
	{
		return x;
	}

	public final int getY()
	{
		return y;
	}

	/**
	 * @return true once the arc has passed its highest point
	 */
	public final boolean isDescending()
	{
		return GRAVITY * time / 8.0 >= speedY;
	}
}
