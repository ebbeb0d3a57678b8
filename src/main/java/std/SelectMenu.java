/*
 * Single-column menu over a Grid, with key clearing enabled off. Up and down move the selection
 * and slide the grid. Fire queues a grid action, and its event 1 callback tells the listener 0.
 */
package std;

import base.GameView;
import graphics.Grid;

/**
 * A pre-configured, single-column selection menu.
 */
public class SelectMenu
	extends GridNav
{
	public SelectMenu(Grid menu)
	{
		super(menu, 1, menu.components.size());
		enabled = false;
	}

	public void tick()
	{
		final Grid	grid	= (Grid)target;
		
		lastAction = pollInput();
		if (lastAction >= 2)
		{
			if (move(lastAction))
			{
				busy = true;
				grid.addSlideAction(this, 0, lastAction);
			}
		}
		else if (GameView.fireKeyHeld)
		{
			GameView.fireKeyHeld = false;
			busy = true;
			grid.addAction(this, 1);
		}
	}

	public void onChildEvent(Object src, int type)
	{
		busy = false;
		if (type == 1)
			listener.onEvent(this, 0);
	}
}
