/*
 * Holds a bitmap font and works out where each glyph sits in its sheet, packing glyphs left to
 * right in rows of lineHeight.
 */
import javax.microedition.lcdui.Image;

public class Font {
  char glyph;
  public int lineHeight;
  Image sheet;
  int[] glyphX;
  int[] glyphY;
  int glyphCount;
  byte[] widths;

  public Font(Image sheet, char kern, byte[] widths, int lineHeight) {
    this.sheet = sheet;
    glyph = kern;
    glyphCount = widths.length - 1;
    this.lineHeight = lineHeight;
    this.widths = widths;
    glyphX = new int[glyphCount];
    glyphY = new int[glyphCount];
    int xPos = 0;
    int yPos = 0;
    for(int i = 0; i < glyphCount; i++) {
      // A glyph starts a new row when it would reach x 255; widths 100, 100, 60 put the third
      // glyph at 0, lineHeight.
      if(xPos + widths[i] >= 255) {
        xPos = 0;
        yPos += lineHeight;
      }
      glyphX[i] = xPos;
      glyphY[i] = yPos;
      xPos += widths[i];
    }
  }
}
