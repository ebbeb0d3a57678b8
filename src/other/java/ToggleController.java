/**
 * State task for a {@link DualButtonPanel}. If the selected child is a
 * {@link Progress}, step 0 decrements it and step 1 increments it, and the
 * panel's buttons are shown according to the progress bounds.
 */

public class ToggleController extends ChildState {

  public ToggleController(DualButtonPanel target) {
    super(target);
  }

  public void handleEvent(Object source, int event) {
    if (event == 0) {
      syncSelection();
    }
    super.handleEvent(source,event);
  }

  /** Updates the Panel's button layout, based on the selected Progress */

  public void syncSelection() {
    boolean decFlag = false;
    boolean incFlag = false;
    Element selection = getChild(index);

    if (selection instanceof Progress) {
      decFlag = ((Progress)selection).isFull();
      incFlag = ((Progress)selection).canIncrement();
    }
    ((DualButtonPanel)target).layoutButtons(decFlag,incFlag);
  }

  public void advance () {
    super.advance();
    Element selection = getChild(index);

    if (selection instanceof Progress) {

      if (step==0) {

        // Decrement

        ((Progress)selection).decrement();
        syncSelection();  // Check boundaries
        listener.onEvent(this,1);
      } else if (step==1) {

        // Increment

        ((Progress)selection).increment();
        syncSelection();
        listener.onEvent(this,1);
      }
    }
    if (!initialized) {
        syncSelection();
        initialized=true;
    }
  }

  boolean initialized;

}
