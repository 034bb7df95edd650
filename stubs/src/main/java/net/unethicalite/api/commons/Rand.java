// Stand-in for the game client's Rand: random numbers.
package net.unethicalite.api.commons;

import java.util.Random;

public final class Rand
{
	private static final Random RANDOM = new Random();

	private Rand()
	{
	}

	/** A random number from min (inclusive) to max (exclusive). */
	public static int nextInt(int min, int max)
	{
		return min + RANDOM.nextInt(max - min);
	}
}
