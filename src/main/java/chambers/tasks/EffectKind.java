/*
 * Gives each Olm effect the tick count that a PlayerEffect starts from and counts down to zero.
 */
package chambers.tasks;

public enum EffectKind
{
	// ticks an Olm effect stays on a player; the counts are in no file: plain values near the fight's known timings
	ACID(22),
	TELEPORT(8),
	BURN(5);

	private final int startCount;

	EffectKind(int startCount)
	{
		this.startCount = startCount;
	}

	public int getStartCount()
	{
		return startCount;
	}
}
