package std;

/**
 * An interface for switchable components.
 */
public interface Switchable
{
	public void setValue(int value);
	public int  getValue();
	/**
	 * CheckMenu calls decrement on left and increment on right, then reads canDecrement and canIncrement.
	 */
	public void increment();
	public void decrement();
	public boolean canIncrement();
	public boolean canDecrement();
}
