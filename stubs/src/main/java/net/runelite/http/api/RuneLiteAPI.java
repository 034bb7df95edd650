// Stand-in for the game client's shared HTTP client.
package net.runelite.http.api;

import okhttp3.OkHttpClient;

public class RuneLiteAPI
{
	public static final OkHttpClient CLIENT = new OkHttpClient();
}
