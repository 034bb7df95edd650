// Stand-in for the game client's Hitsplat: one damage number shown on an actor.
package net.runelite.api;

import lombok.Value;

@Value
public class Hitsplat
{
	int amount;
	/** True when the local player dealt it. */
	boolean mine;
}
