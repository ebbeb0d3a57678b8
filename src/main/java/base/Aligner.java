package base;

import javax.microedition.lcdui.Graphics;

/**
 * Base for widgets that others align to. alignTo() sets the offset from the owned widget's anchor
 * point to its top-left.
 */
public abstract class Aligner extends Container
{
	//Desplazamiento del propio aligner, depende del anchor
	public int offsetX, offsetY;
	
	// Subclase que implementa la base abstracta de los alineamientos de owner-owned
	
	public void alignTo(Widget w) 
	{
		//El anchor indica donde está el anchor de w respecto al "owner"
		//El offset es donde está el anchor de owner respecto a "owned"
		switch (w.anchor) // Anchor del owned
		{
			case Graphics.TOP | Graphics.LEFT:
				offsetX = 0;
				offsetY = 0;
				break;
			case Graphics.BOTTOM | Graphics.LEFT:	
				offsetX = 0;
				offsetY = -w.maxY;
				break;
			case Graphics.TOP | Graphics.RIGHT:
				offsetX = -w.maxX; 
				offsetY = 0;
				break;
			case Graphics.BOTTOM | Graphics.RIGHT:
				offsetX = -w.maxX; 
				offsetY = -w.maxY;
				break;
			case Graphics.TOP | Graphics.HCENTER:
				offsetX = -(w.maxX>>1); 
				offsetY = 0;
				break;
			case Graphics.BOTTOM | Graphics.HCENTER:		
				offsetX = -(w.maxX>>1); 
				offsetY = -w.maxY;
				break;
			case Graphics.VCENTER | Graphics.LEFT:
				offsetX = 0; 
				offsetY = -(w.maxY>>1);
				break;			
			case Graphics.VCENTER | Graphics.RIGHT:		
				offsetX = -w.maxX; 
				offsetY = -(w.maxY>>1);
				break;
			case Graphics.VCENTER | Graphics.HCENTER:		
				offsetX = -(w.maxX>>1); 
				offsetY = -(w.maxY>>1);
				break;
		}
	}
}
