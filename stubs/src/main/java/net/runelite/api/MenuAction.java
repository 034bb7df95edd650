// Stand-in for the game client's MenuAction: the menu entry kinds the plug-in adds.
package net.runelite.api;

public enum MenuAction
{
	RUNELITE_OVERLAY_CONFIG
}
