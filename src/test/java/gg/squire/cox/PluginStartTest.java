package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class PluginStartTest
{
	@Test
	void startedPluginSubmitsItsTasksAndHopsToAFittingWorld() throws Exception
	{
		ExampleHost game = ExampleHost.start();
		assertEquals(54, game.plugin.getManager().getTasks().size());
		game.setConfig("enableHopping", true);
		game.client.setGameState(GameState.LOGGED_IN);
		game.client.setLocalPlayer(new Player("Squire", new WorldPoint(1233, 3568, 0)));
		World current = new World(330, true, 0, 600);
		game.client.getWorlds().add(current);
		game.client.getWorlds().add(new World(331, true, 0, 900));
		game.client.getWorlds().add(new World(332, false, 0, 300));
		game.client.setWorld(current);

		for (int tick = 0; tick < 3; tick++)
		{
			game.tick();
		}

		assertTrue(game.client.getActionLog().contains("hop 331"), game.client.getActionLog().toString());
		assertEquals(331, game.client.getWorld().getId());
		game.stop();
		assertTrue(game.plugin.getManager().getTasks().isEmpty());
	}
}
