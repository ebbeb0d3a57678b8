/** Any component that wants to determine when its children have crossed a
*   boundary can implement this interface.
*/


public interface BoundaryChecker {
    boolean checkEdge (byte flag, EventListener listener, int eventId);
    public byte getEdgeFlags ();
}
