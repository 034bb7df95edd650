// Stand-in for the client maker's task: one job of a task-running plug-in.
package gg.squire.client.plugins.fw;

public abstract class Task
{
	/** Acts once; true when the task did something this pass. */
	public abstract boolean run();

	protected void sleep(int millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
