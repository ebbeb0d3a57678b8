/*
 * Navigates a MenuBox's single row of items. A key that moves the selection asks the box to
 * animate focus, with busy set until it calls back. Keys that cannot move are tried on a current
 * Cursor child, a scrolling box, or a navigable child target. Fire enqueues the selection, and
 * callback 1 passes the index to the listener.
 */
package std;

import base.GameView;
import graphics.MenuBox;
import graphics.Scrollable;

/**
 * A menu that navigates the items of a MenuBox.
 */
public class ListMenu
	extends ItemMenu
{
	public ListMenu(MenuBox menu)
	{
		super(menu);
	}

	public void setLabel(String label)
	{
		final MenuBox menu = (MenuBox)this.target;
		menu.setTitle(label);
	}

	public void scrollTo(int newIdx, int totalSize)
	{
		final Scrollable menu = (Scrollable)this.target;
		menu.startScroll(newIdx, totalSize);
	}

	public void moveTo(int x, int y)
	{
		final MenuBox menu = (MenuBox)this.target;
		menu.setPadding(x, y);
	}

	public void tick()
	{
		final MenuBox menu = (MenuBox)this.target;

		lastAction = pollInput();
		if (lastAction >= 0)
		{
			final int oldIdx = selected;
			if (move(lastAction))
			{
				clearInput(lastAction);
				busy = true;
				if (!menu.moveFocus(this, 0, lastAction, oldIdx, selected))
					busy = false;
			}
			else if (size > 0 && current instanceof Cursor && lastAction == 2)
			{
				GameView.upKeyDown = false;
				notifyCurrent(1);
			}
			else if (((Scrollable)menu).scrolling)
			{
				busy = true;
				if (!menu.tryMove(lastAction, this, 2))
					busy = false;
			}
			else if (current != null && current.target instanceof Navigable)
			{
				busy = true;
				if (!((Navigable)current.target).tryMove(lastAction, this, 2))
					busy = false;
			}
		}
		else if (GameView.fireKeyHeld)
		{
			GameView.fireKeyHeld = false;
			busy = true;
			menu.enqueueItem(this, 1, selected);
		}
	}

	/**
	 * Event 1 from the current child refreshes the box's item states. Any other value makes this
	 * menu replace the top of the owning MenuStack.
	 */
	public void onChoose(int n)
	{
		switch (n)
		{
			case 1:
			{
				((MenuBox)target).updateStates();
				break;
			}

			default:
			{
				((MenuStack)owner).replaceTop(this);
				break;
			}
		}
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
				((MenuBox)target).updateStates();
				break;
		}
	}
}
