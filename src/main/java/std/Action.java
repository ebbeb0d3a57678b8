package std;

/**
 * An action run on a target object that notifies a listener when 
 * finished.
 */
public abstract class Action
	extends core.Node
{
	/** Complete or not. */
	public boolean		finished;
	
	/** Mode. */
	public byte			mode;

	/** Target object. */
	Object		target;

	/** Event to call back to the Listener with. */
	int		param;

	/** Listener to notify of completion. */
	Listener	listener;

	public Action(byte type, Object dest, Listener listener, int eventType)
	{
		this.mode		= type;
		this.target		= dest;
		this.listener	= listener;
		this.param		= eventType;
	}

	/**
	 * With mode 0 the task is deactivated before the listener hears of it, and a null listener
	 * gets no callback. The callback passes this action as the source and param as the type.
	 */
	public void finish()
	{
		if (mode == 0)
			deactivate();

		if (listener != null)
			listener.onEvent(this, param);
	}
	
	public void release()
	{
	    target          = null;
	    listener		= null;
		super.release();
	}
}
