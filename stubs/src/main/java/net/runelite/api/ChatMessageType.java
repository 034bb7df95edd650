// Stand-in for the game client's ChatMessageType.
package net.runelite.api;

public enum ChatMessageType
{
	GAMEMESSAGE,
	SPAM
}
