/*
 * Grid navigation over a Selector's cells. A move asks the Selector to animate. When the parent's
 * target is a scrolling Scrollable, it is also moved the same way, using the Selector's step and
 * cell size. Fire queues a Selector action, and callbacks clear busy.
 */
package std;

import base.GameView;
import graphics.Scrollable;
import graphics.Selector;

/**
 * Grid menu that moves its selection through a Selector.
 */
public class TabMenu
	extends GridNav
{
	public TabMenu(Selector menu)
	{
		super(menu, menu.columns, menu.rows);
		enabled	= false; 
	}

	public void tick()
	{
		final Selector selector = (Selector)target;

		lastAction = pollInput();
		if (lastAction >= 0)
		{
			if (move(lastAction))
			{
				busy			= true;
				if (selector.moveSelection(this, 0, lastAction))
				{
					if (parent.target instanceof Scrollable)
					{
						final Scrollable scrollable = (Scrollable)parent.target;
						if (scrollable.scrolling)
						{
							scrollable.scrollSpeed = selector.step;
							scrollable.stepX = selector.cellW;
							scrollable.stepY = selector.cellH;
							scrollable.tryMove(lastAction, null, 0);
						}
					}
				}
				else
					busy = false;
			}
		}
		else if (GameView.fireKeyHeld)
		{
			GameView.fireKeyHeld = false;
			busy = true;
			selector.addAction(this, 1);
		}
	}

	public void onChildEvent(Object src, int type)
	{
		busy = false;
		switch (type)
		{
			case 0:
				this.fireToParent(1);
			// Event 0 falls through, so the parent gets 1 and the listener also gets 0.
			case 1:
				listener.onEvent(this, type);
				break;
		}
	}
}
