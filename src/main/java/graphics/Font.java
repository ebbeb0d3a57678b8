/*
 * Describes a bitmap font strip: the glyphs sit side by side in one image, with an advance per
 * glyph and each glyph's running x offset.
 */
package graphics;

import javax.microedition.lcdui.Image;

public class Font {
    Image image;
    char firstChar;
    int glyphCount;
    byte[] advances;
    public int lineHeight;
    int[] offsets;

    public Font( Image img, char fc, byte[] adv ) {
        image= img;
        firstChar= fc;
        glyphCount= adv.length- 1;
        lineHeight= image.getHeight();
        advances= adv;

        // The last advance is not a glyph; TextLabel uses it for spaces. Advances {3,4,5,2} give
        // offsets {0,3,7}.
        offsets= new int[ glyphCount ];
        for( int i= 0, x= 0; i< offsets.length; x+= advances[ i++ ] )
            offsets[ i ]= x;
    }
}
