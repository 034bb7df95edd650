// Stand-in for the game client's number formatter: digits grouped by thousands.
package net.runelite.client.util;

public class QuantityFormatter
{
	public static String formatNumber(long number)
	{
		// Uses the default locale's separator; the client always uses English grouping.
		return String.format("%,d", number);
	}
}
