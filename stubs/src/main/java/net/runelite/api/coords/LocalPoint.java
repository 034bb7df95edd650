// Stand-in for the game client's LocalPoint: a position in the loaded scene, 128 units per tile.
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;
import net.runelite.api.Scene;

@Value
public class LocalPoint
{
	int x;
	int y;

	/** The centre of a world tile in scene units, or null when the tile is outside the loaded scene. */
	public static LocalPoint fromWorld(Client client, int worldX, int worldY)
	{
		int sceneX = worldX - client.getBaseX();
		int sceneY = worldY - client.getBaseY();
		if (sceneX < 0 || sceneY < 0 || sceneX >= Scene.SIZE || sceneY >= Scene.SIZE)
		{
			return null;
		}
		return new LocalPoint((sceneX << 7) + 64, (sceneY << 7) + 64);
	}

	public int getSceneX()
	{
		return x >> 7;
	}

	public int getSceneY()
	{
		return y >> 7;
	}
}
