/**
 * Drives a one-column cursor over the rows of a PagedScreen. Keys move the highlighted row, and
 * fire activates the current row. busy stays set while a page change or scroll is pending and is
 * cleared in onChildEvent, so ScreenStack skips update in the meantime. Event 2 asks the screen for a
 * one-step scroll, which reports back as event 3.
 */
public class PageCursor
    extends GridCursor {
  public PageCursor(PagedScreen screen) {
    super(screen, 1, screen.rowCount);
  }

  public void swapWith(int rowA, int rowB) {
    ( (PagedScreen)target).swapEntries(rowA, rowB);
  }

  public void notifyOwner() {
    cursor = ( (PagedScreen)target).currentPage();
    super.notifyOwner();
  }

  public void onChildEvent(Object sender, int eventType) {
    busy = false;
    switch(eventType) {
      case 1:
        listener.onEvent(this, cursor);
        break;
      case 2:
        busy = true;
        if(! ( (BoundaryChecker)target).checkEdge(lastDirection, this,
            3)) {
          busy = false;
        }
        break;
      case 3:
        emit(1);
        break;
    }
  }

  public void onState(int mode) {
    if(mode == 1) {
      ( (ScreenStack)parent).replaceTop(this);
    }
  }

  public void markSelected(int index) {
    ( (ToggleSprite)itemAt(index)).setOn(index == cursor);
  }

  public void update() {
    lastDirection = pollDirection();
    if(lastDirection >= 0) {
      int oldX = cursor;
      if(moveCursor(lastDirection)) {
        clearKey(lastDirection);
        busy = true;
        // A true result leaves busy set and ends the update; otherwise down emits 0 and every
        // other direction dispatches 2.
        if( ( (PagedScreen)target).changePage(this, 0, lastDirection,
            oldX, cursor)) {
          return;
        }
        else {
          busy = false;
        }
      }
      if(lastDirection == 3) {
        emit(0);
      }
      else {
        dispatch(2);
      }
    }
    else if(LeagueCanvas.firePressed) {
      LeagueCanvas.firePressed = false;
      busy = true;
      ( (PagedScreen)target).dispatch(this, 1, cursor);
    }
  }

  public void markHighlighted(int index) {
    ( (ToggleSprite)itemAt(index)).setOff(index == cursor);
  }
}
