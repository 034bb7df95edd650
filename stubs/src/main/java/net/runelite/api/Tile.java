// Stand-in for the game client's Tile: one square of the loaded scene.
package net.runelite.api;

import lombok.Value;

@Value
public class Tile
{
	int plane;
	Point sceneLocation;
}
