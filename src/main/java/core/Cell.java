/*
 * Links a Widget to the node list: deactivation first tells the widget's parent, if there is one,
 * and release drops the widget before unlinking the node.
 */
package core;

import base.Widget;

public class Cell extends Node {
    public Widget target;

    public Cell( Widget w ) {
        target = w;
    }

    public void moveTarget( int x, int y ) {
        target.setPosition( x, y );
    }

    public void deactivate() {
        if( target != null ) target.notifyParent();
        super.deactivate();
    }

    public void release() {
        target = null;
        super.release();
    }

    public void tick() {}
}
