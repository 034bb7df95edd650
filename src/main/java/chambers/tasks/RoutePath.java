/*
 * Ordered list of route nodes that can be rendered as text. buildText joins each node's letter in
 * insertion order. getCleanText then runs that text through two regex replacements taken from a
 * four-entry table filled once when the class loads.
 */
package chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RoutePath
{
	private final List<RouteNode> nodes;
	/**
	 * Entries 0 and 2 are regex patterns and entries 1 and 3 their replacements. The static block
	 * fills the table before any instance exists.
	 */
	private static String[] replacements;

	static
	{
		defineReplacements();
	}

	public RoutePath()
	{
		nodes = new ArrayList<RouteNode>();
	}

	public List<RouteNode> getNodes()
	{
		return nodes;
	}

	public void addNode(final RouteNode node)
	{
		nodes.add(node);
	}

	/**
	 * Nodes added with letters 'N', 'E' and 'W' give "NEW"; an empty path gives "".
	 */
	public String buildText()
	{
		final StringBuilder text = new StringBuilder();
		final Iterator<RouteNode> iterator = nodes.iterator();
		while (iterator.hasNext())
		{
			final RouteNode node = iterator.next();
			text.append(node.getLetter());
		}
		return String.valueOf(text);
	}

	public String getCleanText()
	{
		// Order matters: the second pattern is applied to the output of the first replacement.
		return buildText().replaceAll(replacements[0], replacements[1]).replaceAll(replacements[2], replacements[3]);
	}

	/**
	 * Linear search in insertion order: with duplicate slots the first match wins, and null means
	 * no node has that slot.
	 */
	public RouteNode findNode(final int slot)
	{
		final Iterator<RouteNode> iterator = nodes.iterator();
		while (iterator.hasNext())
		{
			final RouteNode node = iterator.next();
			if (node.getSlot() == slot)
			{
				return node;
			}
		}
		return null;
	}

	// Decodes Base64 text and XORs it with the repeating key
	private static String xor(String str, final String key)
	{
		// The Base64 input is decoded to UTF-8 text first; each char is then XORed with key char i
		// mod key length, so with a two-char key, chars 0, 2 and 4 use the first key char.
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] key2 = key.toCharArray();
		int keyIdx = 0;
		final char[] charArray;
		final int length = (charArray = str.toCharArray()).length;
		int i = 0;
		while (i < length)
		{
			final char ch = charArray[i];
			result.append((char) (ch ^ key2[keyIdx % key2.length]));
			++keyIdx;
			++i;
		}
		return String.valueOf(result);
	}

	// Decrypts Base64 cipher text with a key derived from the digest of the given key
	private static String decrypt(final String data, final String key)
	{
		try
		{
			// The digest of the key's UTF-8 bytes is used directly as the raw key bytes; any
			// exception is printed and turned into a null result.
			final byte[] digest = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKeySpec = new SecretKeySpec(digest, "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static void defineReplacements()
	{
		replacements = new String[4];
		replacements[0] = decrypt("", "");
		replacements[1] = xor("", "");
		replacements[2] = xor("", "");
		replacements[3] = xor("", "");
	}
}
