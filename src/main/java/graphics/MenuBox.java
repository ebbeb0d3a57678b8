package graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu box with a tiled background sized to fit its content, a row of option
 * widgets below it and indicator items whose visibility follows the directions
 * the content can move in.
 */

public class MenuBox extends Scrollable {
	// Fields
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Horizontal margins: [0] title x, [1] and [2] space left and right of the
	 * content, [3] start of the option row.
	 */
	private int[] margins;
	/**
	 * Vertical offsets: [0] title y, [1] to [3] placement of the content and
	 * of the option row below the box.
	 */
	private int[] offsets;
	/**
	 * Indicator items, one per direction bit.
	 */
	private Object[] items;
	/**
	 * Item offsets relative to the right edge and the option row.
	 */
	private byte[] itemX, itemY;

	/**
	 * Padding around the content.
	 */
	private int padX = 6, padY = 6;

	/**
	 * Queue receiving the players and movers created by this box.
	 */
	private core.NodeList eventQueue;
	/**
	 * Players attached to the indicator items, deactivated on dispose.
	 */
	private std.PatternPlayer[] itemActions;

	// Interface
	///////////////////////////////////////////////////////////////////////////

	/**
	 * @param items       indicator widgets, also used as inputs of pattern
	 *                    players.
	 * @param itemX       x offsets for the items.
	 * @param itemY       y offsets for the items.
	 */
	public MenuBox(int[] margins, int[] offsets, Image image, int imageColumns, int imageRows, Font font, Object[] options, Object[] items, byte[] itemX, byte[] itemY, byte eventQueue) {
		this.margins = margins;
		this.offsets = offsets;
		this.items = items;
		this.itemX = itemX;
		this.itemY = itemY;
		// The byte is an index into GameView.objects, and that element must be a core.NodeList.
		this.eventQueue = (core.NodeList)base.GameView.objects.elementAt(eventQueue);

		base.Widget label;
		// imageColumns and imageRows are passed as the tile width and height.
		setFocused(new TiledImage(image, imageColumns, imageRows));
		label = new TextLabel(font);
		label.setPosition(margins[0], offsets[0]);
		setPressed(label);

		// Option widgets
		for (int i = 0; i < options.length; i++) {
			// Added through addComponent, so the options are reached by getChild and placed in the
			// option row by layout.
			addComponent((base.Widget)options[i]);
		}

		// Action items
		itemActions = new std.PatternPlayer[items.length];
		for (int i = 0; i < items.length; i++) {
			((base.Widget)items[i]).anchor = Graphics.RIGHT | Graphics.TOP;
			// Items use plain addChild, so getChild indices never reach them.
			addChild((base.Widget)items[i]);
			// No listener is attached to these players.
			itemActions[i] = new std.PatternPlayer((byte)1,
				(std.Input)items[i],
				null,
				0,
				std.PatternPlayer.PULSE_ON,
				4);
			this.eventQueue.add(itemActions[i]);
		}
	}

	public void setTitle(String title) {
		((TextLabel)pressed).wrapText(title);
	}

	public void setHovered(base.Widget c) {
		super.setHovered(c);

		// Re-runs layout on every content change, so the box size follows the content.
		layout();
	}

	public void setPadding(int x, int y) {
		padX = x;
		padY = y;
	}

