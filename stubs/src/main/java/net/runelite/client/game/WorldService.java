// Stand-in for the game client's world list service (injected, not called).
package net.runelite.client.game;

/**
 * Has no members, unlike the client's service, which fetches the world list.
 */
public class WorldService
{
}
