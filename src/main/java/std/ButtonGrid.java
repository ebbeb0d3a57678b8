/*
 * Drives a single-column grid over a ScrollView's rows. Each tick reads one direction key, moves
 * the selection, and asks the ScrollView to turn the page, staying busy until the view calls back
 * through onChildEvent. Fire hands the selection to the ScrollView, and its event 1 callback
 * passes the index to the listener.
 */
package std;

import base.GameView;
import graphics.ScrollView;

/**
 * A fixed width, vertical grid of selectable items.
 */
public class ButtonGrid
	extends GridNav
{
	public ButtonGrid(ScrollView scroll)
	{
		super(scroll, 1, scroll.rowCount);
	}

	public void onChoose(int newIdx)
	{
		((Selectable)itemAt(newIdx)).setSelected(newIdx == selected);
	}

	public void highlightItem(int newIdx)
	{
		((Selectable)itemAt(newIdx)).setHighlighted(newIdx == selected);
	}

	public void scrollTo(int newIdx, int totalSize)
	{
		((ScrollView)target).swapRows(newIdx, totalSize);
	}

	public void onExit()
	{
		// The ScrollView's current page becomes the selection before the inherited exit passes
		// that index to the group.
		this.selected = ((ScrollView)target).currentPage();
		super.onExit();
	}

	public void tick()
	{
		lastAction = pollInput();
		if (lastAction >= 0)
		{
			final int oldIdx = selected;
			if (move(lastAction))
			{
				clearInput(lastAction);
				busy = true;
				if (((ScrollView)target).turnPage(this, 0, lastAction, oldIdx, selected))
					return;
				busy = false;
			}
			// Reached at a grid edge or when no page turn started. Down notifies the parent with
			// 0. Other keys self-fire event 2, which asks the target to tryMove, and that move's
			// event 3 then notifies the parent with 1.
			if (lastAction == 3)
				fireToParent(0);
			else
				fire(2);
		}
		else if (GameView.fireKeyHeld)
		{
			GameView.fireKeyHeld = false;
			busy = true;
			((ScrollView)target).addAction(this, 1, selected);
		}
	}

	public void onSelect(int type)
	{
		if (type == 1)
			((MenuStack)owner).replaceTop(this);
	}
	
	public void onChildEvent(Object src, int type)
	{
		busy = false;
		
		switch (type)
		{
			case 1:
				listener.onEvent(this, selected);
				break;
				
			case 2:
				busy = true;
				if (!((Navigable)target).tryMove(lastAction, this, 3))
					busy = false;
				break;
			case 3:
				fireToParent(1);
				break;
		}
	}
}
