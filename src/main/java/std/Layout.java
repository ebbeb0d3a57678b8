/*
 * Sets a widget's draw position to its position plus the aligner's offsets, after the base
 * alignment runs.
 */
package std;

import base.Aligner;
import base.Widget;

/**
 * A simple, fixed-scaled offsetting layout.
 */
public class Layout
	extends Aligner
{
	public void alignTo(Widget root)
	{
		super.alignTo(root);
		root.drawX = root.posX + offsetX;
		root.drawY = root.posY + offsetY;
	}
}
