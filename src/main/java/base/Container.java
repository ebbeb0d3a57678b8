package base;

import core.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Removals are only queued in removedChildren. Children leave the list in flushRemoved(), so a
 * paint pass never sees it shrink.
 */
public class Container extends Widget
{
	/**
	 * Stays equal to children.size(). Queued children remain counted until flushRemoved().
	 */
	int childCount = 0;
	public Vector children = new Vector(); // Hijos
	public Vector removedChildren = new Vector(); // Hijos para retirar en el flush
	boolean clipsChildren; //Flag para si el grupo calcula su clip
	Rect clipRect = new Rect(); //Clip temporal usado en los updatebounds() y paint()
	
	// -----------------------------------------------------------------------
	//                        M E T O D O S   B A S E
	// -----------------------------------------------------------------------
	
	public boolean setEnabled(boolean flag)
	{
		if (super.setEnabled(flag))
		{
			layoutChildren();
			return true;
		} else return false;
	}
	
	public void addChild(Widget hijo)
	{
		hijo.attached = true;
		hijo.parent = this;
		
		// Children take the group's owner, so a child added to an owned group aligns to that
		// owner.
		hijo.setOwner(owner); //Heredará el owner del grupo
						
		children.addElement(hijo);
		childCount++;
	
		hijo.requestPaint(); //Pinta el grupo para actualizarlo, más info en requestPaint()
		requestPaint();
	}
	
	public void removeChild(Widget hijo)
	{
		// The removed flag makes a second removal a no-op, so a child is queued once and counted
		// off once; a widget that is not a child is not queued at all.
		if (!hijo.removed && hijo.parent == this)
		{
			// Marks the old area dirty so the next paint clears where the child was.
			if (hijo instanceof Container)
				((Container)hijo).relayout();
			else
				hijo.requestPaint();
			
			removedChildren.addElement(hijo);
			
			hijo.removed = true;
			requestPaint();
		}
	}
	
	protected void onHide()
	{
		for (int i=0; i<childCount; i++)
		{
			Widget w = ((Widget)children.elementAt(i));
			w.onHide();
		}
		super.onHide();
	}
	
	public void removeAllChildren()
	{
		// Only queues each child. Nothing leaves the list until flushRemoved().
		for (int i=childCount-1; i>=0; i--)
		{
			Widget w = (Widget)children.elementAt(i);
    		removeChild(w);
		}
	}
		
	public void setPosition(int x, int y)
	{
		posX = x;
		posY = y;
		relayout();
	}
	
	public void setSize(int width, int height)
	{
		super.setSize(width, height);
		// Once sized, the group clips its children to its own rectangle in updateBounds() and
		// paintClipped().
		clipsChildren = true; //El grupo pasa a tener clip!
	}
	
	// -----------------------------------------------------------------------
	//                        M E T O D O S   E X T R A S 	
	// 						 (Si se requiere alinear los hijos)
	// -----------------------------------------------------------------------
	
	// Marca el grupo como dirty
	public void refresh()
	{	
		markDirty();
	}
	
	// Marca a todos los hijos con update en cascada
	public void relayout()
	{
		// A disabled group skips layout. setEnabled(true) runs it.
		if (enabled)
			layoutChildren();
	}
	
	protected void layoutChildren()
	{	
		markDirty();
		for (int i=0; i<childCount; i++)
		{
			Widget w = ((Widget)children.elementAt(i));
			if (w instanceof Container)
				((Container)w).layoutChildren();	
			else //TODO: Revisar tema de los dirty flags
				w.markDirty();
		}
	}
	
	// -----------------------------------------------------------------------
	//                        P R O C E S O S   C I C L I C O S 	
	// -----------------------------------------------------------------------
		
	public void setOwner(Aligner ow)
	{
		// The equality check stops the cascade when the owner is unchanged.
		if (owner != ow)
		{
			super.setOwner(ow); //El grupo al ser hijo, recibe operaciones de su padre
			for (int i=0; i<childCount; i++) //Con los hijos se actúa igual, en cascada
				((Widget)children.elementAt(i)).setOwner(ow);
		}
	}
	
