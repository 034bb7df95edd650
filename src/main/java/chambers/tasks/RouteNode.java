package chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class RouteNode
{
	private WorldPoint position;
	private final char letter;
	private final int nodeId;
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

	public int getNodeId()
	{
		return nodeId;
	}

	public char getLetter()
	{
		return letter;
	}

	public WorldPoint getPosition()
	{
		return position;
	}

	public RouteNode(final int nodeId, final char letter)
	{
		this.nodeId = nodeId;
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
