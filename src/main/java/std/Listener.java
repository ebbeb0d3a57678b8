package std;

/**
 * Classes that can receive callbacks from other objects implement this. 
 */
public interface Listener
{
	/**
	 * Called by the object sending the event. The type is an object 
	 * specific code.
	 *
	 * @param src to indicate the originator.
	 * @param type event code.
	 */
 	public void onEvent(Object src, int type);
}
