/*
 * Paints its children into one image that every CachedGroup shares, then copies that image to the
 * screen, clipped to the group's rectangle. The image is only repainted after refresh or a
 * relayout marks it dirty, so createCache must run before the first paint.
 */
package base;

import core.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CachedGroup extends Container
{
	/**
	 * Static, so all groups draw into the same image.
	 */
	static Image cacheImage;
	boolean cacheDirty, cacheNeeded, cacheDrawn;
		
	public CachedGroup(int w, int h)
	{
		super();
		setSize(w,h);
		cacheNeeded = true;
	}
	
	public static void createCache(int w, int h)
	{
		cacheImage = Image.createImage(w,h);
	}
	
	// Marca el grupo y su cache como dirty
	public void refresh()
	{	
		// Only the first call reaches the parent, so further refreshes before the next paint do
		// nothing.
		if (!cacheDirty)
		{
			needsPaint = true;
			cacheDirty = true;
			if (parent != null)
				parent.refresh();
		}
	}
	
	protected void layoutChildren()
	{	
		markDirty();
		cacheDrawn = true;
	}
	
	public void moveBy(int x, int y)
	{
		if (needsPaint)
		{
			doMove(x,y);
			// Children get a zero offset so they stay placed relative to the cache image, not the
			// screen.
			for (int i=0; i<childCount; i++)
				((Widget)children.elementAt(i)).moveBy(0, 0);
			computeBounds(bounds);
		}
	}
	
	public void updateBounds(Rect bounds2)
	{
		if (needsPaint)
		{
			// Actualiza a los hijos y expande clipRect 
			clipRect.reset();
			for (int i=0; i<childCount; i++)
				((Widget)children.elementAt(i)).updateBounds(clipRect);
			
			// Child bounds are cache-local, so adding drawX/drawY moves them to screen coordinates
			// before clipping.
			clipRect.posX+=drawX;
			clipRect.posY+=drawY;
			clipRect.maxX+=drawX;
			clipRect.maxY+=drawY;
			clipRect.intersect(bounds);

			// After a relayout the whole previous area is marked, since the group may have moved.
			if (cacheDrawn)	
			{
				bounds2.expandTo(bounds); //El área anterior
			}
			else 
			{				
				bounds2.expandTo(clipRect);
			}			
			bounds.set(clipRect.posX, clipRect.posY, clipRect.maxX, clipRect.maxY);
		}
	}
	
	public void paintClipped(Graphics g, Rect clip)
	{		
		if (cacheNeeded)
		{
			bounds.set(0, 0, maxX, maxY);
			paintChildren(cacheImage.getGraphics(), bounds);
			cacheDirty = false;
			cacheNeeded = false;
		} 
		else if (cacheDirty)
		{
			// bounds holds screen coordinates from updateBounds, so subtracting the offset
			// repaints just the changed part in cache space.
			bounds.posX-=drawX;
			bounds.posY-=drawY;
			bounds.maxX-=drawX;
			bounds.maxY-=drawY;
			paintChildren(cacheImage.getGraphics(), bounds);
			cacheDirty = false;
		}
		
		bounds.set(drawX, drawY, drawX + maxX, drawY + maxY);
		bounds.intersect(clip);
		g.setClip(bounds.posX, bounds.posY, bounds.maxX-bounds.posX, bounds.maxY-bounds.posY);
		g.drawImage(cacheImage, drawX, drawY, Graphics.TOP | Graphics.LEFT);	
		cacheDrawn = false;
	}
	
}
