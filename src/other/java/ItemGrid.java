/**
 * Lays out items and optional extras at evenly stepped origins and keeps a selection marker that
 * follows the chosen child at an offset. Select and move animations are queued on an EntryList
 * found by index. Extras and items both advance by stepX and stepY per index, with extras shifted
 * by xOffset and yOffset, and extras must be at least as long as items. Moves answer only
 * directions 2 and 3, passing a signed cellsPerRow and cellWidth with rows.
 */
public class ItemGrid
    extends ElementContainer {
  private int xOffset;
  private int yOffset;
  protected EntryList owner;
  int cellsPerRow;
  int cellWidth;
  int rows;

  public int stepX;

  public int stepY;

  public ItemGrid(int xOffset, int yOffset, byte entryIdx, Focusable selected,
                 Object[] items, Object[]extras, int width, int height, int cellWidth, byte align) {
    this.xOffset = xOffset;
    this.yOffset = yOffset;
    owner = (EntryList)LeagueCanvas.updatables.elementAt(entryIdx);
    this.cellWidth = cellWidth;
    // E.g. height 40 and cellWidth 20 give rows 2; width 60 then gives cellsPerRow 30, stepX 60
    // and stepY 40.
    rows = height / cellWidth;
    cellsPerRow = width / rows;
    stepX = cellsPerRow * rows;
    stepY = cellWidth * rows;
    if(extras != null) {
      int x = 0;
      int y = 0;
      for(int i = 0; i < items.length; ++i) {
        Widget item = (Widget)extras[i];
        item.setOrigin(xOffset + x, yOffset + y);
        item.anchor = align;
        addChild(item);
        x += stepX;
        y += stepY;
      }
    }
    ( (Widget)selected).anchor = align;
    setSelected( (Widget)selected);

    int x = 0;
    int y = 0;
    for(int i = 0; i < items.length; ++i) {
      Widget item = (Widget)items[i];
      item.setOrigin(x, y);
      item.anchor = align;
      addComponent(item);
      x += stepX;
      y += stepY;
    }
  }

  public void dispatch(EventListener listener, int eventId) {
    owner.addEntry(new PatternPlayer( (byte)0, (Focusable)selectedItem, listener, eventId, PatternPlayer.PATTERN_LONG, 1));
  }

  public void release() {
    owner = null;
    super.release();
  }

  public void onSelect(int index) {
    selectedItem.setOrigin(getChild(index).left + xOffset, getChild(index).top + yOffset);
  }

  public void dispatchMove(EventListener listener, int param, byte dir) {
    switch(dir) {
      case 2:
        owner.addEntry(new MoveAnimation( (byte)0, selectedItem, listener, param, -cellsPerRow,
                                        -cellWidth, rows));
        break;
      case 3:
        owner.addEntry(new MoveAnimation( (byte)0, selectedItem, listener, param, cellsPerRow,
                                        cellWidth, rows));
        break;
    }
  }
}
