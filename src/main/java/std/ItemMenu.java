/*
 * Grid navigation across a Focusable group laid out as one row holding all its components. Events
 * from the current child node are routed to onChoose instead of Node's usual dispatch.
 */
package std;

import base.Widget;
import graphics.ComponentGroup;
import graphics.Focusable;

public abstract class ItemMenu
	extends GridNav
{
	Node	current;
	
	public ItemMenu(Focusable menu)
	{
		super(menu, ((ComponentGroup)menu).components.size(), 1);
	}
	
	public void setCurrent(Node current)
	{
		this.current = current;
		// This makes the child fire back to this menu, and its target widget becomes the box's
		// hovered part.
		current.parent = this;
		addPart(current.target);
	}
	
	public void addPart(Widget part)
	{
		final Focusable menu = (Focusable)target;
		menu.setHovered(part);
	}
	
	public void onEvent(Object src, int type)
	{
		if (src == current)
			onChoose(type);
		else
			super.onEvent(src, type);
	}

	public void notifyCurrent(int type)
	{
		current.onEvent(this, type);
	}
	
	public void release()
	{
		current		= null;
		super.release();
	}

	/** Called with events sent by the current node. */
	public void onChoose(int type)
	{
	}
}
