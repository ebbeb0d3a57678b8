/*
 * Builds TextLabel widgets in one font from the string form of the source, of each item and of
 * each grid cell.
 */
package std;

import base.Widget;
import graphics.Font;
import graphics.TextLabel;

public class TextModel
	extends ItemModel
{
	/** Font to use. */
	public Font	font;
	public byte[]	columnWidths;
	public byte[]	columnAnchors;
	
	public Widget createTitle()
	{
		return new TextLabel(font, source.toString());
	}

	public Widget createItem(int idx)
	{
		return new TextLabel(font, items[idx].toString());
	}

	public Widget createCell(int row, int idx)
	{
		return new TextLabel(font, grid[row][idx].toString());
	}
}
