/*
 * Starts the plug-in as the host does and checks its 54 tasks. It then ticks the example lobby
 * three times and expects a hop to world 331, and stopping the host must empty the task list.
 */
package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ChambersExample;
import example.ExampleHost;
import org.junit.jupiter.api.Test;

class PluginStartTest
{
	@Test
	void startedPluginSubmitsItsTasksAndHopsToAFittingWorld() throws Exception
	{
		ExampleHost game = ExampleHost.start();
		assertEquals(54, game.plugin.getManager().getTasks().size());
		ChambersExample.setUpLobby(game);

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
