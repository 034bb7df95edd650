// Stand-in for the game client's Dialog: the chat dialog (continue, options, speaker).
package net.unethicalite.api.widgets;

import java.util.Arrays;
import java.util.Optional;
import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Dialog
{
	private Dialog()
	{
	}

	public static boolean canContinue()
	{
		return Static.getClient().isDialogContinue();
	}

	public static void continueSpace()
	{
		Client client = Static.getClient();
		client.setDialogContinue(false);
		// The stub only clears its client's continue flag and logs it, where the library's
		// continueSpace sends a space key press to the game.
		client.log("continue");
	}

	public static boolean isViewingOptions()
	{
		return !Static.getClient().getDialogOptions().isEmpty();
	}

	public static boolean hasOption(String option)
	{
		return Static.getClient().getDialogOptions().contains(option);
	}

	/** Chooses the first of the given options the dialog shows; the options close. False when none is shown. */
	public static boolean chooseOption(String... options)
	{
		Client client = Static.getClient();
		Optional<String> shown = Arrays.stream(options).filter(client.getDialogOptions()::contains).findFirst();
		shown.ifPresent(option ->
		{
			client.getDialogOptions().clear();
			client.log("choose " + option);
		});
		return shown.isPresent();
	}

	public static String getName()
	{
		return Static.getClient().getDialogName();
	}
}
