// Stand-in for the game client's Game: the log-in state.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public final class Game
{
	private Game()
	{
	}

	public static GameState getState()
	{
		return Static.getClient().getGameState();
	}

	public static void logout()
	{
		Client client = Static.getClient();
		client.setGameState(GameState.LOGIN_SCREEN);
		client.log("logout");
	}
}
