/*
 * Runs the plug-in with no real client. ExampleHost builds and starts it, and setUpLobby fills the
 * client with a lobby scene. Five ticks then drive the task manager. The current task and the
 * client's action log are printed before the plug-in is stopped.
 */
package example;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;

/** Starts the plug-in on a logged-in player outside the raid with hopping on, runs a few ticks and prints what it did. */
public class ChambersExample
{
	public static void main(String[] args) throws Exception
	{
		ExampleHost game = ExampleHost.start();
		setUpLobby(game);
		// Five ticks. Each one raises the client's tick count, posts a GameTick and runs one task
		// pass, so the log shows what the tasks chose over that span.
		for (int tick = 0; tick < 5; tick++)
		{
			game.tick();
		}
		System.out.println("Current task: " + game.plugin.getManager().getCurrentTask());
		System.out.println("Action log:");
		game.client.getActionLog().forEach(line -> System.out.println("  " + line));
		game.stop();
		// Exits with code 0 straight after stop, without waiting for any other thread to finish.
		System.exit(0);
	}

	/**
	 * A logged-in player wearing a weapon outside the raid on world 330, hopping on, and worlds 331 (members, busy)
	 * and 332 (free).
	 */
	public static void setUpLobby(ExampleHost game)
	{
		game.setConfig("enableHopping", true);
		game.client.setGameState(GameState.LOGGED_IN);
		game.client.setLocalPlayer(new Player("Squire", new WorldPoint(1233, 3568, 0)));
		Item weapon = new Item(4151, "Abyssal whip");
		// The slot is set from the enum's index, so the equipment list holds the whip at the
		// weapon position.
		weapon.setSlot(EquipmentInventorySlot.WEAPON.getSlotIdx());
		game.client.getEquipment().add(weapon);
		World current = new World(330, true, 0, 600);
		game.client.getWorlds().add(current);
		game.client.getWorlds().add(new World(331, true, 0, 900));
		game.client.getWorlds().add(new World(332, false, 0, 300));
		// The same World object that was added to the list is made current, so the current world
		// is one of the listed worlds.
		game.client.setWorld(current);
	}
}
