/*
 * Draws multi-line text from a bitmap Font strip. wrapText splits the text at newlines and records
 * each line's pixel width and the label size. paintClipped draws only the lines and glyphs that
 * meet the clip rectangle, aligning each line by the align bits.
 */
package graphics;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import base.Widget;
import core.Rect;

public class TextLabel extends Widget {
    public Vector/*<String>*/ lines= new Vector();
    public int lineGap= 1;
    public int align= 4;
    public Vector/*<Integer>*/ lineWidths= new Vector();
    Image image;
    char firstChar;
    int charCount;
    byte[] advances;
    int lineHeight;
    int[] offsets;


    public TextLabel( Font f ) {
        setFont( f );
    }

    public TextLabel( Font f, String text ) {
        setFont( f );
        wrapText( text );
    }

    public void setFont( Font f ) {
        image= f.image;
        firstChar= f.firstChar;
        charCount= f.glyphCount;
        advances= f.advances;
        lineHeight= f.lineHeight;
        offsets= f.offsets;
    }

    public void wrapText( String text ) {
        lines.removeAllElements();
        lineWidths.removeAllElements();
        int maxWidth= 0;
        int lWidth= 0;
        int gHeight= 0;
        int at= 0;
        int lHeight= lineHeight+ lineGap;
        for( int i= 0; i< text.length(); i++ ) {
            char ch= text.charAt( i );
            switch( ch ) {
                case '\n':
                    if( maxWidth < lWidth ) maxWidth= lWidth;
                    lineWidths.addElement( new Integer( lWidth ) );
                    lWidth= 0;
                    gHeight+= lHeight;
                    lines.addElement( text.substring( at, i ) );
                    at= i+ 1;
                    break;

                default:
                    // Spaces and characters outside the font take the width of the extra last
                    // advance.
                    int index= ch- firstChar;
                    if( index >= 0 && index < charCount  && ch != ' ' )
                        lWidth+= advances[ index ];
                    else lWidth+= advances[ charCount ];
            }
        }
        if( maxWidth < lWidth ) maxWidth= lWidth;
        lineWidths.addElement( new Integer( lWidth ) );
        lines.addElement( text.substring( at, text.length() ) );
        // Each newline adds lineHeight+lineGap and the last line adds lineHeight: AB newline C,
        // with A 5, B 6, C 4, lineHeight 8 and gap 1, gives widths 11 and 4 and a size of 11 by
        // 17.
        setSize( maxWidth, gHeight+ lineHeight );
    }

    public void paintClipped( Graphics g, Rect clip ) {
        int cliX= clip.posX, cliY= clip.posY, mX= clip.maxX, mY= clip.maxY;
        int cliW= mX- cliX, cliH= mY- cliY;
        int lHeight= lineHeight+ lineGap;
        int ln= ( cliY-  drawY )/ lHeight;
        if( ln < 0 ) ln= 0;
        int lk= ( ( mY+ lHeight- 1 ) -  drawY )/ lHeight;
        if( lines.size() < lk ) lk= lines.size();
        for( int i= ln, y= drawY+ ln* lHeight; i < lk; i++, y+= lHeight ) {
            String str= (String)lines.elementAt( i );
            int at= drawX;
            // unless align bit 4 is set, lines are right-aligned, or centred when bit 1 is set
            if( ( align & 4 ) == 0 ) {
                int add= ( (Rect)this ).maxX-  ( (Integer)lineWidths.elementAt( i ) ).intValue();
                if( ( align & 1 ) != 0 ) add>>= 1;
                at+= add;
            }

            // The loop stops once the pen reaches the clip's right edge.
            for( int j= 0, l= str.length(); j < l && at < mX; j++ ) {
                char ch= str.charAt( j );
                int index= ch- firstChar;
                if( index >= 0 && index < charCount  && ch != ' ' ) {
                    // Glyphs ending at or to the left of the clip's left edge are skipped, but
                    // they still advance the pen.
                    if( at+ advances[ index ] > cliX ) {
                        // The clip is reset first because clipRect only narrows the clip left by
                        // the previous glyph.
                        g.setClip( cliX, cliY, cliW, cliH );
                        g.clipRect( at, y, advances[ index ], lineHeight );
                        // Shifting the image by the glyph's offset in the strip lines that glyph
                        // up with its cell, so only that glyph shows through the clip.
                        g.drawImage( image, at-  offsets[ index ], y, Graphics.LEFT | Graphics.TOP );
                    }
                    at+= advances[ index ];
                } else at+= advances[ charCount ];
            }
        }
    }
   
    public void detach() {
        lines= null;
        lineWidths= null;
        image= null;
        advances= null;
        offsets= null;
        super.detach();
    }
}
