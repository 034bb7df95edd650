// Stand-in for the game client's GameState.
package net.runelite.api;

public enum GameState
{
	LOGIN_SCREEN,
	LOGGING_IN,
	LOADING,
	LOGGED_IN,
	CONNECTION_LOST,
	HOPPING
}
