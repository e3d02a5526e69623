package unnamed;

/**
 * The view of a level: how far it is moved from the screen, so the player stays in sight. The
 * level scrolls sideways by itself (Game.scroll); the camera follows the player upwards
 * when a jump or a swing takes them near the top of the screen, and eases back down after.
 */
public final class Camera
{
	/** Vertical offset of the view in pixels; negative while it looks up. 0 puts it back at once. */
	public int scroll;
	private int x;
	/** 0 follows the player; any other mode holds the view where it is. */
	private int mode;
	private Player target;

	/**
	 * @param player the player to keep in sight
	 */
	public final void follow(Player player)
	{
		target = player;
	}

	/**
	 * @param mode 0 to follow the player, any other value to hold the view
	 */
	public final void setMode(int mode)
	{
		this.mode = mode;
	}

	/**
	 * Moves the view towards the player by up to a step a frame: up while their top is in the
	 * upper quarter of the screen, back down to 0 when they come down; sideways only to keep
	 * them on the screen.
	 */
	public final void update()
	{
		if (mode != 0 || target == null)
			return;
		int top = target.getY() - target.getHeight();
		int margin = Config.screenHeight >> 2;
		int wanted = top < margin ? top - margin : 0;
		int step = Config.step << 1;
		if (scroll > wanted)
			scroll = Math.max(wanted, scroll - step);
		else if (scroll < wanted)
			scroll = Math.min(wanted, scroll + step);

		if (target.getX() < 0)
			x = target.getX();
		else if (target.getX() + target.getWidth() > Config.screenWidth)
			x = target.getX() + target.getWidth() - Config.screenWidth;
		else
			x = 0;
	}

	/**
	 * @return the horizontal offset of the view, subtracted from the player's x when drawn
	 */
	public final int getX()
	{
		return x;
	}

	/**
	 * @return the vertical offset of the view, subtracted from y when drawn
	 */
	public final int getY()
	{
		return scroll;
	}

	/**
	 * Same as getY().
	 */
	public final int getOffsetY()
	{
		return scroll;
	}
}
