// Stand-in for the game client's Projectiles: queries on the projectiles in flight.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Projectiles
{
	private Projectiles()
	{
	}

	public static List<Projectile> getAll(int... ids)
	{
		return Entities.all(Static.getClient().getProjectiles(), p -> Entities.anyId(p.getId(), ids));
	}

	/** The matching projectile whose target tile is nearest to the local player (no target counts as farthest). */
	public static Projectile getNearest(Predicate<Projectile> filter)
	{
		Client client = Static.getClient();
		Player local = client.getLocalPlayer();
		return client.getProjectiles().stream().filter(filter)
			.min(Comparator.comparingInt(p -> distance(client, local, p)))
			.orElse(null);
	}

	private static int distance(Client client, Player local, Projectile projectile)
	{
		if (local == null)
		{
			return 0;
		}
		if (projectile.getTarget() == null)
		{
			return Integer.MAX_VALUE;
		}
		return WorldPoint.fromLocal(client, projectile.getTarget()).distanceTo(local.getWorldLocation());
	}
}
