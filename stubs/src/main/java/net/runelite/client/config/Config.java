// Stand-in for the game client's settings interface mark.
package net.runelite.client.config;

public interface Config
{
}
