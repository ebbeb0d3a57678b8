/*
 * Lays out item widgets and optional backdrop widgets with a cursor widget, and queues cursor
 * animations on a shared node list taken from GameView.objects at index poll. The constructor
 * places everything, onSelect moves the cursor onto an item, and addAction and addSlideAction add
 * PatternPlayer and StepMover nodes that the list's tick drives.
 */
package graphics;

import base.GameView;
import base.Widget;
import core.NodeList;
import core.Point;
import std.Input;
import std.Listener;
import std.PatternPlayer;
import std.StepMover;

public class Grid extends CursorGroup {
    private int originX;
    private int originY;
    protected NodeList group;
    public int cellW;
    public int cellH;
    int rowSpan;
    int colSpan;
    int cellCount;

    public Grid( int x, int y, byte poll, Input in, Object[] items, Object[] td, int width, int height, int count, byte slideAn ) {
        originX = x;
        originY = y;
        group = (NodeList)GameView.objects.elementAt( poll );
        cellCount = count;
        // Example: height 60, count 3 and width 100 give rowSpan 20, colSpan 5, cellW 100 and
        // cellH 60; count 0 throws ArithmeticException.
        rowSpan = height/ count;
        colSpan = width/ rowSpan;
        cellW = rowSpan* colSpan;
        cellH = rowSpan* count;

        if( td != null ) {
            // Both coordinates advance on each step, so successive widgets move diagonally by
            // (cellW, cellH); backdrops get the origin offset and items do not.
            for( int i= 0, col= 0, row= 0; i< items.length; i++, col+= cellW, row+= cellH ) {
                Widget w= (Widget)td[ i ];
                w.setPosition( col+ x, row+ y );
                w.anchor= slideAn;
                addChild( w );
            }
        }

        ( (Widget)in ).anchor= slideAn;
        attach( (Widget)in );
        
        for( int i= 0, col= 0, row= 0; i< items.length; i++, col+= cellW, row+= cellH ) {
            Widget w= (Widget)items[ i ];
            w.setPosition( col, row );
            w.anchor= slideAn;
            addComponent( w );
        }
    }
    
    public void onSelect( int index ) {
        target.setPosition( ( (Point)getChild( index ) ).posX+ originX, 
            ( (Point)getChild( index ) ).posY+ originY );
    }

    public void addAction( Listener l, int evt ) {
        group.add( new PatternPlayer( (byte)0, (Input)target, l, evt, PatternPlayer.PULSE_TRIPLE, 1 ) );
    }

    /**
     * Only directions 2 and 3 queue a mover; any other value adds nothing.
     */
    public void addSlideAction( Listener l, int evt, byte dir ) {
        switch( dir ) {
            case 2:
                group.add( new StepMover( (byte)0, target, l, evt, -colSpan, -cellCount, rowSpan ) );
                break;

            case 3:
                group.add( new StepMover( (byte)0, target, l, evt, colSpan, cellCount, rowSpan ) );
                break;
        }
    }
    
    public void detach() {
        group= null;
        super.detach();
    }
}
