package graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Background made of an image cut into equal tiles. Each cell of the tile map
 * holds the index of the tile drawn there.
 */

public class TiledImage extends base.Widget {
	// Fields
	///////////////////////////////////////////////////////////////////////////

	Image image;

	int tileWidth;
	int tileHeight;
	byte[] tiles;
	int columns;
	int rows;

	// Interface
	///////////////////////////////////////////////////////////////////////////

	public TiledImage(Image image, int tileWidth, int tileHeight) {
		this.image = image;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
	}

	/**
	 * Sets the tile map straight away, so the widget gets its size from the map here. The first
	 * constructor leaves it unsized until setTiles is called.
	 */
	public TiledImage(Image image, int tileWidth, int tileHeight, byte tiles[], int columns, int rows) {
		this.image = image;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		setTiles(tiles, columns, rows);
	}

	public void setTiles(byte tiles[], int columns, int rows) {
		this.tiles = tiles;
		this.columns = columns;
		this.rows = rows;
		// The size is a whole number of tiles. For example, 10 columns of 16 px tiles give a width
		// of 160.
		setSize(columns*tileWidth, rows*tileHeight);
	}

	public void paintClipped(Graphics g, core.Rect region) {
		int minX = region.posX;
		int minY = region.posY;
		int maxX = region.maxX;
		int maxY = region.maxY;
		int wd = maxX-minX;
		int ht = maxY-minY;

		// Returns early unless the area from drawX to drawX+maxX overlaps the region on both axes.
		if (!(drawX < maxX && drawY < maxY
			&& drawX+this.maxX > minX
			&& drawY+this.maxY > minY)) return;	// Bounds test

		int colStart = 0, rowStart = 0, colEnd, rowEnd;
		if (minX > drawX)
			colStart = (minX-drawX)/tileWidth;
		if (minY > drawY)
			rowStart = (minY-drawY)/tileHeight;
		colEnd = columns-1;
		rowEnd = rows-1;
		if (maxX < drawX+this.maxX)
			colEnd = (maxX-drawX)/tileWidth;
		if (maxY < drawY+this.maxY)
			rowEnd = (maxY-drawY)/tileHeight;
		// From here colEnd and rowEnd hold tile counts, not indices.
		colEnd -= colStart;
		rowEnd -= rowStart;
		colEnd++;
		rowEnd++;

		// Stepping index values
		int I,L,J;
		I = colStart+rowStart*columns;
		// L is the map index where the first row after the painted rows starts.
		L = I+rowEnd*columns;
		int row = drawY+rowStart*tileHeight;
		int rowCol;
		while (I < L) {
			J = I;
			rowEnd = J+colEnd;
			rowCol = drawX+colStart*tileWidth;
			while (J < rowEnd) {
				if (J < tiles.length) {
					// The clip is reset to the region for each tile because clipRect only narrows
					// the current clip.
					g.setClip(minX, minY, wd, ht);
					g.clipRect(rowCol, row, tileWidth, tileHeight);
					// The image is one horizontal strip of tiles. Shifting it left by index times
					// tileWidth puts the chosen tile in the clipped cell.
					g.drawImage(image,
						rowCol-(int)tiles[J]*tileWidth, row,
						Graphics.TOP | Graphics.LEFT);
				} else {
					// Past the end of the tile array nothing is left to paint in this row.
					break;
				}
				J++;
				rowCol += tileWidth;
			}
			I += columns;
			row += tileHeight;
		}
	}

	public void detach() {
		image = null;
		tiles = null;
		super.detach();
	}
}
