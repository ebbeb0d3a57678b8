package std;

import base.GameView;
import base.Widget;
import graphics.ComponentGroup;

/**
 * Routes the key presses to a selection among the items of a 
 * ComponentGroup.
 */
public abstract class Cursor
	extends Node
{
		/** Number of items. */
	public int	size;
	public int	selected;

  	public byte	lastAction;
	public boolean	enabled	= true;

	public Cursor(ComponentGroup target)
	{
		super(target);
		// size is read once here and does not follow later changes to the children.
		this.size = target.components.size();
	}

	public Widget itemAt(int index)
	{
		final ComponentGroup menu = (ComponentGroup)this.target;
		return menu.getChild(index);
	}

	/**
	 * Polls the input keys, and sets which way the user moved
	 * the cursor.
	 *
	 * @return the direction polled, or -1 if none.
	 */
	public byte pollInput()
	{
		lastAction = -1;
		// Checks run left, right, up, down, so with several keys pressed the last one, down, wins.
		if (GameView.leftKeyDown || GameView.leftKeyRepeat)
		{
			// When enabled, the key-down flag stays set for other readers until clearInput; when
			// not, the press is consumed here.
			GameView.leftKeyDown = enabled;
			lastAction = 0;
		}
		if (GameView.rightKeyDown || GameView.rightKeyRepeat)
		{
			GameView.rightKeyDown = enabled;
			lastAction = 1;
		}
		if (GameView.upKeyDown || GameView.upKeyRepeat)
		{
			GameView.upKeyDown = enabled;
			lastAction = 2;
		}
		if (GameView.downKeyDown || GameView.downKeyRepeat)
		{
			GameView.downKeyDown = enabled;
			lastAction = 3;
		}
		return lastAction;
	}

	/**
	 * Only the key-down flags are cleared, so held repeats still register on the next poll.
	 */
	public void clearInput(byte key)
	{
		switch (key)
		{
			case 0:
				GameView.leftKeyDown = false;
				break;
			case 1:
				GameView.rightKeyDown = false;
				break;
			case 2:
				GameView.upKeyDown = false;
				break;
			case 3:
				GameView.downKeyDown = false;
				break;
		}
	}

	/**
	 * Tells the group to select the current index, while onFocus deselects it.
	 */
	public void onExit()
	{
		final ComponentGroup menu = (ComponentGroup)this.target;
		menu.onSelect(selected);
	}

	public void onFocus()
	{
		final ComponentGroup menu = (ComponentGroup)this.target;
		menu.onDeselect(selected);
	}
}
