// Stand-in for the game client's plug-in manager: loads a plug-in in its own injector, starts it and puts it on the event bus.
package net.runelite.client.plugins;

import com.google.inject.Injector;
import javax.inject.Inject;
import javax.inject.Singleton;
import net.runelite.client.eventbus.EventBus;

@Singleton
public class PluginManager
{
	@Inject
	private Injector injector;
	@Inject
	private EventBus eventBus;

	/** Creates the plug-in in a child injector that holds its own bindings and its @Provides methods. */
	public <T extends Plugin> T loadPlugin(Class<T> type) throws ReflectiveOperationException
	{
		T plugin = type.getDeclaredConstructor().newInstance();
		// Unlike the client, the child injector is not kept with the plug-in; Guice still injects
		// the plug-in's fields, as it does for any instance bound with toInstance.
		injector.createChildInjector(binder ->
		{
			binder.bind(type).toInstance(plugin);
			binder.install(plugin);
		});
		return plugin;
	}

	public void startPlugin(Plugin plugin) throws Exception
	{
		plugin.startUp();
		eventBus.register(plugin);
	}

	public void stopPlugin(Plugin plugin) throws Exception
	{
		eventBus.unregister(plugin);
		plugin.shutDown();
	}
}
