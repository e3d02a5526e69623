package unnamed;

/**
 * Sine and cosine of whole degrees in 14-bit fixed point (16384 stands for 1).
 */
public final class MathUtils
{
	private static final int[] SINE = new int[360];

	static
	{
		for (int i = 0; i < 360; i++)
		{
			double value = Math.sin(Math.toRadians(i)) * 16384;
			SINE[i] = (int) (value < 0 ? value - 0.5 : value + 0.5);
		}
	}

	/**
	 * @param degrees any angle in degrees, negative ones too
	 * @return the sine, times 16384
	 */
	public static int sin(int degrees)
	{
		degrees %= 360;
		if (degrees < 0)
			degrees += 360;
		return SINE[degrees];
	}

	/**
	 * @param degrees any angle in degrees, negative ones too
	 * @return the cosine, times 16384
	 */
	public static int cos(int degrees)
	{
		return sin(degrees + 90);
	}
}
