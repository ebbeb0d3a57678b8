package graphics;

/**
 * Left and right scroll arrows placed on either side of the target item.
 */

public class ArrowPair extends Grid {
	// Fields
	///////////////////////////////////////////////////////////////////////////

	public Object[] items; // The horizontal arrow items

	/**
	 * Offsets for the layout calculation, see layoutArrows.
	 */
	private int offset;
	private int spacing;

	private std.PatternPlayer[] bars;

	// Interface
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Adds the arrow items and their players; they are positioned in
	 * layoutArrows.
	 */
	public ArrowPair(int x, int y, byte poll, std.Input in, Object[] cells, Object[] td, int width, int height, int count, byte slideAn, Object[] items, int offset, int spacing) {
		// spacing is kept as the arrows' vertical offset from the target.
		super(x, y, poll, in, cells, td, width, height, count, slideAn);

		this.items = items;
		this.offset = offset;
		this.spacing = spacing;

		bars = new std.PatternPlayer[items.length];
		for (int i = 0; i < items.length; i++) {
			((base.Widget)items[i]).anchor = this.target.anchor;
			((base.Widget)items[i]).setEnabled(false);
			// Arrows share the target's anchor and start hidden.
			addChild(((base.Widget)items[i]));
			// No listener is attached to these players.
			bars[i] = new std.PatternPlayer((byte)1,
				(std.Input)items[i],
				null,
				0,
				std.PatternPlayer.PULSE_ON,
				4);
			// The players join Grid's group and are deactivated in dispose.
			group.add(bars[i]);
		}
	}

	/**
	 * Hides both arrows before delegating to Grid.
	 */
	public void addSlideAction(std.Listener l, int evt, byte dir) {
		// Both arrows stay hidden while the slide runs.
		layoutArrows(false, false);
		super.addSlideAction(l, evt, dir);
	}

	/**
	 * Positions the arrows beside the target and sets their visibility.
	 */
	public void layoutArrows(boolean showPrev, boolean showNext) {
		// Needs at least two items, and only the first arrow's width is used. For example, target
		// 40, arrow 8 and offset 2 give x = 14, placing the arrows at minX-14 and minX+14.
		int x = (this.target.maxX >> 1)-((base.Widget)items[0]).maxX+offset;

		((base.Widget)items[0]).setPosition(
			this.target.posX-x,
			this.target.posY+spacing);
		((base.Widget)items[0]).setEnabled(showPrev);

		((base.Widget)items[1]).setPosition(
			this.target.posX+x,
			this.target.posY+spacing);
		((base.Widget)items[1]).setEnabled(showNext);
	}

	public void detach() {
		items = null;
		for (int i = 0; i < bars.length; i++) {
			bars[i].deactivate();
		}
		bars = null;
		super.detach();
	}
}
