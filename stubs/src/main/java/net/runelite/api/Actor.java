// Stand-in for the game client's Actor: the common part of NPCs and players.
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public abstract class Actor implements Locatable
{
	private String name;
	private WorldPoint worldLocation;
	private int size = 1;
	private int animation = -1;
	private int poseAnimation = -1;
	private int animationFrame;
	private int graphic = -1;
	private int orientation;
	private int healthRatio = -1;
	private Actor interacting;
	private boolean moving;
	private boolean dead;
	private List<String> actions = new ArrayList<>();

	protected Actor(String name, WorldPoint worldLocation)
	{
		this.name = name;
		this.worldLocation = worldLocation;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(worldLocation, size, size);
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}

	/** How the action log names this actor, e.g. {@code NPC 7540}. */
	protected abstract String logName();

	public void setActions(String... actions)
	{
		this.actions = new ArrayList<>(Arrays.asList(actions));
	}

	public boolean hasAction(String... wanted)
	{
		return Actions.has(actions, wanted);
	}

	/**
	 * Here interact only adds a line to the client's action log; the game client's interact sends
	 * a menu action instead.
	 */
	public void interact(String... wanted)
	{
		Actions.log("interact " + logName() + " " + Actions.pick(actions, wanted));
	}
}
