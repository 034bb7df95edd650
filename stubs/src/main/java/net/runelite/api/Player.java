// Stand-in for the game client's Player: a plain entity the example and the tests create.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	public Player(String name, WorldPoint worldLocation)
	{
		super(name, worldLocation);
	}

	@Override
	protected String logName()
	{
		return "PLAYER " + getName();
	}
}
