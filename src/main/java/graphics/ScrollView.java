/*
 * A scrollable table built on TileSet: a fixed title strip, a header row that scrolls only
 * sideways, and a body below it that scrolls both ways. tryMove shifts the view by one tile and
 * notifies the listener, nextDirection reports which moves remain, and turnPage swaps stepper
 * states between two children while tracking a page index.
 */
package graphics;

import javax.microedition.lcdui.Image;

import base.Container;
import std.Listener;
import std.Navigable;
import std.Stepper;
import std.TextModel;

public class ScrollView extends TileSet implements Navigable {
	Container frontGroup;
	Container backGroup;
    int offsetX;
    int offsetY;
    int viewW;
    int viewH;
	int pageCount;
	int pageIndex;

    public ScrollView( TextModel tm, Image img, int tw, int th, int originX, int originY, byte poll,
        int w, int h ) {
        super( tm, img, tw, th, originX, originY, poll );
		viewW= w;
        viewH= h;
		pageCount= h/ th;
		pageIndex= pageCount- 1;
    }
	
	public void buildView() {
		// Rounds viewW up to whole tiles: viewW 100 with tileW 12 gives 9 tiles.
		buildFlat( ( viewW- 1 )/ tileW+ 1 );
		frontGroup = buildRows( tileCountX );
		frontGroup.setPosition( 0, tileH );
		addChild( frontGroup );
		
		Container grp2 = new Container();
		// The body sits two tile rows down, below the title strip and the header row.
		grp2.setPosition( 0, tileH+ tileH );
        grp2.setSize( viewW, viewH );
		backGroup = buildTiles( tileCountX );
        grp2.addChild( backGroup );
        addChild( grp2 );
		
		setSize( viewW, viewH+ tileH+ tileH );
	}
	
	public void setOffset( int x, int y ) {
		offsetX = x;
		offsetY = y;
		// The header follows only horizontal scrolling, so its columns stay lined up with the
		// body.
		frontGroup.setPosition( -x, tileH );
		backGroup.setPosition( -x, -y );
	}
	
	public void clampOffset() {
		// Scrolls the body to the bottom of the map and keeps the horizontal offset.
		setOffset( offsetX, mapH- viewH );
	}
	
	public boolean turnPage( Listener l, int evt, byte key, int from, int to ) {
		( (Stepper)getChild( from ) ).stepBack();
		( (Stepper)getChild( to ) ).stepForward();
		// The listener fires before the bounds check, so it runs even when the page index cannot
		// change.
		l.onEvent( this, evt );
		
		switch( key ) {
			case 2:
				if( pageIndex > 0 ) { pageIndex--; return true; }
                break;

			case 3:
				if( pageIndex < pageCount- 1 ) { pageIndex++; return true; }
                break;
		}
		return false;
	}
	
	public boolean tryMove( byte dir, Listener l, int evt ) {
		switch( dir ) {
			case 0:
				if( offsetX > 0 ) {
					// The compound assignment updates offsetX before setOffset stores it again.
					setOffset( offsetX-= tileW, offsetY );
					l.onEvent( this, evt );
					return true;
				}
                break;
            	
			case 1:
				if( offsetX+ viewW < mapW ) {
					setOffset( offsetX+= tileW, offsetY );
					l.onEvent( this, evt );
					return true;
				}
                break;

			case 2:
				if( offsetY > 0 ) {
					setOffset( offsetX, offsetY-= tileH );
					l.onEvent( this, evt );
					return true;
				}
                break;
            
			case 3:
				if( offsetY+ viewH < mapH ) {
					setOffset( offsetX, offsetY+= tileH );
					l.onEvent( this, evt );
					return true;
				}
                break;
		}
		
		return false;
	}
	
	/**
	 * Bits: 1 means left is possible, 2 right, 4 up, 8 down; at offset 0 with mapW above viewW,
	 * only 2 is set horizontally.
	 */
	public byte nextDirection() {
		byte b= 0;
		
		if( offsetX > 0 )
			b|= 1;
			
		if( offsetX+ viewW < mapW )
			b|= 2;	
		
		if( offsetY > 0 )
			b|= 4;
			
		if( offsetY+ viewH < mapH )
			b|= 8;
		
		return b;
	}
	
	public int currentPage() {
		// offsetY 24, tileH 12 and pageIndex 4 give page 6.
		return offsetY/ tileH+ pageIndex;
	}
	
	public void detach() {
		frontGroup = null;
		backGroup = null;
		super.detach();
	}
}
