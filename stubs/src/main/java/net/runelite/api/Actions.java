// Stand-in helper for the game client's menu actions: shared by the entities that have actions.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import net.unethicalite.client.Static;

final class Actions
{
	private Actions()
	{
	}

	static boolean has(List<String> actions, String... wanted)
	{
		return Arrays.stream(wanted).anyMatch(a -> actions.stream().anyMatch(b -> Objects.equals(a, b)));
	}

	/** The first wanted action the entity has, else the first wanted one. */
	static String pick(List<String> actions, String... wanted)
	{
		return Arrays.stream(wanted).filter(a -> has(actions, a)).findFirst()
			.orElse(wanted.length == 0 ? "" : wanted[0]);
	}

	static void log(String line)
	{
		Static.getClient().log(line);
	}
}
