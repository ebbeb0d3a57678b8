/*
 * A tiled image whose tile array changes with its state: emit looks up frameMap[group][state] to
 * choose a frame table and repaints only when the state changes.
 */
package graphics;

import javax.microedition.lcdui.Image;

import std.Input;

/** A tiled image whose tiles are switched according to its current state. */
public class FrameSprite extends TiledImage implements Input {
	public byte group;
    public byte state;
	public byte[][] frameMap;
	byte[][] frameTable;
	

    public FrameSprite( Image  img, int tileW, int tileH, byte[][] t, int tileCountX, int tileCountY, byte[][] m ) {
        // Starts on table 0 with state 0, so emit(0) has no effect until another state has been
        // emitted.
        super( img, tileW, tileH, t[ 0 ], tileCountX, tileCountY );
		frameMap= m;
		frameTable= t;
    }

	public void emit( byte code ) {
	    if( state != code ) {
			state= code;
			tiles= frameTable[ frameMap[ group ][ state ] ];
			requestPaint();
		}
	}
	
    public void detach() {
        frameMap= null;
		frameTable = null;
        super.detach();
    }
}
