/*
 * Base event router for menu nodes. onEvent sends events from the parent to onSelect and events
 * from any other non-null source to onChildEvent. fire posts an event to the node itself.
 */
package std;

import base.Widget;
import core.Cell;

/**
 * A node that routes events between its parent and its children.
 */
public class Node extends Cell implements Listener
{
	public Node parent;
	public Listener listener;
	public boolean busy;

	public Node(Widget target)
	{
		super(target);
	}

	public void tick()
	{
	}

	public void onEvent(Object src, int type) 
	{
		if (src == parent)
			onSelect(type);
		else if (src != null)
			onChildEvent(src, type);
	}

	public void onExit()
	{
	}

	public void onFocus()
	{
	}

	public void fire(int type)
	{
		// Unless this node is its own parent, the event ends in onChildEvent.
		onEvent(this, type);
	}

	public void fireToParent(int type)
	{
		parent.onEvent(this, type);
	}
	
	public void onSelect(int type)
	{
	}

	public void onChildEvent(Object src, int type)
	{
	}
	
	public void release()
	{
		parent		= null;
		listener	= null;
		super.release();
	}
}
