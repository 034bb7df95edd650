// Stand-in for the game client's AnimationChanged event: an actor's animation changed.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Actor;

@Value
public class AnimationChanged
{
	Actor actor;
}
