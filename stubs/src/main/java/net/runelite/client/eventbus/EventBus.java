// Stand-in for the game client's event bus: calls @Subscribe methods of any visibility, highest priority first.
package net.runelite.client.eventbus;

import gg.squire.client.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.inject.Singleton;

@Singleton
public class EventBus
{
	private final List<Object[]> handlers = new ArrayList<>();

	public synchronized void register(Object subscriber)
	{
		for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass())
		{
			for (Method method : type.getDeclaredMethods())
			{
				// Methods with another parameter count are skipped silently; RuneLite's bus throws
				// on them.
				if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1)
				{
					method.setAccessible(true);
					handlers.add(new Object[]{subscriber, method});
				}
			}
		}
		handlers.sort(Comparator.comparingDouble(h -> -((Method) h[1]).getAnnotation(Subscribe.class).priority()));
	}

	public synchronized void unregister(Object subscriber)
	{
		handlers.removeIf(h -> h[0] == subscriber);
	}

	public void post(Object event)
	{
		List<Object[]> current;
		synchronized (this)
		{
			current = new ArrayList<>(handlers);
		}
		for (Object[] handler : current)
		{
			Method method = (Method) handler[1];
			// Subclass events match here too, while RuneLite delivers only to handlers of the
			// event's exact class.
			if (!method.getParameterTypes()[0].isInstance(event))
			{
				continue;
			}
			try
			{
				method.invoke(handler[0], event);
			}
			catch (InvocationTargetException e)
			{
				Log.error("Exception in " + method.getName() + ": " + e.getCause());
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
