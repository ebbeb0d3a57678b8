/*
 * Base for updatable handlers that pass a screen byte to a GameView sink; reset, tick and finish
 * do nothing unless a subclass overrides them.
 */
package core;

import java.util.Vector;

import base.GameView;

public abstract class Handler implements Updatable {
    public byte mode;
    public GameView sink;
    public Vector children;

    public Handler() {}

    public void sendByte( byte b ) {
        sink.setScreen( b );
    }

    public void reset() {}
	
    public void tick() {}

    public void finish() {}
}
