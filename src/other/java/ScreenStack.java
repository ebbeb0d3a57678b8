/*
 * Keeps a stack of StateMachines in which only the top one is updated each tick, and only when it
 * is active and not busy. Push, pop and replace deselect the old top and select the new one
 * through deselectCurrent and notifyOwner.
 */
import java.util.Vector;

public class ScreenStack
    extends EntryList {
  Vector screens = new Vector();

  public void replaceTop(StateMachine screen) {
    ( (StateMachine)screens.lastElement()).deselectCurrent();
    screen.notifyOwner();
    screens.setElementAt(screen, screens.size() - 1);
  }

  public void popScreen(StateMachine screen) {
    screens.removeElement(screen);
    super.deactivateEntry(screen);
    if(screens.size() > 0) {
      ( (StateMachine)screens.lastElement()).notifyOwner();
    }
  }

  public void pushScreen(StateMachine screen) {
    if(screens.size() > 0) {
      ( (StateMachine)screens.lastElement()).deselectCurrent();
    }
    screen.notifyOwner();
    screens.addElement(screen);
  }

  public void updateAll() {
    if(screens.size() > 0) {
      StateMachine top = (StateMachine)screens.lastElement();
      if(top.active && !top.busy) {
        top.update();
      }
    }
    pruneInactive();
  }
}
