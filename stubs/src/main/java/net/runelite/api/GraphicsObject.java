// Stand-in for the game client's GraphicsObject: a spot animation on a tile.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Data;
import net.runelite.api.coords.LocalPoint;

@Data
@AllArgsConstructor
public class GraphicsObject
{
	private int id;
	private LocalPoint location;
}
