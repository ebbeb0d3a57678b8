package graphics;

import javax.microedition.lcdui.Graphics;

/**
 * Numeric increment and decrement with a graphical slider bar.
 */

public class Slider extends base.Container implements std.Switchable {
	// Fields
	///////////////////////////////////////////////////////////////////////////

	String prefix, suffix;
	int value;
	int minValue, maxValue;	/** Absolute spinner limits */
	int step;

	TextLabel label;
	TiledImage bar;
	/**
	 * Pixel length of the bar's fill area, less one.
	 */
	int maxPixels;
	/**
	 * Index of the last tile between the two end caps.
	 */
	int maxIndex;

	// Interface
	///////////////////////////////////////////////////////////////////////////

	/**
	 * @param minValue absolute lower limit.
	 * @param maxValue absolute upper limit.
	 *
	 * @param step     step to change by at each action.
	 */
	public Slider(Font font, String prefix, String suffix, int minValue, int maxValue, int value, int step, TiledImage tiledImage, int maxX) {
		this.prefix = prefix;
		this.suffix = suffix;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
		bar = tiledImage;

		// The label is right-anchored at the midpoint and the bar starts there, so each takes one
		// half.
		int half = maxX >> 1;
		int columns = half/bar.tileWidth;
		maxIndex = columns-2;
		// For example, maxX 200 with 8 px tiles gives half 100, 12 columns, maxIndex 10 and
		// maxPixels 79.
		maxPixels = maxIndex*bar.tileWidth-1;
		byte[] map = new byte[columns]; // End caps: tile 0 left, tile 1 right
		map[0] = 0;
		map[map.length-1] = 1;
		bar.setTiles(map, columns, 1);

		// The label is first built with the maxValue text, and setValue then sets the actual value.
		label = new TextLabel(font, String.valueOf(prefix+maxValue+suffix));
		label.anchor = Graphics.RIGHT | Graphics.TOP;
		label.setPosition(half, 0);
		addChild(label);
		bar.anchor = Graphics.LEFT | Graphics.TOP;
		// Centres the bar vertically on the label.
		bar.setPosition(half, (label.maxY-bar.maxY)/2);
		addChild(bar);

		setValue(value);
		setSize(maxX, label.maxY);
	}

	public void setValue(int value) {
		this.value = value;
		label.wrapText(String.valueOf(prefix+value+suffix));
		// minValue must differ from maxValue. For example, value 50 on 0 to 100 with maxPixels 79
		// gives 39.
		int pixels = maxPixels*(value-minValue)/(maxValue-minValue);

		int i = 1;
		// Tiles 1 to c-1 are full. For example, 39/8+1 = 5 fills tiles 1 to 4.
		int c = pixels/bar.tileWidth+1;
		// Start at 1 so the left end cap stays
		for (; i < c; i++) {
			bar.tiles[i] = 2; // Filled tile
		}
		// Partly filled tile, then empty tiles up to the right end cap
		byte bar1 = (byte)(2+bar.tileWidth);
		// Tile 2+tileWidth is empty, and lower indices show more fill. For example, 39 % 8 = 7
		// gives tile 2+8-7 = 3.
		bar.tiles[i++] = (byte)(bar1-(pixels % bar.tileWidth));
		// Empty tiles run up to maxIndex, leaving the right end cap at columns-1 untouched.
		for (; i < maxIndex+1; i++) {
			bar.tiles[i] = bar1;
		}
		bar.requestPaint();
	}

	public int getValue() {
		return value;
	}

	public void increment() {
		if (canIncrement()) {
			// increment raises the value by step only while it is below maxValue, and decrement lowers
			// it only while it is above minValue.
			setValue(value+step);
		}
	}

	public void decrement() {
		if (canDecrement()) {
			setValue(value-step);
		}
	}

	public boolean canIncrement() {
		return value < maxValue;
	}

	public boolean canDecrement() {
		return value > minValue;
	}

	public void detach() {
		prefix = null;
		suffix = null;
		label = null;
		bar = null;
		super.detach();
	}
}
