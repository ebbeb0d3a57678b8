/** Base state task: events from its parent go to onState, events from
* other sources go to handleEvent.
*/


public class StateMachine extends Delegate implements EventListener {
    public StateMachine(Element targetIn) {
        super(targetIn);
    }
    public void dispatch(int stepMode) {
        onEvent(this,stepMode);
    }

    public void onEvent(Object source,int eventId) {
        if (source==parent) {
            onState(eventId);
        } else if (source!=null){
           handleEvent(source,eventId);
        }
    }
    public void detach() {
        parent=null;
        listener=null;
        super.detach();
    }

    public void reset () {
    }

    public void finish () {
    }

    public void handleEvent (Object source, int event) {
    }

    // Forwards an event to the parent.

    public void notifyOwner(int eventId) {
        parent.onEvent(this,eventId);
    }
    public void onState(int state) {
    }
    public void advance() {
    }

    public boolean busy;
    public StateMachine parent;

    public EventListener listener;
}
