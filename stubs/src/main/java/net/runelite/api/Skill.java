// Stand-in for the game client's Skill: the skills the plug-in reads.
package net.runelite.api;

public enum Skill
{
	ATTACK,
	STRENGTH,
	DEFENCE,
	RANGED,
	PRAYER,
	MAGIC,
	HITPOINTS,
	WOODCUTTING,
	THIEVING
}
