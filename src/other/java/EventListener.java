/** A generic listener for time events. The source is provided so that the
 * event can be traced back to a specific object.
 */

public interface EventListener {

  public void onEvent (Object source, int eventId);

}
