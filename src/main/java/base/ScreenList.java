/*
 * Holds a GameView's BufferedGroup layers and drives repaints. tick makes the canvas repaint at
 * once, and paintAll paints each layer, then blits them when the canvas is not double-buffered.
 */
package base;

import core.Updatable;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// SCREENSTACK
public class ScreenList extends Vector implements Updatable
{
	GameView owner;
	public boolean fullRedraw; // Refresco de todas las capas
	public boolean painting;
	public boolean repainting;
	public int background = -1;
	
	public ScreenList(GameView view)
	{
		owner = view;
	}
	
	public void removeAllElements()
	{
		int i, l = size();
		for (i=0; i<l; i++)
			((BufferedGroup)elementAt(i)).removeAllChildren();
		super.removeAllElements();
	}
	
	public void tick()
	{
		// Marks paints requested by tick; any other paint call forces every layer to redraw fully.
		repainting = true;
		((Canvas)owner).repaint();
		((Canvas)owner).serviceRepaints();
		repainting = false;
	}	
	
	public void paintAll(Graphics g)
	{
		if (background!=-1)
		{
			g.setColor(background);
			g.fillRect(0, 0, ((Canvas)owner).getWidth(), ((Canvas)owner).getHeight());
			// The fill happens once and is then cleared.
			background = -1;
		}
				
		// Si fullRedraw se mantiene hasta el tick....
		painting |= fullRedraw;
		if (!repainting) painting = true;
		
		int i, l = size();
			
		for (i=0; i<l; i++) //Fase 1				
			((BufferedGroup)elementAt(i)).paintGroup(g, painting);		
		if (!((Canvas)owner).isDoubleBuffered())
		for (i=0; i<l; i++) //Fase 2 - Blit
			((BufferedGroup)elementAt(i)).blit(g, painting);
		
		painting = false;
    }
}
