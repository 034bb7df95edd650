// Stand-in helper for the game client's entity queries: filters a list of the client's entities and picks the nearest.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;

final class Entities
{
	private Entities()
	{
	}

	static <T> List<T> all(List<T> entities, Predicate<? super T> filter)
	{
		return entities.stream().filter(filter).collect(Collectors.toList());
	}

	/** The matching entity nearest to {@code from}; with no point to measure from, the first match. */
	static <T extends Locatable> T nearest(WorldPoint from, List<T> entities, Predicate<? super T> filter)
	{
		return entities.stream().filter(filter)
			.min(Comparator.comparingInt(e -> from == null ? 0 : e.getWorldLocation().distanceTo(from)))
			.orElse(null);
	}

	static <T extends Locatable> T nearest(List<T> entities, Predicate<? super T> filter)
	{
		var local = Players.getLocal();
		return nearest(local == null ? null : local.getWorldLocation(), entities, filter);
	}

	static boolean anyId(int id, int... ids)
	{
		return Arrays.stream(ids).anyMatch(i -> i == id);
	}

	static boolean anyName(String name, String... names)
	{
		return Arrays.asList(names).contains(name);
	}
}
