/*
 * Turns a widget's anchor into its drawn position, posX and posY, by offsetting its origin by all,
 * half or none of its width and height.
 */
import javax.microedition.lcdui.Graphics;

public class Aligner
    extends Group {
  public int offsetX;
  public int offsetY;

  public void alignItem(Widget item) {
    switch(item.anchor) {
      case Graphics.BOTTOM | Graphics.RIGHT:
        offsetX = - (item.right);
        offsetY = - (item.bottom);
        break;
      case Graphics.VCENTER | Graphics.RIGHT:
        offsetX = - (item.right);
        // Halving uses a shift, so an odd size rounds down.
        offsetY = - (item.bottom >> 1);
        break;
      case Graphics.TOP | Graphics.RIGHT:
        offsetX = - (item.right);
        offsetY = 0;
        break;
      case Graphics.BOTTOM | Graphics.HCENTER:
        offsetX = - (item.right >> 1);
        offsetY = - (item.bottom);
        break;
      case Graphics.VCENTER | Graphics.HCENTER:
        offsetX = - (item.right >> 1);
        offsetY = - (item.bottom >> 1);
        break;
      case Graphics.TOP | Graphics.HCENTER:
        offsetX = - (item.right >> 1);
        offsetY = 0;
        break;
      case Graphics.BOTTOM | Graphics.LEFT:
        offsetX = 0;
        offsetY = - (item.bottom);
        break;
      case Graphics.VCENTER | Graphics.LEFT:
        offsetX = 0;
        offsetY = - (item.bottom >> 1);
        break;
      case Graphics.TOP | Graphics.LEFT:
        offsetX = 0;
        offsetY = 0;
        break;
    }
    // An anchor not listed keeps the offsets from the previous call. E.g. BOTTOM|HCENTER with
    // width 20 and height 10 at origin 50,40 gives 40,30.
    item.posX = item.left + offsetX;
    item.posY = item.top + offsetY;
  }
}
