/*
 * Places a cursor widget over a content widget divided into a grid of columns and rows, and
 * animates the cursor cell by cell. onSelect jumps the cursor to a cell and records its column and
 * row. moveSelection checks the edge, queues a StepMover on the shared node list from
 * GameView.objects and updates col or row at once. addAction queues a PatternPlayer.
 */
package graphics;

import base.GameView;
import base.Widget;
import core.NodeList;
import core.Rect;
import std.Input;
import std.Listener;
import std.PatternPlayer;
import std.StepMover;

public class Selector extends CursorGroup {
    public int columns;
    public int rows;
    private int originX;
    private int originY;
    private NodeList group;
    public int cellW;
    public int cellH;
    public int col;
    public int row;
    public int step= 3;
    Widget content;

    public Selector( int x, int y, byte poll, Input in, Widget w, int columns, int rows ) {
        originX= x;
        originY= y;
        group= (NodeList)GameView.objects.elementAt( poll );
        this.columns= columns;
        this.rows= rows;
        // Content maxX 120 with 4 columns gives cellW 30.
        cellW= ((Rect)w).maxX/ columns;
        cellH= ((Rect)w).maxY/ rows;
        content= w;
        attach( (Widget)in );
        addChild( w );
        // The selector takes the content's bounds as its own size.
        setSize( ((Rect)w).maxX, ((Rect)w).maxY );
    }

    public void onSelect( int index ) {
        // With columns 4, index 6 gives column 2, row 1.
        col= index%columns;
        row= index/columns;
        target.setPosition( col* cellW+ originX, row* cellH+ originY );
    }

    public void addAction( Listener l, int evt ) {
        group.add( new PatternPlayer( (byte)0, (Input)target, l, evt, PatternPlayer.PULSE_TRIPLE, 1 ) );
    }

    /**
     * Keys 0 to 3 mean left, right, up and down; at an edge nothing is queued and false is
     * returned.
     */
    public boolean moveSelection( Listener l, int evt, byte key ) {
        switch( key ) {
            case 0:
                if( col > 0 ) {
                    // The count cellW/step rounds down, so delta times count equals cellW only
                    // when cellW is a multiple of step; 30 and 3 give 10 steps of 3.
                    group.add( new StepMover( (byte)0, target, l, evt, 
                        -step, 0, cellW/ step ) );
                    // col changes now, not when the animation ends, so the next key press is
                    // tested against the new cell.
                    col--;
                    return true;
                }
                break;

            case 1:
                if( col < columns- 1 ) {
                    group.add( new StepMover( (byte)0, target, l, evt, 
                        step, 0, cellW/ step ) );
                    col++;
                    return true;
                }
                break;

            case 2:
                if( row > 0 ) {
                    group.add( new StepMover( (byte)0, target, l, evt, 
                        0, -step, cellH/ step ) );
                    row--;
                    return true;
                }
                break;

            case 3:
                if( row < rows- 1 ) {
                    group.add( new StepMover( (byte)0, target, l, evt, 
                        0, step, cellH/ step ) );
                    row++;
                    return true;
                }
                break;
        }

        return false;
    }

    public void detach() {
        group= null;
        content= null;
        super.detach();
    }

}
