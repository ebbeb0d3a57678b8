/*
 * A Focusable that, after startScroll, puts each new hovered widget into a fixed-size viewport
 * container and scrolls it through abstract methods, one per direction. nextDirection and tryMove
 * compare the content's position with the view size.
 */
package graphics;

import base.Container;
import base.Widget;
import core.Rect;
import std.Listener;
import std.Navigable;

public abstract class Scrollable extends Focusable implements Navigable {
	public boolean scrolling;
	public Widget target;
	public int viewW, viewH;
	public int contentW, contentH;
	public int stepX= 12;
	public int stepY= 12;
	public int scrollSpeed= 4;
	public Scrollable() {}
	
	public void startScroll( int w, int h ) {
		Container c= new Container();
		c.setSize( w, h );
		// This call runs while scrolling is still false, so the container becomes the hovered
		// child; later setHovered calls fill the container instead.
		setHovered( c );
		viewW= w;
		viewH= h;
		scrolling= true;
	}
	
	public void setHovered( Widget g ) {
		if( scrolling ) {
			target= g;
			( (Container)hovered ).removeAllChildren();
			( (Container)hovered ).addChild( target );
			// The content size comes from the widget's maxX and maxY, so the widget must be a
			// Rect.
			contentW= ( (Rect)g ).maxX;
			contentH= ( (Rect)g ).maxY;
		} else super.setHovered( g );
	}
	
	public byte nextDirection() {
		byte b= 0;
		if( target.posX < 0 ) b|= 1;
		// Bit 2 means the content still extends to the right: with viewW 100, contentW 160 and
		// posX 0, posX is greater than -60.
		if( target.posX > viewW- contentW ) b|= 2;
		if( target.posY < 0 ) b|= 4;
		if( target.posY > viewH- contentH ) b|= 8;
		return b;
	}
	
	/**
	 * Directions 0 to 3 mean left, right, up and down, each moving by stepX or stepY; at an edge
	 * it returns false without calling a scroll method.
	 */
	public boolean tryMove( byte dir, Listener l, int evt ) {
		switch( dir ) {
			case 0:
				if( target.posX < 0 ) {
					scrollLeft( stepX, l, evt );
					return true;
				}
				break;

			case 1:
				if( target.posX > viewW- contentW ) {
					scrollRight( stepX, l, evt );
					return true;
				}
				break;

			case 2:
				if( target.posY < 0 ) {
					scrollUp( stepY, l, evt );
					return true;
				}
				break;

			case 3:
				if( target.posY > viewH- contentH ) {
					scrollDown( stepY, l, evt );
					return true;
				}
				break;
		}
		
		return false;
	}
	
	public void detach() {
		target= null;
		super.detach();
	}
	
	public abstract void scrollLeft( int dx, Listener l, int evt );
	public abstract void scrollRight( int dx, Listener l, int evt );
	public abstract void scrollUp( int dy, Listener l, int evt );
	public abstract void scrollDown( int dy, Listener l, int evt );
}
