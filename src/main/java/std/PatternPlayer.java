package std;

/**
 * An action that feeds a byte pattern to its Input target.
 */
public class PatternPlayer
	extends Action
{
		/** On/off pattern. */
	public static final byte[]	PULSE_ON		= { 1, 0 };
		/** Triple blink. */
	public static final byte[]	PULSE_TRIPLE	= {0, 1, 0, 1, 0, 1};

	/** Number of ticks between elements in pattern. */
	int	period;

	/** Pattern being pulsed. */
	byte[]		pattern;

	/** Current position in pattern, and count to next change. */
	int	index, countdown;

	public PatternPlayer(byte type, Input ref, Listener listener, int eventType, byte[] pattern, int period)
	{
		super(type, ref, listener, eventType);
		this.pattern	= pattern;
		this.index		= 0;
		this.period		= period;
		// Countdown 0 makes the first tick emit at once, then one element every period ticks.
		this.countdown	= 0;
	}
	
	public void tick()
	{
		if (finished)
			return;
		// Example: period 3 with PULSE_TRIPLE emits on ticks 1, 4, 7, 10, 13 and 16, and finishes
		// on tick 16.
		if (--countdown <= 0)
		{
			countdown = period;
			((Input)target).emit(pattern[index]);
			if (++index >= pattern.length)
			{
				// Reset so a later run starts again from the first element.
				index = 0;
				finish();
			}
		}
	}
	
	public void release()
	{
		pattern		= null;
		super.release();
	}
}
