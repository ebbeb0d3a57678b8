package std;

import base.Aligner;
import base.Widget;

/**
 * Places the widget at its position shifted right by 'shift' bits, 
 * rounded, plus the offset.
 */
public class ShiftLayout
	extends Aligner
{
	int		shift;
	int		half;
	
	public ShiftLayout(int shift)
	{
		this.shift	= shift;
		// shift must be at least 1. Example: shift 4 gives half 8, so posX 24 maps to 2 and posX
		// 23 to 1.
		this.half	= 1 << (shift - 1);
	}
	
	public void alignTo(Widget widget)
	{
		super.alignTo(widget);
		widget.drawX = ((widget.posX + half) >> shift) + offsetX;
		widget.drawY = ((widget.posY + half) >> shift) + offsetY;
	}
}
