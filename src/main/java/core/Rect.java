/*
 * Axis-aligned bounds from (posX, posY) to (maxX, maxY); expandTo grows them and intersect shrinks
 * them.
 */
package core;

public class Rect extends Point {
    public int maxX;
    public int maxY;
    
    public void set( int x, int y, int mx, int my ) {
        posX = x;
        posY = y;
        maxX = mx;
        maxY = my;
    }

    /**
     * The inverted extremes make the first expandTo adopt the other rectangle exactly, so
     * expanding by (2,3)-(10,8) gives (2,3)-(10,8).
     */
    public void reset() {
        posX = Integer.MAX_VALUE;
        posY = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        maxY = Integer.MIN_VALUE;
    }

    public void expandTo( Rect r ) {
        if( r.posX < posX ) posX = r.posX;
        if( r.posY < posY ) posY = r.posY;
        if( r.maxX > maxX ) maxX = r.maxX;
        if( r.maxY > maxY ) maxY = r.maxY;
    }

    /**
     * For disjoint rectangles, pos ends up greater than max on the axis where they do not overlap.
     */
    public void intersect( Rect r ) {
        if( r.posX > posX ) posX = r.posX;
        if( r.posY > posY ) posY = r.posY;
        if( r.maxX < maxX ) maxX = r.maxX;
        if( r.maxY < maxY ) maxY = r.maxY;
    }
}
