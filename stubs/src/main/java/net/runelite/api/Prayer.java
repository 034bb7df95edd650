// Stand-in for the game client's Prayer: the prayers the plug-in uses.
package net.runelite.api;

public enum Prayer
{
	PROTECT_FROM_MAGIC,
	PROTECT_FROM_MISSILES,
	PROTECT_FROM_MELEE,
	REDEMPTION,
	// The offensive prayers a fighter turns on (what Prayers.getOffensive can pick from).
	PIETY,
	RIGOUR,
	AUGURY
}
