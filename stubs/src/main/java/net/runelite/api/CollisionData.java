// Stand-in for the game client's CollisionData: movement flags of one plane of the scene (0 = free).
package net.runelite.api;

import lombok.Getter;

@Getter
public class CollisionData
{
	private final int[][] flags = new int[Scene.SIZE][Scene.SIZE];
}