	/**
	 * Resize the background tiles and reset the content widget position to take
	 * new dimensions into account.
	 */
	public void layout() {
		TiledImage image = (TiledImage)focused;

		// Each option adds its width plus 4. For example, margins[3] = 10 and two options 20 px
		// wide give 6+24+24 = 54, which is the row's right end with 4 px gaps.
		int constraintX = margins[3]-4, constraintY; // Initial gap
		for (int i = 0; i < components.size(); i++) {
			constraintX += ((base.Widget)components.elementAt(i)).maxX+4;
		}

		constraintX = Math.max(
			hovered.maxX+margins[1]+margins[2]+(padX << 1),
			constraintX);
		// The height uses offsets[1] minus offsets[2].
		constraintY = hovered.maxY+offsets[1]-offsets[2]+(padY << 1);
		// Rounds up to whole tiles. For example, 50 px with 16 px tiles gives 49/16+1 = 4 columns,
		// or 64 px. The constraint must be at least 1.
		int columns = (constraintX-1)/image.tileWidth+1;
		int rows = (constraintY-1)/image.tileHeight+1;
		// Redo bounds to match fit to whole tiles
		setSize(columns*image.tileWidth, rows*image.tileHeight);
		// Centres the content in the slack left by rounding. For example, 64-50 leaves 14, which
		// adds 7.
		hovered.setPosition(
			margins[1]+padX+((maxX-constraintX) >> 1),
			offsets[1]+padY+((maxY-constraintY) >> 1));

		byte tiles[] = new byte[columns*rows];
		ByteFill.fillStripes(tiles, columns, rows, (byte)0);
		image.setTiles(tiles, columns, rows);

		// Option row
		int edge = margins[3];
		// The option row sits below the box, using the height just set.
		int row = maxY+offsets[2]+offsets[3];
		for (int i = 0; i < components.size(); i++) {
			base.Widget child = (base.Widget)components.elementAt(i);
			child.setPosition(edge, row);
			// Uses the same 4 px gap as the width sum above.
			edge += child.maxX+4;
		}

		// Indicator items
		edge = maxX-margins[2];
		for (int i = 0; i < items.length; i++) {
			((base.Widget)items[i]).setPosition(edge+(int)itemX[i], row+(int)itemY[i]);
		}

		// Runs after positioning so the indicators match the new content.
		updateStates();
	}

	public void onSelect(int index) {
		((std.Stepper)getChild(index)).stepForward();
	}

	public void onDeselect(int index) {
		((std.Stepper)getChild(index)).stepBack();
	}

	/**
	 * Pulses the option at index animation. The listener gets event from the player.
	 */
	public void enqueueItem(std.Listener listener, int event, int animation) {
		eventQueue.add(new std.PatternPlayer((byte)0,
			(std.Input)getChild(animation),
			listener,
			event,
			std.PatternPlayer.PULSE_TRIPLE,
			1));
	}

	/**
	 * Moves the stepper state from offsetFoc to resetFoc, then notifies the listener, and always
	 * returns true.
	 */
	public boolean moveFocus(std.Listener listener, int event, byte direction, int offsetFoc, int resetFoc) {
		((std.Stepper)getChild(offsetFoc)).stepBack();
		((std.Stepper)getChild(resetFoc)).stepForward();
		listener.onEvent(this, event);
		return true;
	}

	// Scrolling
	///////////////////////////////////////////////////////////////////////////

	public void scrollLeft(int val, std.Listener listener, int event) {
		// Steps the target by scrollSpeed px each time. Integer division drops the remainder: val
		// 10 at speed 4 gives 2 steps, or 8 px.
		eventQueue.add(new std.StepMover((byte)0,
			super.target,
			listener,
			event,
			scrollSpeed,
			0,
			val/scrollSpeed));
	}

	public void scrollRight(int val, std.Listener listener, int event) {
		eventQueue.add(new std.StepMover((byte)0,
			super.target,
			listener,
			event,
			-scrollSpeed,
			0,
			val/scrollSpeed));
	}

	public void scrollUp(int val, std.Listener listener, int event) {
		eventQueue.add(new std.StepMover((byte)0,
			super.target,
			listener,
			event,
			0,
			scrollSpeed,
			val/scrollSpeed));
	}

	public void scrollDown(int val, std.Listener listener, int event) {
		eventQueue.add(new std.StepMover((byte)0,
			super.target,
			listener,
			event,
			0,
			-scrollSpeed,
			val/scrollSpeed));
	}

	public void updateStates() {
		byte d = 0;
		// While scrolling, the box's own directions take precedence over the content's.
		if (super.scrolling) {
			d = nextDirection();
		} else if (hovered instanceof std.Navigable) {
			d = ((std.Navigable)hovered).nextDirection();
		}
		byte dir = 1;
		// Item i is enabled by bit i of the direction flags: item 0 by 1, item 1 by 2, item 2 by
		// 4.
		for (int i = 0; i < items.length; i++, dir <<= 1) {
			((base.Widget)items[i]).setEnabled((d & dir) != 0);
		}
	}

	public void detach() {
		margins = null;
		offsets = null;
		items = null;
		itemX = null;
		itemY = null;
		eventQueue = null;
		// The players were queued in the constructor and are deactivated before the array is
		// dropped.
		for (int i = 0; i < itemActions.length; i++) {
			itemActions[i].deactivate();
		}
		itemActions = null;
		super.detach();
	}
}
