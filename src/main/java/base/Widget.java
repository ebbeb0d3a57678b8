package base;

import core.Rect;

import javax.microedition.lcdui.Graphics;

/**
 * As a Rect, posX/posY hold the requested position and maxX/maxY the size. drawX/drawY hold the
 * resolved position.
 */
public abstract class Widget extends Rect
{
	// Jerarquía del nodo
	public Container parent;
	public Aligner owner;
	
	// Operaciones del gui
	public boolean visibleFlag, attached, removed, needsPaint;
	
	public boolean enabled = true;
	
	// Posición y alineamiento
	public int drawX, drawY;
	/**
	 * Position and size from the previous paint, so computeBounds() covers both the old and the
	 * new area.
	 */
	public int anchorX, anchorY;
	public int prevWidth, prevHeight;
	public byte anchor = Graphics.TOP | Graphics.LEFT;

	protected boolean sized;		// Para calcular el primer clip de dibujado...
	protected boolean positioned;	// Ya se ha posicionado el nodo (se ejecutó el moveBy())
	protected Rect bounds = new Rect();
	
	// -----------------------------------------------------------------------
	//                        M E T O D O S   B A S E
	// -----------------------------------------------------------------------
	public boolean setEnabled(boolean value)
	{
		if (enabled != value)
		{
			enabled = value;
			markDirty();
			if (!enabled)
				onHide();
			return true;
		} else return false;
	}
	
	public void setVisible(boolean value)
	{
		if (!value)
			onHide();
		visibleFlag = value;			
	}
		
	/* Indica que se ha ocultado , para si es listener "borrarlo" */
	protected void onHide()		
	{
		if (visibleFlag) //Si estaba visible la oculta de la lista
		{
			// Only a widget with both an owner and a parent is unregistered from the owner's
			// buffer.
			if (!(owner==null) && !(parent==null))
				((BufferedGroup)owner.parent).removeListener(this);
		}
	}
	
	public void setY(int value)
	{
		posY = value;
		requestPaint();
	}
	
	public void setPosition(int x, int y)
	{
		posX = x;
		posY = y;
		requestPaint();
	}
	
	public void setSize(int width, int height)
	{
		// The first call only records the size. Later calls keep the old size in prev* and request
		// a repaint.
		if (!sized)
		{
			maxX = width;
			prevWidth = width;
			maxY = height;
			prevHeight = height;
			sized = true;
		}
		else
		{
			prevWidth = maxX;
			prevHeight = maxY;
			maxX = width;
			maxY = height;
			requestPaint();
		}
	}

	// -----------------------------------------------------------------------
	//                        P R O C E S O S   C I C L O S
	// -----------------------------------------------------------------------
	
	// Función update principal
	// Cuando un nodo necesite *ser* actualizado
	public void requestPaint() //marca como padre que debe actualizar a su aligner padre
	{	
		if (enabled)
			markDirty();		 
	}
	
	public void markDirty()
	{		
		// Stops the cascade if already dirty, so each parent is refreshed once until the flag is
		// cleared.
		if (!needsPaint)
		{
			needsPaint = true;
			if (parent != null)
				parent.refresh();
		}
	}
	
	public void setOwner(Aligner ow) //TODO Revisar si se requiere realmente
	{
		owner = ow;
	}
		
	public void moveBy(int x, int y)
	{
		if (needsPaint)
		{
			doMove(x,y);
		}
	}
	
	protected void doMove(int x, int y)
	{
		// On later moves the old position becomes the anchor. On the first move both start at the
		// new position, so no stale area is cleared. owner must be set in both cases.
		if (positioned)
		{
			anchorX = drawX;
			anchorY = drawY;
			
			owner.alignTo(this);
			drawX += x;
			drawY += y;
		} 
		else
		{
			owner.alignTo(this);
			drawX += x;
			drawY += y;
			
			anchorX = drawX;
			anchorY = drawY;
			positioned = true;
		} 
	}
	
	// Este método es generalmente llamado por los hijos para delimitar su zona de dibujado
	// Expande bounds2 con los limites del objeto.
	public void updateBounds(Rect bounds2)
	{
		if (needsPaint)
		{
			computeBounds(bounds);
			bounds2.expandTo(bounds); // Para las listas de updates
		}
	}
	
	protected void computeBounds(Rect bounds2)
	{
		// Takes the union of the previous and current rectangles. For example, a 10-wide widget
		// moved from x 20 to 25 covers 20..35.
		if (drawX < anchorX) 
			bounds2.posX = drawX;
		else 
			bounds2.posX = anchorX;
		
		if (drawY < anchorY) 
			bounds2.posY = drawY;
		else 
			bounds2.posY = anchorY;
		
		int edge = drawX + maxX;
		bounds2.maxX = anchorX + prevWidth;
		if (edge > bounds2.maxX)
			bounds2.maxX = edge;
		
		edge = drawY + maxY;
		bounds2.maxY = anchorY + prevHeight;
		if (edge > bounds2.maxY)
			bounds2.maxY = edge;
		
		// The current size becomes the previous one for the next frame.
		prevWidth = maxX;
		prevHeight = maxY;
	}
	
	// Métodos abstractos
	public abstract void paintClipped(Graphics g, Rect clip);
		
	// -----------------------------------------------------------------------
	//                O P E R A C I O N E S   S Y S T E M
	// 		 Surge por el cambio de la jerarquía del nodo (Árbol de dibujado, GUI, ...)
	// -----------------------------------------------------------------------
	
	public void notifyParent()
	{
		if (parent!=null)
			parent.removeChild(this);
	}
		
	// Desvincula el widget de su padre y su owner
	public void detach()
	{
		onHide();
		parent = null;
		owner = null;
		attached = false;
	}
	
}
