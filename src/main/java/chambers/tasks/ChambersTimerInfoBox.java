/*
 * Shows a raid timer in an info box whose text is the whole seconds elapsed since a start instant
 * and whose tooltip lists that elapsed time, up to three split times and a finish time. A static
 * initializer first fills an index table and then a table of label and date-pattern strings, which
 * every display method reads. The owner calls recordSplit for each segment, recordFinish at the
 * end and setFinished to freeze the shown time. The tooltip formats the elapsed value last stored
 * by getText, so getText runs first.
 */
package chambers.tasks;

import gg.squire.cox.SquireChambersConfig;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.infobox.InfoBox;

public class ChambersTimerInfoBox extends InfoBox
{
	/**
	 * Identity table where entry i holds i; every index into decodedStrings and several numeric
	 * arguments are read from it.
	 */
	private static int[] constants;
	private static boolean isNull(Object o)
	{
		return o == null;
	}
	private boolean finished;

	private LocalTime secondSplit;
	private static boolean isLessThan(final int a,
									  final int b)
	{
		return a < b;
	}

	private LocalTime finishTime;

	private LocalTime elapsed;
	/**
	 * Start of the segment now being timed: the raid start at first, then the instant of the
	 * latest recordSplit.
	 */
	private Instant splitStart;

	private static boolean isPositive(final int a)
	{
		return a > 0;
	}

	private LocalTime firstSplit;
	private final SquireChambersConfig config;

	private static boolean isNotNull(Object o)
	{
		return o != null;
	}

	private static String[] decodedStrings;
	private final Instant startTime;
	private LocalTime thirdSplit;

	static
	{
		// initConstants must run first, because initDecodedStrings and the decode helpers read
		// constants.
		initConstants();
		initDecodedStrings();
	}

	// Index table used to address the decoded string table
	private static void initConstants()
	{
		constants = new int[14];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 5;
		constants[6] = 6;
		constants[7] = 7;
		constants[8] = 8;
		constants[9] = 9;
		constants[10] = 10;
		constants[11] = 11;
		constants[12] = 12;
		constants[13] = 13;
	}

	private static void initDecodedStrings()
	{
		// Length 13, so valid string indices are 0 through 12.
		decodedStrings = new String[constants[13]];
		decodedStrings[constants[0]] = decrypt("", "");
		decodedStrings[constants[1]] = decryptDes("", "");
		decodedStrings[constants[2]] = decrypt("", "");
		decodedStrings[constants[3]] = decrypt("", "");
		decodedStrings[constants[4]] = decrypt("", "");
		decodedStrings[constants[5]] = decrypt("", "");
		decodedStrings[constants[6]] = decrypt("", "");
		decodedStrings[constants[7]] = xorDecode("", "");
		decodedStrings[constants[8]] = decryptDes("", "");
		decodedStrings[constants[9]] = decryptDes("", "");
		decodedStrings[constants[10]] = decryptDes("", "");
		decodedStrings[constants[11]] = xorDecode("", "");
		decodedStrings[constants[12]] = xorDecode("", "");
	}

