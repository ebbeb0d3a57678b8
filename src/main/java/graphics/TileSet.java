/*
 * Builds a table view from a TextModel out of tiles from one image. buildFlat adds a title strip
 * and buildRows a header row of item widgets over column-run tiles. buildTiles builds a cached
 * body with one StatefulSprite background row per table row and places the model's grid widgets in
 * columns. onSelect and onDeselect drive child steppers, and addAction queues a PatternPlayer on
 * the shared node list taken from GameView.objects at index poll.
 */
package graphics;

import javax.microedition.lcdui.Image;

import base.CachedGroup;
import base.Container;
import base.GameView;
import base.Widget;
import core.Point;
import core.NodeList;
import std.Input;
import std.Listener;
import std.PatternPlayer;
import std.Stepper;
import std.TextModel;

public abstract class TileSet extends LayoutGroup {
    Image image;
    int tileW;
    int tileH;
    public int rowCount;
    int tileCountX;
    int originX;
    int originY;
    int mapW;
    int mapH;
    public byte fillSeed= 0;
    public byte flags= 2;
    public byte []tileTypes= { 6 };
    public byte[] layout;
    public byte fillA= 4;
    public byte fillB= 4;
    public int mask= 1;
    NodeList group;

    public TileSet( TextModel tm, Image img, int tw, int th, int ox, int oy, byte poll ) {
        super( tm );
        rowCount= tm.rowCount();
        image= img;
        originX= ox;
        originY= oy;
        group= (NodeList)GameView.objects.elementAt( poll );

        tileW= tw;
        tileH= th;
        tileCountX = 0;
        // The table width in tiles is the sum of the column widths; columns {2,3} with tileW 12
        // give mapW 60.
        for(  int i= 0, w = tm.columnWidths.length; i< w; i++ )
            tileCountX+= tm.columnWidths[ i ];
        mapW= tileCountX* tileW;
        // buildTiles makes one tileH row per table row.
        mapH= rowCount* tileH;
    }

    protected void buildFlat( int w ) {
        byte[] tiles = new byte[ w ];
        ByteFill.fillRun( tiles, 0, w, fillSeed );
        addChild( new TiledImage( image, tileW, tileH, tiles, w, 1 ) );

        selected= model.createTitle();
        selected.setPosition( originX, originY );
        addChild( selected );
    }

    protected Container buildRows( int w ) {
        Container img= new Container();
        byte[] tiles = new byte[ w ];
        ByteFill.fillRuns( tiles, 0, ( (TextModel)model ).columnWidths, flags );
        img.addChild( new TiledImage( image, tileW, tileH, tiles, w, 1 ) );

        items= model.toItems();
        int at= originX;
        for( int i= 0, ci= model.itemCount(); i< ci; i++ ) {
            items[ i ].setPosition( at, originY );
            img.addChild( items[ i ] );
            // Items start at originX and move on by whole column widths: columnWidths {2,3}, tileW
            // 12 and originX 2 place them at 2 and 26.
            at+= ( (TextModel)model ).columnWidths[ i ]* tileW;
        }
        
        return img;
    }

    protected Container buildTiles( int w ) {
        Container img= new CachedGroup( mapW, mapH );

        grid= model.toGrid();
        
        // layout holds pairs of (next row where the tile type changes, tile type index), -1 meaning no further change
        int nextChange= 0;
        // Without a layout, nextChange equals rowCount, so every row keeps tileTypes[0].
        if( layout == null ) nextChange= rowCount;
        byte plN= tileTypes[ 0 ];
        int tk= 0;
        int row= 0;
        // Example: layout {3,1,-1,0} gives rows 0 to 2 tileTypes[1] and rows from 3 to the end
        // tileTypes[0].
        for( int i= 0; i< rowCount; i++ ) {
            if( nextChange == i ) {
                // Each change reads two bytes, the next change row and then an index into
                // tileTypes.
                nextChange= layout[ tk++ ];
                if( nextChange == -1 ) nextChange= rowCount;
                plN= tileTypes[ layout[ tk++ ] ];
            }
            byte[][] tiles = new byte[ 3 ][ w ];
            // Frame 0 adds 2 to the base on rows where i & mask is nonzero, so mask 1 alternates
            // odd and even rows; frame 1 uses fillA, and frame 2 uses the base plus fillB.
            ByteFill.fillRuns( tiles[ 0 ], 0, ( (TextModel)model ).columnWidths, (byte)( plN+ ( ( i & mask )<< 1 ) ) );
            ByteFill.fillRuns( tiles[ 1 ], 0, ( (TextModel)model ).columnWidths, fillA );
            ByteFill.fillRuns( tiles[ 2 ], 0, ( (TextModel)model ).columnWidths, (byte)( plN+ fillB ) );
            Widget spr= new StatefulSprite( image, tileW, tileH, tiles, w, 1, Input.THREE_FRAMES );
            spr.setPosition( 0, row );
            img.addChild( spr );
            components.addElement( spr );
            row+= tileH;
        }

        row= 0;
        for( int i= 0; i< rowCount; i++ ) {
            int at= 0;
            for( int j= 0, c= model.itemCount(); j< c; j++ ) {
                int uh= ( (TextModel)model ).columnWidths[ j ]* tileW;
                byte anchor= ( (TextModel)model ).columnAnchors[ j ];
                int off= originX;
                // items with anchor bit 8 are placed relative to the far edge of their cell
                if( ( anchor & 8 ) != 0 ) off= uh- originX;
                Widget tlistt= grid[ i ][ j ];
                tlistt.setPosition( at+ off, row+ originY );
                tlistt.anchor= anchor;
                img.addChild( tlistt );
                at+= uh;
            }

            row+= tileH;
        }

        return img;
    }

    public void onSelect( int index ) {
        ( (Stepper)getChild( index ) ).stepForward();
    }

    public void onDeselect( int index ) {
        ( (Stepper)getChild( index ) ).stepBack();
    }

    public void addAction( Listener l, int evt, int code ) {
        // The child at code must implement Input for this cast.
        group.add( new PatternPlayer( (byte)0, (Input)getChild( code ), l, evt, 
            PatternPlayer.PULSE_TRIPLE, 1 ) );
    }
    
    public void detach() {
        image= null;
        group= null;
        tileTypes= null;
        layout= null;
        super.detach();
    }

    /**
     * Swaps the two rows' item Y positions, then their grid slots so order matches position;
     * row sprites stay put. Each row needs at least one item.
     */
    public void swapRows( int i, int j ) {
        int val= ( (Point)grid[ i ][ 0 ] ).posY;
        int val2= ( (Point)grid[ j ][ 0 ] ).posY;
        
        for( int k= 0, w= model.itemCount(); k< w; k++ ) {
            grid[ i ][ k ].setY( val2 );
            grid[ j ][ k ].setY( val );
        }
        // Swapping the row arrays leaves grid[i] holding the widgets now drawn at row i's old Y.
        Widget[] grd= grid[ i ];
        grid[ i ]= grid[ j ];
        grid[ j ]= grd;
    }
}
