// Stand-in for the client maker's log: prints to the console.
package gg.squire.client.util;

public class Log
{
	public static void info(String message)
	{
		System.out.println("[info] " + message);
	}

	public static void warn(String message)
	{
		System.out.println("[warn] " + message);
	}

	public static void error(String message)
	{
		System.out.println("[error] " + message);
	}
}
