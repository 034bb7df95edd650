// Stand-in for the game client's Combat: hitpoints, special attack and attack style of the local player.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public final class Combat
{
	/** The weapon's four attack-style buttons, in order. */
	public enum AttackStyle
	{
		FIRST,
		SECOND,
		THIRD,
		FOURTH
	}

	private Combat()
	{
	}

	public static int getCurrentHealth()
	{
		return Static.getClient().getBoostedSkillLevel(Skill.HITPOINTS);
	}

	public static double getHealthPercent()
	{
		Client client = Static.getClient();
		return 100.0 * client.getBoostedSkillLevel(Skill.HITPOINTS) / client.getRealSkillLevel(Skill.HITPOINTS);
	}

	/** Special attack energy, 0..100. */
	public static int getSpecEnergy()
	{
		return Static.getClient().getSpecialEnergy();
	}

	public static boolean isSpecEnabled()
	{
		return Static.getClient().isSpecEnabled();
	}

	public static void toggleSpec()
	{
		Client client = Static.getClient();
		client.setSpecEnabled(!client.isSpecEnabled());
		client.log("spec " + (client.isSpecEnabled() ? "on" : "off"));
	}

	public static AttackStyle getAttackStyle()
	{
		return AttackStyle.values()[Static.getClient().getAttackStyle()];
	}

	public static void setAttackStyle(AttackStyle style)
	{
		Client client = Static.getClient();
		client.setAttackStyle(style.ordinal());
		client.log("attack style " + style);
	}
}
