import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A {@link Group} that paints its children into a shared offscreen image
* and blits that image to the screen.
*/

public class OffscreenPanel extends Group {

    boolean initRequired;
    boolean revalidating;
    boolean snapshotPending;

    public OffscreenPanel (int widthIn,int heightIn) {
        setSize(widthIn,heightIn);
        initRequired=true;
    }

    public void invalidate (Rect totalBounds) {

        if (dirty) {

            // Invalidation pass

            super.bounds.reset();
            for (int i=0;i<childCount;i++) {
                ((Element)children.elementAt(i)).invalidate(bounds);
            }

            // Apply the offset

            super.bounds.left+=offsetX;
            super.bounds.top+=offsetY;
            super.bounds.right+=offsetX;
            super.bounds.bottom+=offsetY;

            // Ensure it doesn't exceed the buffer's window

            super.bounds.intersect(buffered);

            // Add the whole buffered area if a snapshot is pending
            if (snapshotPending) {
                totalBounds.union(buffered);
            }

            // Otherwise add only the changed bounds

            else {
                totalBounds.union(bounds);
            }

            // Save the bounds

            buffered.setBounds(
                super.bounds.left,super.bounds.top,super.bounds.right,
                super.bounds.bottom);
        }
    }

    public void fillBackground (int color) {
        Graphics bufferGraphics=(buffer.getGraphics());
        bufferGraphics.setColor(color);
        bufferGraphics.fillRect(0,0,right,bottom);
    }

    protected void prepareSnapshot() {
        refreshLayout();
        snapshotPending=true;
    }

    public void revalidate () {
        if (!revalidating) {
            dirty=true;
            revalidating=true;

            // Propagate the marked component up to the root.

            if (parent != null) {
                parent.revalidate();
            }
        }
    }

    public void arrange (int originX,int originY) {
        if (!dirty) {
            return;
        }
        placeAt(originX,originY);
        for (int i=0;i<childCount;i++) {
            ((Element)children.elementAt(i)).arrange(0,0);
        }
        layoutInto(buffered);
    }

    public static void createBuffer (int width, int height) {
        buffer = Image.createImage(width,height);
    }

    public void paint (Graphics g,Rect clipIn) {
        if (initRequired) {

            buffered.setBounds(0,0,right,bottom);
            paintChildren(buffer.getGraphics(),buffered);
            revalidating=false;
            initRequired=false;
        } else if (revalidating) {

            // Reset the bounds to the offscreen buffer
            buffered.left-=offsetX;
            buffered.top-=offsetY;
            buffered.right-=offsetX;
            buffered.bottom-=offsetY;
            paintChildren(buffer.getGraphics(),buffered);
            revalidating=false;

        }

        // Reposition the clip rect
        buffered.setBounds(offsetX,offsetY,offsetX+right,offsetY+bottom);
        buffered.intersect(clipIn);

        // Blit the image
        g.setClip(buffered.left,buffered.top,buffered.right-buffered.left,buffered.bottom-buffered.top);

        g.drawImage(buffer,offsetX,offsetY,Graphics.TOP|Graphics.LEFT);
        snapshotPending=false;
    }

    static Image buffer;

}
