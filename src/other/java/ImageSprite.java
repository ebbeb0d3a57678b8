/*
 * Draws one whole Image as an element sized to that image. paint clips to the given rect,
 * converting its right and bottom edges into a width and height, then draws the image at offsetX,
 * offsetY.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A single-tile {@link Drawable} element containing a sprite. */

public class ImageSprite extends Element {
    public ImageSprite (Image imageIn) {
        image=imageIn;
        setSize(imageIn.getWidth(),imageIn.getHeight());
    }
    public void detach() {
        image=null;
        super.detach();
    }
    public void paint (Graphics g,Rect clipIn) {
        g.setClip(clipIn.left,clipIn.top,clipIn.right-clipIn.left,
            clipIn.bottom-clipIn.top);
        g.drawImage(image,offsetX,offsetY,Graphics.TOP|Graphics.LEFT);
    }

    public Image image;
}
