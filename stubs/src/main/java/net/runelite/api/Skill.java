// Stand-in for the game client's Skill: the skills the plug-in reads.
package net.runelite.api;

public enum Skill
{
	ATTACK,
	STRENGTH,
	PRAYER,
	HITPOINTS,
	WOODCUTTING,
	THIEVING
}
