/*
 * A TableScreen that shows only a viewWidth by viewHeight window of its rows and scrolls that
 * window one cell or one row at a time. buildView stacks the header, a label strip that scrolls
 * only sideways, and the clipped body that scrolls both ways; setCursor moves both. pageIndex is
 * the highlighted row's place among the visible rows, and checkEdge scrolls the view.
 */
import javax.microedition.lcdui.Image;

public class PagedScreen
    extends TableScreen implements BoundaryChecker {
  int pageIndex;
  Group contentGroup;
  Group controlGroup;
  int columns;
  int curX;
  int curY;
  int viewHeight;
  int viewWidth;

  public PagedScreen(TableModel model, Image image, int cellSize, int rowSize,
                     int originX, int originY, byte screenParam, int viewWidth,
                     int viewHeight) {
    super(model, image, cellSize, rowSize, originX, originY, screenParam);
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    // columns is the number of visible rows, and pageIndex starts at the last of them.
    columns = viewHeight / rowSize;
    pageIndex = columns - 1;
  }

  public void release() {
    controlGroup = null;
    contentGroup = null;
    super.release();
  }

  public int currentPage() {
    // Gives the absolute row index; e.g. rowUnit 10 with pageIndex 4 and curY 20 gives row 6.
    return curY / rowUnit + pageIndex;
  }

  public byte getEdgeFlags() {
    // Bits 1, 2, 4 and 8 mark room to scroll left, right, up and down.
    byte direction = 0;
    if(curX > 0) {
      direction |= 1;
    }
    if(curX + viewWidth < totalWidth) {
      direction |= 2;
    }
    if(curY > 0) {
      direction |= 4;
    }
    if(curY + viewHeight < totalHeight) {
      direction |= 8;
    }
    return direction;
  }

  public void buildView() {
    // The header tile count is viewWidth divided by cellWidth, rounded up; e.g. 95 and 10 give 10.
    buildHeader( (viewWidth - 1) / cellWidth + 1);
    contentGroup = buildFrames(totalUnits);
    contentGroup.setOrigin(0, rowUnit);
    addChild(contentGroup);
    Group group = new Group();
    group.setOrigin(0, rowUnit + rowUnit);
    group.setSize(viewWidth, viewHeight);
    controlGroup = buildRows(totalUnits);
    group.addChild(controlGroup);
    addChild(group);
    setSize(viewWidth, viewHeight + rowUnit + rowUnit);
  }

  public boolean changePage(EventListener listener, int param, byte direction,
                            int oldX, int newX) {
    ( (Controllable)getChild(oldX)).stop();
    ( (Controllable)getChild(newX)).start();
    listener.onEvent(this, param);
    // Returns true only when the highlight can still move within the visible rows; at either end
    // it returns false and pageIndex stays as it is.
    switch(direction) {
      case 2:
        if(pageIndex > 0) {
          pageIndex--;
          return true;
        }
        break;
      case 3:
        if(pageIndex < columns - 1) {
          pageIndex++;
          return true;
        }
    }
    return false;
  }

  public boolean checkEdge(byte direction, EventListener sender, int param) {
    switch(direction) {
      case 0:
        if(curX > 0) {
          setCursor(curX - cellWidth, curY);
          sender.onEvent(this, param);
          return true;
        }
        break;
      case 1:
        if(curX + viewWidth < totalWidth) {
          setCursor(curX + cellWidth, curY);
          sender.onEvent(this, param);
          return true;
        }
        break;
      case 2:
        if(curY > 0) {
          setCursor(curX, curY - rowUnit);
          sender.onEvent(this, param);
          return true;
        }
        break;
      case 3:
        if(curY + viewHeight < totalHeight) {
          setCursor(curX, curY + rowUnit);
          sender.onEvent(this, param);
          return true;
        }
    }
    return false;
  }

  public void setCursor(int x, int y) {
    curX = x;
    curY = y;
    contentGroup.setOrigin( -x, rowUnit);
    controlGroup.setOrigin( -x, -y);
  }
}
