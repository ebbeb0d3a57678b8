package std;

/**
 * An interface for switchable components.
 */
public interface Switchable
{
	public void setMode(int mode);
	public int  getMode();
	/**
	 * CheckMenu calls confirm on left and cancel on right, then reads isChecked and isDisabled.
	 */
	public void cancel();
	public void confirm();
	public boolean isDisabled();
	public boolean isChecked();
}
