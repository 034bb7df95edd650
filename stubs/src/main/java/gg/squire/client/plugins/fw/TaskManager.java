// Stand-in for the client maker's task runner: runs the submitted tasks from the highest priority down.
package gg.squire.client.plugins.fw;

import gg.squire.client.util.Log;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import lombok.Getter;

public class TaskManager
{
	@Getter
	private final List<Task> tasks = new ArrayList<>();
	@Getter
	private String currentTask;

	void submit(Task task)
	{
		tasks.add(task);
		tasks.sort(Comparator.comparingInt((Task t) -> desc(t).priority()).reversed());
	}

	void clear()
	{
		tasks.clear();
		currentTask = null;
	}

	/** One pass: a blocking task that acted ends the pass; a task that throws is logged and the pass goes on. */
	public void run()
	{
		for (Task task : new ArrayList<>(tasks))
		{
			TaskDesc desc = desc(task);
			try
			{
				if (task.run())
				{
					currentTask = desc.name();
					if (desc.blocking())
					{
						return;
					}
				}
			}
			catch (Exception e)
			{
				Log.error(desc.name() + " failed: " + e);
			}
		}
	}

	static TaskDesc desc(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}
}
