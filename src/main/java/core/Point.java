/*
 * A mutable x and y position; Rect extends it, and widgets are read through it.
 */
package core;

public class Point {
    public int posX;
    public int posY;

    public void setPosition( int x, int y ) {
        posX = x;
        posY = y;
    }
}
