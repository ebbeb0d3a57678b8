/*
 * Extends SelectMenu so that left and right step a Switchable item's value and notify the listener
 * with event 1. The ArrowPair's minus and plus arrows are kept in step with whether the item can
 * still go lower or higher.
 */
package std;

import base.Widget;
import graphics.ArrowPair;

public class CheckMenu
	extends SelectMenu
{
    boolean	dirty;

	public CheckMenu(ArrowPair menu)
	{
		super(menu);
	}

	public void tick()
	{
		super.tick();
		
		final Widget current = itemAt(selected);
		if (current instanceof Switchable)
		{
			if (lastAction == 0)
			{
				((Switchable)current).decrement();
				syncState();
				listener.onEvent(this, 1);
			}
			else if (lastAction == 1)
			{
				((Switchable)current).increment();
				syncState();
				listener.onEvent(this, 1);
			}
		}
		// dirty starts false, so the arrows are laid out on the first tick even when no key is
		// pressed.
		if (!dirty)
		{
			syncState();
			dirty = true;
		}
	}

	public void onChildEvent(Object src, int type)
	{
		if (type == 0)
			syncState();
		super.onChildEvent(src, type);
	}

	public void syncState()
	{
		final Widget current = itemAt(selected);
		boolean	minus = false,
				plus = false;
		if (current instanceof Switchable)
		{
			minus	= ((Switchable)current).canDecrement();
			plus	= ((Switchable)current).canIncrement();
		}

		final ArrowPair	menu = (ArrowPair)target;
		menu.layoutArrows(minus, plus);
	}
}
