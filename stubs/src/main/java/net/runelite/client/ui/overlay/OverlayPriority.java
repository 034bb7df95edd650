// Stand-in for the game client's overlay priority.
package net.runelite.client.ui.overlay;

/**
 * Only one of the client's priorities.
 */
public enum OverlayPriority
{
	LOW
}
