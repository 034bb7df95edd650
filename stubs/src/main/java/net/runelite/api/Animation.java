// Stand-in for the game client's Animation.
package net.runelite.api;

import lombok.Value;

@Value
public class Animation
{
	int id;
}
