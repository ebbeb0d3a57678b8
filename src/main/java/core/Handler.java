package core;

import java.util.Vector;

import base.GameView;

/**
 * Base with empty hooks; setScreen needs canvas set before it is called.
 */
public abstract class Handler implements Updatable {
    public byte number;
    public GameView canvas;
    public Vector children;

    public Handler() {}

    public void setScreen( byte b ) {
        canvas.setScreen( b );
    }

    public void reset() {}
	
    public void tick() {}

    public void finish() {}
}
