package graphics;

import javax.microedition.lcdui.Image;

import std.Stepper;

/**	An animated image that can be used as a Stepper: stepping forward emits state 1,
	stepping back emits state 0.
 */ 
public class AnimatedSprite extends AnimatedImage implements Stepper {
    public AnimatedSprite( Image  img, int cells, byte[][] tbl ) {
		super( img, cells, tbl );
    }
	
	public void stepForward() {
		emit( (byte)1 );
	}
	
	public void stepBack() {
		emit( (byte)0 );
	}
}
