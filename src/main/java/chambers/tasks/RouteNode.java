/*
 * Node of a doubly linked route. Each node holds a fixed slot number and letter, plus a world
 * position and neighbour links that are set after construction.
 */
package chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class RouteNode
{
	private WorldPoint position;
	private final char letter;
	private final int slot;
	private RouteNode next;
	private RouteNode prev;

	public RouteNode getNext()
	{
		return next;
	}

	public RouteNode getPrev()
	{
		return prev;
	}

	public int getSlot()
	{
		return slot;
	}

	public char getLetter()
	{
		return letter;
	}

	public WorldPoint getPosition()
	{
		return position;
	}

	/**
	 * position, next and prev stay null until their setters are called.
	 */
	public RouteNode(final int slot, final char letter)
	{
		this.slot = slot;
		this.letter = letter;
	}

	public void setNext(final RouteNode next)
	{
		this.next = next;
	}

	public void setPrev(final RouteNode prev)
	{
		this.prev = prev;
	}

	public void setPosition(final WorldPoint position)
	{
		this.position = position;
	}
}
