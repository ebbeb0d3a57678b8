/*
 * A FrameSprite with three states: stepForward shows state 1, and stepBack returns to the state
 * saved before it.
 */
package graphics;

import javax.microedition.lcdui.Image;

import std.Selectable;
import std.Stepper;

public class StatefulSprite extends FrameSprite implements Stepper, Selectable {
    public byte savedState;

    public StatefulSprite( Image i, int w, int h, byte[][] t, int c, int r, byte[][] m ) {
        super( i, w, h, t, c, r, m );
    }

    public void stepForward() {
		savedState= state;
        emit( (byte)1 );
    }

    public void stepBack() {
        emit( savedState );
    }
 
    public void setSelected( boolean b ) {
        // true only stores state 2 for the next stepBack; false shows state 2 immediately.
        if( b ) savedState = 2; else emit( (byte)2 );
    }

    public void setHighlighted( boolean b ) {
        if( b ) savedState = 0; else emit( (byte)0 );
    }
}
