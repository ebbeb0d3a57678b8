package std;

import java.util.Vector;

import core.NodeList;

public class MenuStack
	extends NodeList
{
	Vector	stack	= new Vector();
	
	public void push(Node menu)
	{
		// For Cursor menus, onFocus deselects the old top's item and onExit selects the new menu's
		// item.
		if (stack.size() > 0)
			((Node)stack.lastElement()).onFocus();
		
		menu.onExit();
		stack.addElement(menu);
	}
	
	/**
	 * The stack must not be empty, as Vector.lastElement throws otherwise.
	 */
	public void replaceTop(Node menu)
	{
		((Node)stack.lastElement()).onFocus();
		
		menu.onExit();
		stack.setElementAt(menu, stack.size()-1);
	}
	
	/** A std.Node is pushed; a core.Node only registered (NodeList.add). */
	public void add(Node menu)
	{
		push(menu);
	}

	public void remove(Node menu)
	{
		pop(menu);
	}

	public void pop(Node menu)
	{
		stack.removeElement(menu);
		super.remove(menu);
		
		// The menu now on top reselects its item.
		if (stack.size() > 0)
			((Node)stack.lastElement()).onExit();
	}
	
	public void tick()
	{
		if (stack.size() > 0)
		{
			Node menu = (Node)stack.lastElement();
			// Only the top menu ticks, and not while busy marks it as waiting for a callback.
			if (menu.active && !menu.busy)
				menu.tick();
		}
		prune();
	}
}
