/*
 * Derives the Vasa fight state fresh on every call from the scene: the nearest live Vasa in either
 * form, any live crystal and any boulder projectile. Nothing is kept between calls.
 */
package chambers.tasks;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;

/**
 * The Vasa fight state, derived each time from what the Vasa room shows:
 * 0 the boss is down (or gone): loot and leave;
 * 1 the boss is up and nothing is thrown: approach;
 * 2 boulders are in flight while a glowing crystal is up: dodge on the way to the crystal;
 * 3 a glowing crystal is up: melee it;
 * 4 boulders are in flight and no crystal is up: dodge at a distance.
 */
public class VasaPhase
{
	// Vasa's second form (at a crystal) and its boulder projectile (public game data)
	private static final int VASA_AT_CRYSTAL = 7566;
	private static final int BOULDER = 1329;

	public static int getPhase()
	{
		// Either Vasa id counts and dead NPCs are skipped, so a dead or absent boss gives 0 before
		// crystals or boulders are looked at.
		NPC vasa = NPCs.getNearest(n -> (n.getId() == BossName.VASA.getNpcId() || n.getId() == VASA_AT_CRYSTAL) && !n.isDead());
		if (vasa == null)
		{
			return 0;
		}

		boolean crystal = NPCs.getNearest(n -> n.getId() == BossName.VASA_CRYSTAL.getNpcId() && !n.isDead()) != null;
		boolean boulders = !Projectiles.getAll(new int[]{BOULDER}).isEmpty();
		// Boulders are checked before the crystal-only cases: with a crystal up and boulders in
		// flight the result is 2, not 3.
		if (boulders)
		{
			return crystal ? 2 : 4;
		}

		return crystal ? 3 : 1;
	}
}
