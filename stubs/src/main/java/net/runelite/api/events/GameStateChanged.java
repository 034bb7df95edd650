// Stand-in for the game client's GameStateChanged event.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.GameState;

@Value
public class GameStateChanged
{
	GameState gameState;
}
