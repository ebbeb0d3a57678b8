/*
 * Builds a table from a TableModel: a tiled header with a title, a strip of column labels and body
 * rows of ToggleSprite backgrounds with one text view per column laid over them. Subclasses call
 * buildHeader, buildFrames and buildRows to create these groups. Selection, activation and row
 * swaps then work on the children and text views those calls leave behind. All tiles come from the
 * one sheet image, and spans give each column's width in cells.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TableScreen
    extends ElementContainer {
  EntryList screen;
  Image sheetImage;
  public byte startFrame = 2;
  public byte[] layoutTable;
  public int stepMask = 1;
  public byte[] frameCodes = new byte[] {
      6};
  int totalHeight;
  int totalWidth;
  public byte bottomFrame = 4;
  int originX;
  int originY;
  TableModel model;
  public Widget[] frameItems;
  public Widget[] items;
  public Widget headerItem;
  public int rowCount;
  public byte frameOffset = 4;
  public byte fillByte = 0;
  int cellWidth;
  int totalUnits;
  int rowUnit;

  /**
   * The screen's rowCount comes from model.columnCount(), the length of cells; all widths and
   * heights are in pixels, derived from cell and row units.
   */
  public TableScreen(TableModel model, Image image, int cellWidth, int rowUnit,
                     int originX, int originY, byte screenId) {
    this.model = model;
    rowCount = model.columnCount();
    sheetImage = image;
    this.originX = originX;
    this.originY = originY;
    // The owning EntryList is looked up by index in LeagueCanvas.updatables, and the animations
    // queued by dispatch go there.
    screen = (EntryList)LeagueCanvas.updatables.elementAt(screenId);
    this.cellWidth = cellWidth;
    this.rowUnit = rowUnit;
    totalUnits = 0;
    int count = model.spans.length;
    for(int i = 0; i < count; i++) {
      totalUnits += model.spans[i];
    }
    // E.g. spans {3,2} with cellWidth 10 give totalUnits 5 and totalWidth 50.
    totalWidth = totalUnits * cellWidth;
    totalHeight = rowCount * rowUnit;
  }

  protected void buildHeader(int columns) {
    byte[] bytes = new byte[columns];
    ByteOps.fill(bytes, 0, columns, fillByte);
    addChild(new TiledImage(sheetImage, cellWidth, rowUnit, bytes, columns, 1));
    headerItem = model.titleItem();
    headerItem.setOrigin(originX, originY);
    addChild(headerItem);
  }

  /**
   * Swaps two lines in every column text view and keeps lines and lineWidths in step, so the
   * cached widths still match the text; both indices must be valid in each view.
   */
  public void swapEntries(int rowA, int rowB) {
    int count = model.rowCount();
    for(int i = 0; i < count; i++) {
      Vector lines = ( (TextView)items[i]).lines;
      Vector lineWidths = ( (TextView)items[i]).lineWidths;
      String line = (String)lines.elementAt(rowA);
      lines.setElementAt(lines.elementAt(rowB), rowA);
      lines.setElementAt(line, rowB);
      Integer w = (Integer)lineWidths.elementAt(rowA);
      lineWidths.setElementAt(lineWidths.elementAt(rowB), rowA);
      lineWidths.setElementAt(w, rowB);
      items[i].refresh();
    }
  }

  public void dispatch(EventListener listener, int param1, int index) {
    screen.addEntry(new PatternPlayer( (byte)0, (Focusable)getChild(index),
                                      listener, param1, PatternPlayer.PATTERN_LONG, 1));
  }

  public void release() {
    headerItem = null;
    items = null;
    frameItems = null;
    model = null;
    sheetImage = null;
    screen = null;
    layoutTable = null;
    frameCodes = null;
    super.release();
  }

  public void onSelect(int pat) {
    ( (Controllable)getChild(pat)).start();
  }

  protected Group buildRows(int columns) {
    Group group = new OffscreenPanel(totalWidth, totalHeight);
    items = model.columnItems();
    int limit = 0;
    if(layoutTable == null) {
      limit = rowCount;
    }
    int layoutIndex = 0;
    int yPos = 0;
    // When layoutTable is set, it is read in pairs: the row where the current band ends (-1 for
    // the last row), then an index into frameCodes for that band's base frame. With no table,
    // limit equals rowCount, so the first code holds for every row.
    byte flags = frameCodes[0];
    for(int row = 0; row < rowCount; row++) {
      if(limit == row) {
        limit = layoutTable[layoutIndex++];
        if(limit == -1) {
          limit = rowCount;
        }
        flags = frameCodes[layoutTable[layoutIndex++]];
      }
      byte[][] bytes = new byte[3][columns];
      // With stepMask 1, even rows use flags and odd rows use flags+2, so flags 6 gives 6 and 8.
      // The second state row is bottomFrame and the third is flags+frameOffset, which is 10 with
      // the defaults.
      ByteOps.fill(bytes[0], 0, model.spans, (byte) (flags + ( (row & stepMask) << 1)));
      ByteOps.fill(bytes[1], 0, model.spans, bottomFrame);
      ByteOps.fill(bytes[2], 0, model.spans, (byte) (flags + frameOffset));
      Widget item = new ToggleSprite(sheetImage, cellWidth, rowUnit, bytes, columns, 1, Focusable.STATE_FRAMES);
      item.setOrigin(0, yPos);
      group.addChild(item);
      components.addElement(item);
      yPos += rowUnit;
    }
    int xPos = 0;
    int columnCount = model.rowCount();
    for(int col = 0; col < columnCount; col++) {
      int span = model.spans[col] * cellWidth;
      byte align = model.rowFlags[col];
      int offsetX = originX;
      // Right-aligned text is anchored at span minus originX inside its column; e.g. span 3 with
      // cellWidth 10 and originX 2 puts it 28 pixels in.
      if( (align & Graphics.RIGHT) != 0) {
        offsetX = span - originX;
      }
      items[col].setOrigin(xPos + offsetX, originY);
      ( (Widget)items[col]).anchor = align;
      group.addChild(items[col]);
      xPos += span;
    }
    return group;
  }

  protected Group buildFrames(int columns) {
    Group group = new Group();
    byte[] bytes = new byte[columns];
    ByteOps.fill(bytes, 0, model.spans, startFrame);
    group.addChild(new TiledImage(sheetImage, cellWidth, rowUnit, bytes, columns, 1));
    frameItems = model.labelItems();
    int offsetX = originX;
    int columnCount = model.rowCount();
    for(int col = 0; col < columnCount; col++) {
      frameItems[col].setOrigin(offsetX, originY);
      group.addChild(frameItems[col]);
      // Each label is shifted by the pixel width of the columns before it, starting at originX.
      offsetX += model.spans[col] * cellWidth;
    }
    return group;
  }

  public void onDeselect(int pat) {
    ( (Controllable)getChild(pat)).stop();
  }
}
