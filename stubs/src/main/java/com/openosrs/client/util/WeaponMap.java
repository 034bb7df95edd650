// Stand-in for the game client's weapon styles by item id, filled by the example and the tests.
package com.openosrs.client.util;

import java.util.HashMap;

public class WeaponMap
{
	public static final HashMap<Integer, WeaponStyle> StyleMap = new HashMap<>();
}
