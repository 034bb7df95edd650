// Stand-in for the game client's Projectile: a missile flying towards a target tile or actor.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Data;
import net.runelite.api.coords.LocalPoint;

@Data
@AllArgsConstructor
public class Projectile
{
	private int id;
	private LocalPoint target;
	private Actor interacting;
}
