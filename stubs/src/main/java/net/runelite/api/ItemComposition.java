// Stand-in for the game client's ItemComposition: the definition of an item id.
package net.runelite.api;

import lombok.Value;

@Value
public class ItemComposition
{
	int id;
	String name;
}
