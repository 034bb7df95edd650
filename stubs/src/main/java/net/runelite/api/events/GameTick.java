// Stand-in for the game client's GameTick event: posted once per game tick.
package net.runelite.api.events;

public class GameTick
{
}
