/**
 * Holds table content and turns it into TextView widgets: one title, one label per entry of
 * rowLabels, and one multi-line text per column built from cells. rowCount counts rowLabels, while
 * columnCount counts the outer cells array.
 */
public class TableModel {
  public byte[] rowFlags;
  public Object[] rowLabels;
  public byte[] spans;
  public Object[][] cells;
  public Font font;
  public Object title;

  public Widget columnItem(int col) {
    StringBuffer buf = new StringBuffer();
    for(int i = 0; i < columnCount(); i++) {
      buf.append(cells[i][col].toString());
      buf.append('\n');
      // Each cell is cleared once read, so a given column can be built only once.
      cells[i][col] = null;
    }
    TextView item = new TextView(font, buf.toString().toUpperCase());
    item.alignment = rowFlags[col];
    return item;
  }

  public Widget labelItem(int i) {
    return new TextView(font, rowLabels[i].toString());
  }

  public Widget[] labelItems() {
    int count = rowCount();
    Widget[] items = new Widget[count];
    for(int i = 0; i < count; i++) {
      items[i] = labelItem(i);
    }
    return items;
  }

  public Widget[] columnItems() {
    int count = rowCount();
    Widget[] items = new Widget[count];
    for(int i = 0; i < count; i++) {
      items[i] = columnItem(i);
    }
    return items;
  }

  public Widget titleItem() {
    return new TextView(font, title.toString());
  }

  public int rowCount() {
    return rowLabels.length;
  }

  public int columnCount() {
    return cells.length;
  }
}
