// Stand-in for the game client's NPC: a plain entity the example and the tests create.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class NPC extends Actor
{
	private static int nextIndex;

	private int id;
	/** The client's slot for this NPC; each new NPC gets the next free one unless a test sets it. */
	private int index = nextIndex++;

	public NPC(int id, String name, WorldPoint worldLocation, String... actions)
	{
		super(name, worldLocation);
		this.id = id;
		setActions(actions);
	}

	@Override
	protected String logName()
	{
		return "NPC " + id;
	}
}