	public void moveBy(int x, int y)
	{
		if (needsPaint)
		{
			// The group positions itself first, then passes its own resolved position to every
			// child as the offset.
			doMove(x,y); //Recibe a su padre
			// Le envia la posición a sus hijos
			for (int i=0; i<childCount; i++)
				((Widget)children.elementAt(i)).moveBy(drawX, drawY);
		}
	}
	
	public void updateBounds(Rect bounds2)
	{
		if (needsPaint)
		{
			if (clipsChildren)
			{
				// clipRect is shared scratch space that paintClipped() also overwrites, so it must
				// not be held across calls.
				clipRect.reset();
				
				// Actualiza a los hijos y expande clipRect (El clip es la suma de clip de los widget que contiene, aunque estos fuera del grupo)
				for (int i=0; i<childCount; i++)
					((Widget)children.elementAt(i)).updateBounds(clipRect);
					
				computeBounds(bounds); //Calcula bordes en el widget propio bounds
				
				// Grupo : AND del rectángulo " Rectángulo que contiene a los hijos " con el bounds 
				// (Recorta el tamaño en el caso de que se salga del contenedor)
				clipRect.intersect(bounds);
				bounds2.expandTo(clipRect);
			}
			else
			{
				// Calcula bordes de los hijos 
				// el bordes es la suma de bordes de los widget que contiene, aunque estos fuera del grupo
				for (int i=0; i<childCount; i++)
					((Widget)children.elementAt(i)).updateBounds(bounds2);
			}
		}
	}
	
	public void paintClipped(Graphics g, Rect clip)
	{
		if (clipsChildren)
		{
			// maxX/maxY hold the size here, so the group spans drawX..drawX+maxX.
			clipRect.set(drawX, drawY, drawX + maxX, drawY + maxY);
			clipRect.intersect(clip);
			paintChildren(g, clipRect);
		}
		else
			paintChildren(g, clip);
	}
	
	protected void paintChildren(Graphics g, Rect clip)
	{
		// Pinta a los hijos
		for (int i=0; i<childCount; i++)
		{
			Widget w = ((Widget)children.elementAt(i));
			
			if (!w.removed)
			{
				if (w.enabled)
				{
					//Añade los widgets listener que requieren pintarse al vector listener
					//de su buffer / grupo que los contiene
					if (w.visibleFlag && w.needsPaint)
						((BufferedGroup)w.owner.parent).addListener(w);
					
					// Si es contenedor sin clip hay que dibujarlo igualmente
					// Si no hay que preguntar si está dentro del clip para dibujarlo
					
					if ((w instanceof Container && !((Container)w).clipsChildren) || 
						(w.drawX < clip.maxX && w.drawY < clip.maxY && w.drawX + w.maxX > clip.posX && w.drawY + w.maxY > clip.posY))
					{
						// Listeners already drawn into the buffer are painted here only when they
						// changed.
						if (!w.visibleFlag || w.needsPaint) //Si no es listener o requiere repintarse
							w.paintClipped(g, clip);
					}
				}
			}
			// Cleared for every child, including removed and disabled ones.
			w.needsPaint = false;
		}	
	}

	// Retira a los hijos que se han removido ( Cuando se ha ejecutado el paint global )
	public void flushRemoved()
	{
		for (int i=0; i<childCount; i++)
		{
			Widget w = ((Widget)children.elementAt(i));
			if (w instanceof Container)
				((Container)w).flushRemoved();
		}
		
		// Nested groups flush first. childCount then drops by the number of queued removals.
		int n = removedChildren.size();
		for (int i=0; i<n; i++)
		{
			Widget w = (Widget)removedChildren.elementAt(i);
			if (w.attached) 
			{	
				w.detach();
			}
			children.removeElement(w);
		}
		childCount-=n;
		removedChildren.removeAllElements();
	}
	
	public void detach()
	{
		// Destruir a los hijos
		for (int i=0; i<childCount; i++)
		{
			Widget w = ((Widget)children.elementAt(i));
			if (w.attached) 
			{	
				w.detach();
			}
		}
		//Llamamos al detach() del padre
		super.detach();
	}
	
}
