package graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite showing one frame of a strip image, chosen through the frame table by
 * column and row.
 */

public class AnimatedImage extends base.Widget implements std.Input {
	// Fields
	///////////////////////////////////////////////////////////////////////////

	public byte[][] frames;
	public byte column;
	public byte row;

	Image image;

	// Interface
	///////////////////////////////////////////////////////////////////////////

	public AnimatedImage(Image image, int cells, byte[][] frames) {
		this.frames = frames;
		this.image = image;
		// The image is a strip of cells frames of equal width.
		setSize(image.getWidth()/cells, image.getHeight());
	}

	public void setColumn(byte value) {
		// Repaints only when the value changes.
		if (column != value) {
			column = value;
			requestPaint();
		}
	}

	public void emit(byte value) {
		if (row != value) {
			row = value;
			requestPaint();
		}
	}

	public void setCell(byte x, byte y) {
		// Sets the row before the column, so a call can request up to two repaints.
		emit(y);
		setColumn(x);
	}

	public void paintClipped(Graphics g, core.Rect boundary) {
		g.setClip(boundary.posX, boundary.posY, boundary.maxX-boundary.posX, boundary.maxY-boundary.posY);
		g.clipRect(drawX, drawY, maxX, maxY);
		// frames[column][row] picks the frame index. For example, 16 px frames at index 3 draw the
		// strip at drawX-48, with the clip showing that frame.
		g.drawImage(image,
			drawX-maxX*(int)frames[column][row],
			drawY,
			Graphics.LEFT | Graphics.TOP);
	}

	public void detach() {
		image = null;
		frames = null;
		super.detach();
	}
}
