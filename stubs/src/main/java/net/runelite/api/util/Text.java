// Stand-in for the game client's Text helpers: cleaning names and chat lines.
package net.runelite.api.util;

public final class Text
{
	private Text()
	{
	}

	/** Drops markup tags and turns non-breaking spaces into plain ones. */
	public static String sanitize(String s)
	{
		return s.replaceAll("<[^>]*>", "").replace('\u00A0', ' ');
	}

	/** {@link #sanitize}, trimmed and lower case. */
	public static String standardize(String s)
	{
		return sanitize(s).trim().toLowerCase();
	}
}
