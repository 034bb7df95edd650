// Stand-in for the game client's weapon style.
package com.openosrs.client.util;

public enum WeaponStyle
{
	MAGIC,
	RANGE,
	MELEE
}
