// Stand-in for the client maker's combat options: whether the special attack is switched on.
package gg.squire.api.combat;

import net.unethicalite.api.game.Combat;

public class CombatOptions
{
	public static boolean isSpecialAttackActivated()
	{
		return Combat.isSpecEnabled();
	}
}
