/*
 * Base of every drawable element. left and top hold the requested origin, right and bottom the
 * width and height, and posX and posY the aligned position that the parent Aligner computes. The
 * previous position and size are kept so that a repaint covers both the old and the new area.
 * markDirty flags the widget as shown and asks its container to revalidate; enabling, selection
 * and removal from a BufferedGroup build on that.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Widget
    extends Rect {

  public boolean attached;
  /**
   * 20 is Graphics.TOP | Graphics.LEFT.
   */
  public byte anchor = 20;
  public boolean selected;
  public boolean shown;

  protected Rect tempBounds = new Rect();
  public int prevHeight;
  protected boolean moved;
  public Aligner parent;
  public Group container;

  public boolean dirty;
  protected boolean placed;
  public boolean enabled = true;
  public int prevWidth;

  public int posX;
  public int lastX;
  public int posY;
  public int lastY;

  public Widget() {
  }

  public void mergeInto(Rect target) {
    if(shown) {
      layoutInto(tempBounds);
      target.union(tempBounds);
    }
  }

  public void release() {
    removeFromContainer();
    container = null;
    parent = null;
    attached = false;
  }

  public void markDirty() {
    if(!shown) {
      shown = true;
      if(container != null) {
        container.revalidate();
      }
    }
  }

  public void refresh() {
    if(enabled) {
      markDirty();
    }
  }

  /**
   * Writes the union of the last box and the current box; e.g. posX 10 and lastX 4 with width 8
   * and prevWidth 6 give left 4 and right 18. It then stores the current size as the previous
   * size.
   */
  protected void layoutInto(Rect target) {

    if(posX < lastX) {
      target.left = posX;
    }
    else {
      target.left = lastX;
    }

    if(posY < lastY) {
      target.top = posY;
    }
    else {
      target.top = lastY;
    }

    int right = posX + this.right;
    target.right = lastX + prevWidth;
    if(right > target.right) {
      target.right = right;
    }

    int bottom = posY + this.bottom;
    target.bottom = lastY + prevHeight;
    if(bottom > target.bottom) {
      target.bottom = bottom;
    }

    prevWidth = this.right;
    prevHeight = this.bottom;
  }

  protected void moveBy(int dx, int dy) {
    // The first move sets the last and current positions to the same value, so the first dirty
    // area has no stale part.
    if(moved) {
      lastX = posX;
      lastY = posY;
      parent.alignItem(this);
      posX += dx;
      posY += dy;
    }
    else {
      parent.alignItem(this);
      posX += dx;
      posY += dy;
      lastX = posX;
      lastY = posY;
      moved = true;
    }
  }

  public void translate(int dx, int dy) {
    if(shown) {
      moveBy(dx, dy);
    }
  }

  public void removeFromContainer() {
    if(selected && parent != null && container != null) {
      ( (BufferedGroup)( (Widget)parent).container).removeChild(this);
    }
  }

  public void setSize(int w, int h) {
    // The first call also seeds the previous size; later calls keep the old size for the dirty
    // area and then refresh.
    if(!placed) {
      right = w;
      prevWidth = w;
      bottom = h;
      prevHeight = h;
      placed = true;
    }
    else {
      prevWidth = right;
      prevHeight = bottom;
      right = w;
      bottom = h;
      refresh();
    }
  }

  public void setParent(Aligner parent) {
    this.parent = parent;
  }

  public void setOrigin(int x, int y) {
    left = x;
    top = y;
    refresh();
  }

  public abstract void paint(Graphics g, Rect clip);

  public void notifyContainer() {
    if(container != null) {
      container.scheduleRemoval(this);
    }
  }

  public boolean setEnabled(boolean value) {
    if(enabled != value) {
      enabled = value;
      markDirty();
      if(!enabled) {
        removeFromContainer();
      }
      return true;
    }
    return false;
  }

  public void setSelected(boolean value) {
    if(!value) {
      removeFromContainer();
    }
    selected = value;
  }
}
