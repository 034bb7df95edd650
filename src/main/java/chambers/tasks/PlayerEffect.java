/*
 * Tracks one effect on one player as a countdown. The count starts at the effect's start count,
 * and each tick() call lowers it by one, stopping at zero.
 */
package chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

public class PlayerEffect
{
	private final Player player;
	private final EffectKind effect;
	/**
	 * Never below zero: tick() on 0 leaves it at 0.
	 */
	private int remaining;

	public int getRemaining()
	{
		return remaining;
	}

	public PlayerEffect(final Player player, final EffectKind effect)
	{
		this.player = player;
		this.effect = effect;
		remaining = effect.getStartCount();
	}

	public Player getPlayer()
	{
		return player;
	}

	public EffectKind getEffect()
	{
		return effect;
	}

	public void tick()
	{
		if (remaining > 0)
		{
			--remaining;
		}
	}

	// Players are compared by name, effects by identity
	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		final PlayerEffect that = (PlayerEffect) o;
		return Objects.equals(player.getName(), that.player.getName()) && (effect == that.effect);
	}

	@Override
	public int hashCode()
	{
		// Uses the same name and effect that equals compares, so equal entries hash alike in sets
		// and maps. A null name still hashes.
		return Objects.hash(player.getName(), effect);
	}
}
