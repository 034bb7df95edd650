// Stand-in for the game client's Scene: the loaded 104x104 tiles on each of the 4 planes.
package net.runelite.api;

import lombok.Getter;

@Getter
public class Scene
{
	public static final int SIZE = 104;

	private final Tile[][][] tiles = new Tile[4][SIZE][SIZE];

	public Scene()
	{
		for (int z = 0; z < 4; z++)
		{
			for (int x = 0; x < SIZE; x++)
			{
				for (int y = 0; y < SIZE; y++)
				{
					tiles[z][x][y] = new Tile(z, new Point(x, y));
				}
			}
		}
	}
}
