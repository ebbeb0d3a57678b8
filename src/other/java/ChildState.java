/**
 * Drives a ControlGroup from a computed step. A step of 2 or more is dispatched when allowed;
 * otherwise a fire press dispatches event 1. Either dispatch marks the task busy until handleEvent
 * clears it, and event 1 is reported to the listener as 0.
 */
public class ChildState extends Task {

    public ChildState(ControlGroup target){
        super(target,1,target.components.size());
        frozen=false;
    }

    public void handleEvent(Object source,int eventIdIn) {
        busy=false;
        if (eventIdIn==1) {
            listener.onEvent(this,0);
        }
    }

    public void advance () {

        ControlGroup target = (ControlGroup)(ChildState.this.target);

        step=computeStep();

        if (step>=2) {

            if (canStep(step)) {

                busy=true;
                target.dispatchStep(this,0,step);
            }

        } else {

            // Otherwise a fire press completes the step

            if (LeagueCanvas.firePressed) {
                // Clearing the shared flag consumes the press, so the next advance does not
                // dispatch it a second time.
                LeagueCanvas.firePressed=false;
                busy=true;
                target.dispatchStep(this,1);
            }
        }

    }

}
