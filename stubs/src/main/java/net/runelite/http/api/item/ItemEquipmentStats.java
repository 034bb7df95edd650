// Stand-in for the game client's gear stats of one item.
package net.runelite.http.api.item;

import lombok.Builder;
import lombok.Value;

/**
 * Lacks the client's defence and prayer stats.
 */
@Value
@Builder
public class ItemEquipmentStats
{
	int slot;
	boolean isTwoHanded;
	int astab;
	int aslash;
	int acrush;
	int amagic;
	int arange;
	int str;
	int rstr;
	int mdmg;
	int aspeed;
}
