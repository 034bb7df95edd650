// Stand-in for the game client's Prayers: prayer points and the active prayers of the local player.
package net.unethicalite.api.widgets;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import java.util.List;
import java.util.Set;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.client.Static;

public final class Prayers
{
	private Prayers()
	{
	}

	public static int getPoints()
	{
		return Static.getClient().getBoostedSkillLevel(Skill.PRAYER);
	}

	public static boolean anyActive()
	{
		return !Static.getClient().getActivePrayers().isEmpty();
	}

	/** Makes exactly these prayers active. */
	public static void flick(List<Prayer> prayers)
	{
		Client client = Static.getClient();
		Set<Prayer> active = client.getActivePrayers();
		active.retainAll(prayers);
		for (Prayer prayer : prayers)
		{
			if (active.add(prayer))
			{
				client.log("prayer on " + prayer);
			}
		}
	}

	/** The stand-in has no sub-tick timing, so the flag changes nothing: the prayers end up active. */
	public static void flick(List<Prayer> prayers, boolean flag)
	{
		flick(prayers);
	}

	public static void disableAll()
	{
		Client client = Static.getClient();
		if (!client.getActivePrayers().isEmpty())
		{
			client.getActivePrayers().clear();
			client.log("prayers off");
		}
	}

	/**
	 * The offensive prayer for the worn weapon's style (no weapon or an unknown one counts as melee),
	 * when the real Prayer level reaches it: Piety 70, Rigour 74, Augury 77.
	 */
	public static List<Prayer> getOffensive()
	{
		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		WeaponStyle style = weapon == null ? WeaponStyle.MELEE
			: WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
		int level = Static.getClient().getRealSkillLevel(Skill.PRAYER);
		switch (style)
		{
			case RANGE:
				return level >= 74 ? List.of(Prayer.RIGOUR) : List.of();
			case MAGIC:
				return level >= 77 ? List.of(Prayer.AUGURY) : List.of();
			default:
				return level >= 70 ? List.of(Prayer.PIETY) : List.of();
		}
	}
}
