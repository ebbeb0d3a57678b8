package std;

import base.Widget;
import core.Point;

/**
 * An Action that moves its target by a fixed step a number of times.
 */
public class StepMover
	extends Action
{
	/** Number of x/y steps. */
	int		steps;

	/** Base x/y deltas. */
	int		dx, dy;

	public StepMover(byte type, Widget ref, Listener listener, int eventType, int x, int y, int steps)
	{
		super(type, ref, listener, eventType);

		this.dx			= x;
		this.dy			= y;
		this.steps 		= steps;
	}

	public void tick()
	{
		if (finished)
			return;
		
		// Example: steps 3 moves on ticks 1 to 3 and finishes on tick 4, one tick after the last
		// move.
		if (steps-- <= 0)
			finish();
		else
		{
			// The target must be a Point.
			final Point point = (Point)target;
			point.setPosition(point.posX + dx, point.posY + dy);
		}
	}
}
