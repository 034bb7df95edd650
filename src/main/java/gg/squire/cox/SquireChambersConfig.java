/*
 * Declares the plugin's user settings: a pause switch, the lobby bank loadout, world hopping, one
 * switch per room deciding which raids are accepted, fight options, brew pickup, the Olm hand
 * health thresholds and an extra-info display. Each default method supplies the value used until
 * the user changes it. The plugin gets the implementation through ConfigManager in its
 * provideConfig method and injects it wherever a SquireChambersConfig is needed.
 */
package gg.squire.cox;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.plugins.squire.bankloadouts.LoadoutSelection;

/**
 * Every keyName below is stored under this group name, so renaming the group or a key means
 * earlier saved values are no longer read.
 */
@ConfigGroup("squirechambers")
public interface SquireChambersConfig extends Config
{
	@ConfigItem(keyName = "pause", name = "Pause", description = "Stops every task")
	default boolean pause()
	{
		return false;
	}

	/**
	 * The default is a LoadoutSelection object constructed with null, not a null reference, so
	 * callers always receive an object.
	 */
	@ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "The loadout withdrawn in the lobby")
	default LoadoutSelection bankLoadout()
	{
		return new LoadoutSelection(null);
	}

	@ConfigItem(keyName = "enableHopping", name = "Hop worlds", description = "Hop to another world after each raid")
	default boolean enableHopping()
	{
		return false;
	}

	/**
	 * A free-form string that defaults to empty. This interface imposes no format on it.
	 */
	@ConfigItem(keyName = "worldsHopping", name = "Worlds", description = "The worlds to hop to; empty for any suitable world")
	default String worldsHopping()
	{
		return "";
	}

	/**
	 * All room switches from here to enableGuardians default to true, so out of the box no room
	 * causes a raid to be turned down.
	 */
	@ConfigItem(keyName = "enableCrabs", name = "Crabs", description = "Accept raids with the crabs room")
	default boolean enableCrabs()
	{
		return true;
	}

	@ConfigItem(keyName = "enableIceDemon", name = "Ice demon", description = "Accept raids with the ice demon room")
	default boolean enableIceDemon()
	{
		return true;
	}

	@ConfigItem(keyName = "enableThieving", name = "Thieving", description = "Accept raids with the thieving room")
	default boolean enableThieving()
	{
		return true;
	}

	@ConfigItem(keyName = "enableTightrope", name = "Tightrope", description = "Accept raids with the tightrope room")
	default boolean enableTightrope()
	{
		return true;
	}

	@ConfigItem(keyName = "enableVespula", name = "Vespula", description = "Accept raids with Vespula")
	default boolean enableVespula()
	{
		return true;
	}

	@ConfigItem(keyName = "enableVasa", name = "Vasa", description = "Accept raids with Vasa")
	default boolean enableVasa()
	{
		return true;
	}

	@ConfigItem(keyName = "enableTekton", name = "Tekton", description = "Accept raids with Tekton")
	default boolean enableTekton()
	{
		return true;
	}

	@ConfigItem(keyName = "enableMuttadiles", name = "Muttadiles", description = "Accept raids with the muttadiles")
	default boolean enableMuttadiles()
	{
		return true;
	}

	@ConfigItem(keyName = "enableGuardians", name = "Guardians", description = "Accept raids with the guardians")
	default boolean enableGuardians()
	{
		return true;
	}

	/**
	 * The fight and equipment options from here to tightropeBody default to false, so each
	 * behaviour applies only once it is turned on.
	 */
	@ConfigItem(keyName = "flinchTekton", name = "Flinch Tekton", description = "Flinch Tekton from the corner")
	default boolean flinchTekton()
	{
		return false;
	}

	@ConfigItem(keyName = "vasaToggle", name = "Vasa distance", description = "Keep five tiles from Vasa instead of four")
	default boolean vasaToggle()
	{
		return false;
	}

	@ConfigItem(keyName = "tightropeBody", name = "Tightrope body", description = "Wear the melee body in the tightrope room")
	default boolean tightropeBody()
	{
		return false;
	}

	@ConfigItem(keyName = "pickupBrews", name = "Pick up brews", description = "Pick up dropped brews")
	default boolean pickupBrews()
	{
		return true;
	}

	/**
	 * Both thresholds are plain ints with no range annotation, so the settings accept any value,
	 * including negatives, and both default to 0.
	 */
	@ConfigItem(keyName = "mageThreshold", name = "Mage hand threshold", description = "Mage hand health to stop at")
	default int mageThreshold()
	{
		return 0;
	}

	@ConfigItem(keyName = "meleeThreshold", name = "Melee hand threshold", description = "Melee hand health to stop at")
	default int meleeThreshold()
	{
		return 0;
	}

	/**
	 * Defaults to false. It is the only display-related switch in the group.
	 */
	@ConfigItem(keyName = "extraInfo", name = "Extra info", description = "Show the raid count and points")
	default boolean extraInfo()
	{
		return false;
	}
}
