// Stand-in for the game client's Predicates: ready-made item filters.
package net.unethicalite.api.commons;

import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.Item;

public final class Predicates
{
	private Predicates()
	{
	}

	public static Predicate<Item> names(String... names)
	{
		return item -> Arrays.asList(names).contains(item.getName());
	}
}
