// Stand-in for the game client's World: one game world of the world list.
package net.runelite.api;

import lombok.Data;

@Data
public class World
{
	private int id;
	private boolean members;
	/** Region of the world's host, as the world list gives it. */
	private int location;
	private int playerCount;
	/** False for special worlds (PvP, high-risk, seasonal ...). */
	private boolean normal = true;

	public World(int id, boolean members, int location, int playerCount)
	{
		this.id = id;
		this.members = members;
		this.location = location;
		this.playerCount = playerCount;
	}
}
