// Stand-in for the game client's Point: a pair of coordinates.
package net.runelite.api;

import lombok.Value;

@Value
public class Point
{
	int x;
	int y;
}
