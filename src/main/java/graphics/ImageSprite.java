package graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite made from an image drawn at drawX and drawY.
 */

public class ImageSprite extends base.Widget {
	// Fields
	///////////////////////////////////////////////////////////////////////////

	/** Image to draw in **/
	public Image image;

	// Interface
	///////////////////////////////////////////////////////////////////////////

	public ImageSprite(Image image) {
		this.image = image;
		// The sprite is as large as its image, so image must not be null.
		setSize(image.getWidth(), image.getHeight());
	}

	public void paintClipped(Graphics g, core.Rect region) {
		// Limits drawing to the repaint region.
		g.setClip(region.posX, region.posY, region.maxX-region.posX, region.maxY-region.posY);
		g.drawImage(image, drawX, drawY, Graphics.LEFT | Graphics.TOP);
	}

	public void detach() {
		image = null;
		super.detach();
	}
}
