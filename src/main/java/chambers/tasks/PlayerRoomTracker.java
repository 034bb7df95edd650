package chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

public class PlayerRoomTracker
{
	private final Player player;
	private final EffectKind state;
	private int remaining;

	public int getRemaining()
	{
		return remaining;
	}

	public PlayerRoomTracker(final Player player, final EffectKind state)
	{
		this.player = player;
		this.state = state;
		remaining = state.getStartCount();
	}

	public Player getPlayer()
	{
		return player;
	}

	public EffectKind getState()
	{
		return state;
	}

	public void useOne()
	{
		if (remaining > 0)
		{
			--remaining;
		}
	}

	// Players are compared by name, states by identity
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
		final PlayerRoomTracker that = (PlayerRoomTracker) o;
		return Objects.equals(player.getName(), that.player.getName()) && (state == that.state);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(player.getName(), state);
	}
}
