package std;

import base.Widget;
import core.Point;

/**
 * An Action for moving along a designated path.
 */
public class PathMover
	extends Action
{
	/** x/y step arrays. */
	int[]	yOffsets, xOffsets;
	/** Current step, and number of steps. */
	public int		index;
	int		count;

	/** x/y multipliers for the path. */
	int		xScale, yScale;
	/** Fixed shift bits for the pre-scale. */
	int		shiftBits;

	public PathMover(byte type, Widget ref, Listener listener, int eventType, int[] x, int[] y, int xMult, int yMult, int shiftBits, int count)
	{
		super(type, ref, listener, eventType);
		this.xOffsets	= x;
		this.yOffsets	= y;
		this.xScale		= xMult;
		this.yScale		= yMult;
		this.shiftBits	= shiftBits;
		this.count		= count;
		this.index		= 0;
	}

	/**
	 * Moves the target by the next step of the path, and finishes 
	 * after the last one.
	 */
	public void tick()
	{
		if (finished)
			return;
		
		// count must not exceed the length of either offset array.
		if (index < count)
		{
			final Point	point		= (Point)target;
			// Example: offset 3, scale 5 and shiftBits 2 give 15 >> 2 = 3; offset -3 gives -4, as
			// the shift floors.
			final int	dx	= (xOffsets[index] * xScale) >> shiftBits,
						dy	= (yOffsets[index++] * yScale) >> shiftBits;
			
			point.setPosition(point.posX + dx, point.posY + dy);
		}
		// Checked after the step, so the last move and finish share a tick; count 0 finishes on
		// the first tick without moving.
		if (index >= count)
			finish();
	}
}
