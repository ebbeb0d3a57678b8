/*
 * Holds Drawables in paint order and paints them in two passes: every back layer first, then every
 * front layer, but the second pass runs only when the canvas is not double buffered. The
 * full-repaint flag passed to each element is set by repaintRequested or by painting outside
 * requestRepaint, and it is cleared after each pass.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** Client-side storage for {@link Drawable}s, painted onto a
* {@link javax.microedition.lcdui.Canvas}.
*/


public class ElementList extends Vector implements Updatable{
    public ElementList(Canvas c) {
        this.canvas=c;
    }

    public void paintElements (Graphics g) {
        repainting |= repaintRequested;
        if (!inRepaintCycle) {
            repainting=true;
        }
        int s = size();

        for (int i=0;i<s;i++) {
            ((Drawable)(elementAt(i))).paintBack(g,repainting);
        }
        if (!canvas.isDoubleBuffered()) {
            for (int i=0;i<s;i++) {
                ((Drawable)(elementAt(i))).paintFront(g,repainting);
            }
        }
        repainting = false;
    }

    /**
     * Each element is released before the vector forgets it.
     */
    public void removeAllElements() {
        int s = size();
        for (int i=0;i<s;i++) {
            ((Drawable)elementAt(i)).release();
        }
        super.removeAllElements();
    }

    /**
     * serviceRepaints forces the paint to happen synchronously, so inRepaintCycle is still true
     * while paintElements runs.
     */
    public void requestRepaint() {
        inRepaintCycle = true;
        canvas.repaint();

        // Repaint immediately

        canvas.serviceRepaints();
        inRepaintCycle = false;
    }

    Canvas canvas;
    public boolean repaintRequested;
    public boolean repainting;
    public boolean inRepaintCycle;
}
