// Stand-in for the game client's GraphicChanged event: an actor's spot animation changed.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Actor;

@Value
public class GraphicChanged
{
	Actor actor;
}
