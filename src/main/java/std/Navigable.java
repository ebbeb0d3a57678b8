package std;

/**
 * An interface for components that can move in a direction.
 */
public interface Navigable
{
	/**
	 * Moves in the given direction, and fires callback on the 
	 * Listener when done.
	 *
	 * @param direction to move.
	 * @param ref Listener to execute callback on.
	 * @param eventType to pass to the callback.
	 * @return true if a callback will follow, false otherwise.
	 */
	public boolean tryMove(byte direction, Listener ref, int eventType);

	public byte nextDirection();
}
