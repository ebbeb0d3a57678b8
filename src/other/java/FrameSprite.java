/*
 * Draws one frame of a sprite sheet, picked by a row and a column into a frame-index table; setRow
 * and setCol repaint only when the value changes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FrameSprite
    extends Widget
    implements Focusable {
  public byte row;
  public byte[][] frames;
  Image sheet;
  public byte col;

  public FrameSprite(Image sheet, int frameWidth, int frameHeight,
                     int tileWidth, byte[][] frames) {
    this.frames = frames;
    this.sheet = sheet;
    setSize(frameWidth, frameHeight);
  }

  public void release() {
    sheet = null;
    frames = null;
    super.release();
  }

  public void paint(Graphics g, Rect rect) {
    g.setClip(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
    g.clipRect(posX, posY, right, bottom);
    // right and bottom hold the frame width and height here, as setSize stores them; e.g. frame
    // width 16 on a 64-pixel-wide sheet with frame index 5 gives cell 80, column offset 16 and
    // sheet row 1.
    int cell = frames[row][col] * right;
    int cellCol = cell % sheet.getWidth();
    int cellRow = (cell / sheet.getWidth()) * bottom;
    g.drawImage(sheet, posX - cellCol, posY - cellRow, Graphics.TOP | Graphics.LEFT);
  }

  public void setRow(byte c) {
    if(row != c) {
      row = c;
      refresh();
    }
  }

  public void setPosition(byte row, byte col) {
    setCol(col);
    setRow(row);
  }

  public void setCol(byte c) {
    if(col != c) {
      col = c;
      refresh();
    }
  }
}
