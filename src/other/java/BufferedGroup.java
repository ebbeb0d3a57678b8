/*
 * A group that caches a set of widgets (listeners) in an offscreen ImageSprite and redraws that
 * cache only after the set changes. paintAll moves the aligned children, works out the dirty area
 * and rebuilds the cache if needed. It then draws the cache and the group either straight to the
 * given Graphics or, when offscreen is false, into backImage. flushBuffer later copies backImage
 * out under the same clip.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BufferedGroup
    extends Group {
  Vector listeners = new Vector();
  ImageSprite buffer;
  Rect clipBounds = new Rect();
  boolean bufferDirty;
  boolean offscreen;
  Image backImage;

  public BufferedGroup(int left, int top, int right, int bottom,
                       boolean offscreen) {
    setBounds(left, top, right, bottom);
    this.offscreen = offscreen;
    buffer = new ImageSprite(Image.createImage(right, bottom));
    if(!offscreen) {
      backImage = Image.createImage(right, bottom);
    }
  }

  public void addListener(Widget widget) {
    // A duplicate is not added again, but the cache is still marked for a rebuild.
    if(!listeners.contains(widget)) {
      listeners.addElement(widget);
    }
    bufferDirty = true;
  }

  public void attachItem(Aligner item) {
    super.addChild((Widget)item);
    // The item becomes its own aligner, so its anchor is resolved against itself; enabling it
    // marks it dirty if it was disabled.
    item.parent = item;
    item.setEnabled(true);
  }

  public void flushBuffer(Graphics g, boolean force) {
    if(shown || force) {
      if(!force) {
        g.setClip(clipBounds.left + posX, clipBounds.top + posY,
                  clipBounds.right - clipBounds.left, clipBounds.bottom - clipBounds.top);
      }
      g.drawImage(backImage, left, top, Graphics.TOP | Graphics.LEFT);
      shown = false;
    }
  }

  public void removeChild(Widget widget) {
    if(listeners.removeElement(widget)) {
      bufferDirty = true;
    }
  }

  public void paintAll(Graphics g, boolean force) {
    if(shown || force) {
      Rect clip;
      int count;
      int i;
      Widget item;
      if(shown) {
        count = childCount;
        for(i = 0; i < count; i++) {
          ( (Aligner)children.elementAt(i)).translate(left, top);
        }
      }
      if(!force) {
        clipBounds.reset();
        mergeInto(clipBounds);
      }
      else {
        // A forced paint covers the whole group.
        clipBounds.setBounds(0, 0, right, bottom);
      }
      flushRemoved();
      if(bufferDirty) {
        // The cache is repainted with the full group area as its clip.
        clip = new Rect();
        clip.setBounds(0, 0, right, bottom);
        Graphics bufferGraphics = buffer.image.getGraphics();
        count = listeners.size();
        for(i = 0; i < count; ++i) {
          item = (Widget)listeners.elementAt(i);
          item.paint(bufferGraphics, clip);
        }
        bufferDirty = false;
      }
      if(!offscreen) {
        buffer.paintSprite(backImage.getGraphics(), clipBounds);
        paint(backImage.getGraphics(), clipBounds);
      }
      else {
        buffer.paintSprite(g, clipBounds);
        paint(g, clipBounds);
      }
    }
  }
}
