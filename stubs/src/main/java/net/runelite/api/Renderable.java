// Stand-in for the game client's Renderable: what a game object draws.
package net.runelite.api;

public interface Renderable
{
}
