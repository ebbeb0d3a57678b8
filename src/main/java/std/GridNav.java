package std;

import graphics.ComponentGroup;

public abstract class GridNav
	extends Cursor
{
  // (size/columns) is the number of rows.
  int	columns, rows;
  // These are X-Y version of 'selected'.
  int	col, row;
	
	public GridNav(ComponentGroup menu, int cols, int rows)
	{
		super(menu);
		
		this.columns		= cols;
		this.rows			= rows;
		this.size			= cols * rows;
	}
	
	/**
	 * Moves to the next grid cell of the selector.
	 */
	public boolean move(byte direction)
	{
		// Rejects an empty grid before the modulo by columns.
		if (size <= 0)
			return false;
		
		// Example: with 3 columns, selected 5 gives col 2, row 1, and moving right (1) fails
		// there.
		col = selected % columns;
		row = selected / columns;
		
		// 0 is left, 1 right, 2 up and 3 down; at an edge, false is returned and selected is
		// unchanged.
		switch (direction)
		{
			case 0:
				if (col == 0)
					return false;
				--col;
				break;
			case 1:
				if (col == columns - 1)
					return false;
				++col;
				break;
			case 2:
				if (row == 0)
					return false;
				--row;
				break;
			case 3:
				if (row == rows - 1)
					return false;
				++row;
				break;
		}
		
		selected = row * columns + col;
		return true;
	}
}
