// Stand-in for the client maker's task-running plug-in base: holds the tasks and puts register = true tasks on the event bus.
package gg.squire.client.plugins.fw;

import javax.inject.Inject;
import lombok.Getter;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;

public abstract class TaskPlugin extends Plugin
{
	@Inject
	private EventBus eventBus;
	@Getter
	private final TaskManager manager = new TaskManager();

	protected void submit(Task... tasks)
	{
		for (Task task : tasks)
		{
			manager.submit(task);
			if (TaskManager.desc(task).register())
			{
				eventBus.register(task);
			}
		}
	}

	protected void clearTasks()
	{
		manager.getTasks().forEach(eventBus::unregister);
		manager.clear();
	}
}
