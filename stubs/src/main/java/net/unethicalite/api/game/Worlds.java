// Stand-in for the game client's Worlds: the world list, the current world and hopping.
package net.unethicalite.api.game;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public final class Worlds
{
	private static final Random RANDOM = new Random();

	private Worlds()
	{
	}

	/** A random world among those that match, or null when none does. */
	public static World getRandom(Predicate<World> filter)
	{
		List<World> matching = Static.getClient().getWorlds().stream().filter(filter).collect(Collectors.toList());
		return matching.isEmpty() ? null : matching.get(RANDOM.nextInt(matching.size()));
	}

	public static World getCurrentWorld()
	{
		return Static.getClient().getWorld();
	}

	public static boolean isHopperOpen()
	{
		return Static.getClient().isWorldHopperOpen();
	}

	public static void openHopper()
	{
		Client client = Static.getClient();
		client.setWorldHopperOpen(true);
		client.log("open world hopper");
	}

	public static void hopTo(World world)
	{
		Client client = Static.getClient();
		client.setWorld(world);
		client.log("hop " + world.getId());
	}
}
