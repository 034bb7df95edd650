// Stand-in for the game client's GameObjectSpawned event.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.GameObject;

@Value
public class GameObjectSpawned
{
	GameObject gameObject;
}
