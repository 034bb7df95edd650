/*
 * Wires a Guice injector around one Client and one ItemManager, publishes them through Static, and
 * loads the plug-in through the PluginManager. tick() then stands in for the client's game loop.
 * Static must be filled before loadPlugin, because code that reads through Static, such as
 * BossName.getStats, finds the NPC manager there.
 */
package example;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.openosrs.client.game.NPCManager;
import gg.squire.cox.SquireChambersPlugin;
import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.client.Static;

/** The host's part: builds the injector as the client does, loads and starts the plug-in, and runs game ticks. */
public class ExampleHost
{
	public final Injector injector;
	public final Client client;
	public final EventBus eventBus;
	public final ConfigManager configManager;
	public final ItemManager itemManager;
	public final PluginManager pluginManager;
	public final SquireChambersPlugin plugin;

	private ExampleHost() throws Exception
	{
		client = new Client();
		itemManager = new ItemManager();
		// Only Client and ItemManager are bound to fixed instances. EventBus, ConfigManager,
		// PluginManager and NPCManager are built by the injector on demand.
		injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(ItemManager.class).toInstance(itemManager);
		});
		Static.setClient(client);
		Static.setItemManager(itemManager);
		Static.setNpcManager(injector.getInstance(NPCManager.class));
		eventBus = injector.getInstance(EventBus.class);
		configManager = injector.getInstance(ConfigManager.class);
		pluginManager = injector.getInstance(PluginManager.class);
		plugin = pluginManager.loadPlugin(SquireChambersPlugin.class);
	}

	/** Creates the plug-in and starts it, as the client does at start. */
	public static ExampleHost start() throws Exception
	{
		ExampleHost host = new ExampleHost();
		host.pluginManager.startPlugin(host.plugin);
		return host;
	}

	/** One game tick: the tick count goes on, the tick event is posted and the tasks run one pass. */
	public void tick()
	{
		// The tick count rises before the event is posted, so subscribers and the task pass see
		// the new count. The manager runs last, so tasks act on whatever the event handlers
		// updated.
		client.setTickCount(client.getTickCount() + 1);
		eventBus.post(new GameTick());
		plugin.getManager().run();
	}

	public void setConfig(String key, Object value)
	{
		// Every key goes into the one squirechambers group; ChambersExample sets enableHopping
		// there.
		configManager.setConfiguration("squirechambers", key, value);
	}

	public void stop() throws Exception
	{
		pluginManager.stopPlugin(plugin);
	}
}
