/*
 * Turns model data into widgets through abstract factories. toItems builds one widget per entry of
 * items, and toGrid builds one row per entry of grid.
 */
package std;

import base.Widget;

public abstract class ItemModel
{
	public Object		source;
	public Object[]	items;
	public Object[][] grid;
	
	public int rowCount()
	{
		return grid.length;
	}
	
	public int itemCount()
	{
		return items.length;
	}

	/**
	 * Converts the items into a set of widgets.
	 */
	public Widget[] toItems()
	{
		final int		s	= itemCount();
		final Widget[]	items	= new Widget[s];
		for (int i = 0; i < s; ++i)
			items[i] = createItem(i);
		return items;
	}
	
	public Widget[] toRow(int row)
	{
		// Each row is sized by itemCount, the length of items, not by that grid row, so createCell
		// is asked for items.length cells in every row.
		final int		s		= itemCount();
		final Widget[]	items	= new Widget[s];
		for (int i = 0; i < s; ++i)
			items[i] = createCell(row, i);
		return items;
	}
	
	public Widget[][] toGrid()
	{
		final int			rowCount	= rowCount();
		final Widget[][]	cells		= new Widget[rowCount][];
		for (int i = 0; i < rowCount; ++i)
			cells[i] = toRow(i);
		return cells;
	}
	
	public abstract Widget createTitle();
	public abstract Widget createItem(int idx);
	public abstract Widget createCell(int row, int idx);
}
