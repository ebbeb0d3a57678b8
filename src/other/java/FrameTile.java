/*
 * A tiled image whose tile layout is switched by a row and column into frameTable, which picks one
 * of the given tile-index arrays; it starts with the first array.
 */
import javax.microedition.lcdui.Image;

public class FrameTile
    extends TiledImage
    implements Focusable {
  public byte row;
  public byte[][] frameTable;
  byte[][] sourceFrames;
  public byte col;

  public FrameTile(Image image, int width, int height,
                   byte[][] frames, int columns, int rows, byte[][] frameTable) {
    super(image, width, height, frames[0], columns, rows);
    this.frameTable = frameTable;
    sourceFrames = frames;
  }

  public void release() {
    sourceFrames = null;
    frameTable = null;
    super.release();
  }

  public void setCol(byte c) {
    if(col != c) {
      col = c;
      tileIndices = sourceFrames[frameTable[row][col]];
      refresh();
    }
  }
}
