// Stand-in for the game client's EnumComposition: a game data table of keys.
package net.runelite.api;

import lombok.Value;

@Value
public class EnumComposition
{
	int id;
	int[] keys;
}
