package std;

/**
 * An interface for switchable components.
 */
public interface Switchable
{
	public void setValue(int value);
	public int  getValue();
	/**
	 * CheckMenu calls decrease on left and increase on right, then reads canDecrease and canIncrease.
	 */
	public void increase();
	public void decrease();
	public boolean canIncrease();
	public boolean canDecrease();
}
