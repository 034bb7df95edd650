// Stand-in for the game client's Tab: the side-panel tabs the plug-in opens.
package net.unethicalite.api.widgets;

public enum Tab
{
	/**
	 * Only one tab here, where the library's Tab lists every side-panel tab.
	 */
	INVENTORY
}
