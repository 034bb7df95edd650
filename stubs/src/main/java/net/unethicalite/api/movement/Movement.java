// Stand-in for the game client's Movement: the walk destination and running of the local player.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Movement
{
	private Movement()
	{
	}

	public static void walkTo(WorldPoint point)
	{
		setDestination(point);
	}

	/** Sets where the player walks to; null clears it. */
	public static void setDestination(WorldPoint point)
	{
		Client client = Static.getClient();
		client.setDestination(point);
		if (point != null)
		{
			client.log("walk " + point.getX() + " " + point.getY() + " " + point.getPlane());
		}
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().getDestination();
	}

	/** True when there is no walk under way: no destination, or the player stands still. */
	public static boolean shouldWalk()
	{
		Player local = Static.getClient().getLocalPlayer();
		return getDestination() == null || local == null || !local.isMoving();
	}

	public static int getRunEnergy()
	{
		return Static.getClient().getRunEnergy();
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().isRunEnabled();
	}

	public static boolean isStaminaBoosted()
	{
		return Static.getClient().isStaminaBoosted();
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		client.setRunEnabled(!client.isRunEnabled());
		client.log("run " + (client.isRunEnabled() ? "on" : "off"));
	}
}
