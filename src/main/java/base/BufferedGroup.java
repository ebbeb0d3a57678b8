package base;

import core.Rect;
import graphics.ImageSprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Contenedor offscreen
public class BufferedGroup extends Container
{
	Image image;
	ImageSprite buffer;
	boolean dirty;
	Vector listeners; //Vector de widgets
	Rect bufferView;
	boolean offscreen;
	int originX, originY;
	
	// Constructor principal
	public BufferedGroup(int x, int y, int w, int h, boolean offscreen)
	{		
		super();
		listeners = new Vector();
		bufferView = new Rect();
		setSize(w,h);
		originX = x;
		originY = y;
		this.offscreen = offscreen;
		// The buffer holds the listener widgets. The second image exists only when painting
		// onscreen, since blit() copies it to the screen.
		buffer = new ImageSprite(Image.createImage(w,h));
		if (!offscreen)
			image = Image.createImage(w,h);
	}	
	
	public void attach(Aligner sprite)
	{
		super.addChild(sprite); //Se añade como hijo
		// The attached aligner becomes its own owner, so children added to it align to it.
		sprite.owner = sprite; //El attachado pasa a ser el owner
		sprite.setEnabled(true);
	}
	
	public void addListener(Widget widget)
	{
		// A duplicate is not added again, but the buffer is still marked dirty so the widget is
		// repainted into it.
		if (!listeners.contains(widget)) 
			listeners.addElement(widget);
		dirty = true;
	}
	
	public void removeListener(Widget widget)
	{
		if (listeners.removeElement(widget)) 
			dirty = true; //Solo habría que marcarlo como dirty si realmente estaba
	}
			
	public void paintGroup(Graphics g, boolean redrawAll)
	{
		if (needsPaint || redrawAll)
		{
			
// Fase 0 : Calcula posiciones
			if (needsPaint) // reposiciona a los hijos si se requiere
			{
				// moveBy(0,0) makes children that need painting recompute their positions from
				// their owner.
				for (int i=0; i<childCount; i++)
					( (Aligner)children.elementAt(i) ).moveBy(0, 0);
			}
			
// Fase 1 : Calcula el area modificada

			// Se calcula bufferView 
			// que se utilizara como clip para dibujar buffer en la 
			// fase 3, y el area de dibujado en la fase 4
			if (!redrawAll)
			{
				bufferView.reset();
				updateBounds(bufferView);
			}
			else	
			{
				// A full redraw covers the whole group, from 0,0 to its width and height.
				bufferView.set(0, 0, maxX, maxY); //Todo el grupo
			}
			
			// Retira los hijos eliminados
			flushRemoved();
						
// Fase 2 : Refresca el buffer

			if (dirty)
			{	
				//Dibuja sólo los widgets listener
				
				Rect clip = new Rect();
				clip.set(0, 0, maxX, maxY);
				Graphics b = buffer.image.getGraphics();
				
				for (int i=0; i<listeners.size(); i++)
				{
					Widget w = (Widget)listeners.elementAt(i);
					w.paintClipped(b, clip);
				}
				dirty = false;
			}

// Fase 3 : Vuelca buffer (Ojo, hay que dibujar la main image, y luego los hijos del grupo!!)

			//No lo volcamos directamente sobre g, sino a una imagen antes, para que no se
			// pisen las capas y el contenido (Puntuación por ejemplo), no desaparezca de pantalla...
			if (!offscreen)
				g = image.getGraphics();
			// Sets the translation to exactly originX, originY, whatever translation g already
			// had.
			g.translate(originX-g.getTranslateX(), originY-g.getTranslateY());
			buffer.paintClipped(g, bufferView);
						
// Fase 4 : Pinta
			paintClipped(g, bufferView);
			
		} 
	}
		
	public void blit(Graphics g, boolean redrawAll)
	{
		if (needsPaint || redrawAll)
		{	
			if (!redrawAll)	
				g.setClip(bufferView.posX+originX, bufferView.posY+originY, bufferView.maxX-bufferView.posX, bufferView.maxY-bufferView.posY);
			g.drawImage(image, originX, originY, Graphics.TOP | Graphics.LEFT);
			needsPaint = false;
		}
	}
}