	private static String decrypt(String data, String keyStr)
	{
		try
		{
			final MessageDigest md = MessageDigest.getInstance("");
			final byte[] key = md.digest(keyStr.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec skc = new SecretKeySpec(key, "");

			final Cipher cipher = Cipher.getInstance("");
			// constants[2] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(constants[2], skc);

			// The text is Base64 and is decoded to bytes before decryption; the plaintext is read
			// as UTF-8.
			final byte[] decoded = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			final byte[] decrypted = cipher.doFinal(decoded);

			return new String(decrypted, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private static String decryptDes(String data, String keyStr)
	{
		try
		{
			final MessageDigest md = MessageDigest.getInstance("");
			final byte[] fullKey = md.digest(keyStr.getBytes(StandardCharsets.UTF_8));
			// constants[8] is 8, so the digest is cut to the 8-byte key length DES expects.
			final byte[] desKey = Arrays.copyOf(fullKey, constants[8]);
			final SecretKeySpec skc = new SecretKeySpec(desKey, "DES");

			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], skc);

			final byte[] decoded = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			final byte[] decrypted = cipher.doFinal(decoded);

			return new String(decrypted, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private static String xorDecode(String data, String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder plainText = new StringBuilder();
		final char[] keyChar = key.toCharArray();
		int keyCharCount = constants[0];
		for (final char c : data.toCharArray())
		{
			// The key repeats by taking the position modulo its length: with a 3-char key, data
			// chars 0 to 4 use key chars 0, 1, 2, 0, 1.
			plainText.append((char) (c ^ keyChar[keyCharCount++ % keyChar.length]));
		}

		return String.valueOf(plainText);
	}

	public ChambersTimerInfoBox(Plugin plugin, Instant startTime, SquireChambersConfig config)
	{
		super(null, plugin);
		this.startTime = startTime;
		this.config = config;
		splitStart = startTime;
		// constants[0] is 0, so a new box always starts unfinished.
		finished = constants[0] != 0;
	}

	@Override
	public String getText()
	{
		if (isNull(startTime))
		{
			return decodedStrings[constants[0]];
		}
		if (!finished)
		{
			// Recomputed on each call until finished; afterward the last stored elapsed value
			// stays frozen. Setting finished back to false resumes counting from startTime.
			Duration duration = Duration.between(startTime, Instant.now());
			// Sub-second parts are dropped, and the duration must be from 0 up to 86,399 seconds
			// or ofSecondOfDay throws.
			elapsed = LocalTime.ofSecondOfDay(duration.getSeconds());
		}
		// The pattern is chosen by hour: 3725 seconds gives 01:02:05, hour 1, so the first pattern
		// is used; 125 seconds gives hour 0 and the second.
		return isPositive(elapsed.getHour())
			? elapsed.format(DateTimeFormatter.ofPattern(decodedStrings[constants[1]]))
			: elapsed.format(DateTimeFormatter.ofPattern(decodedStrings[constants[2]]));
	}

	@Override
	public Color getTextColor()
	{
		return finished ? Color.GREEN : Color.WHITE;
	}

	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	@Override
	public String getTooltip()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append(decodedStrings[constants[3]]).append(elapsed.format(DateTimeFormatter.ofPattern(decodedStrings[constants[4]])));
		// Each optional segment is appended only once its time exists, keeping the order first,
		// second, third split, then finish.
		if (isNotNull(firstSplit))
		{
			builder.append(decodedStrings[constants[5]]).append(firstSplit.format(DateTimeFormatter.ofPattern(decodedStrings[constants[6]])));
		}
		if (isNotNull(secondSplit))
		{
			builder.append(decodedStrings[constants[7]]).append(secondSplit.format(DateTimeFormatter.ofPattern(decodedStrings[constants[8]])));
		}
		if (isNotNull(thirdSplit))
		{
			builder.append(decodedStrings[constants[9]]).append(thirdSplit.format(DateTimeFormatter.ofPattern(decodedStrings[constants[10]])));
		}
		if (isNotNull(finishTime))
		{
			builder.append(decodedStrings[constants[11]]).append(finishTime.format(DateTimeFormatter.ofPattern(decodedStrings[constants[12]])));
		}
		return String.valueOf(builder);
	}

	public void recordSplit()
	{
		// Measures since the previous split or the start, so each split is a segment length, not a
		// running total.
		Duration duration = Duration.between(splitStart, Instant.now());
		// Fills the first empty slot; once all three are set, a call only moves splitStart.
		if (isNull(firstSplit))
		{
			firstSplit = LocalTime.ofSecondOfDay(duration.getSeconds());
		}
		else if (isNull(secondSplit))
		{
			secondSplit = LocalTime.ofSecondOfDay(duration.getSeconds());
		}
		else if (isNull(thirdSplit))
		{
			thirdSplit = LocalTime.ofSecondOfDay(duration.getSeconds());
		}
		splitStart = Instant.now();
	}

	public void recordFinish()
	{
		// Measured from the last split, not from the raid start, and splitStart is left unchanged,
		// so a later call overwrites this value with a longer time.
		Duration duration = Duration.between(splitStart, Instant.now());
		finishTime = LocalTime.ofSecondOfDay(duration.getSeconds());
	}
}
