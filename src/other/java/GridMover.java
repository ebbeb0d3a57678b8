/**
 * Drives a Grid from key input: update turns a picked direction into a grid move, or fire into a
 * blink, and sets busy while that runs; process clears busy again and forwards events 0 and 1 to
 * the listener.
 */
public class GridMover extends Selector {
				public GridMover(Grid grid) {
								super(grid, grid.columns, grid.rows);
								enabled = false;
				}

				public void process(Object source, int eventData) {
								busy = false;
								switch (eventData) {
												case 0: {
																// Event 0 also deselects before being forwarded; any
																// other value than 0 or 1 only clears busy.
																onDeselect(1);
																// falls through
												}
												case 1: {
																listener.onEvent(this, eventData);
																return;
												}
								}
				}

				public void update() {
								Grid grid = (Grid) ((Delegate) this).target;
								index = pickIndex();
								if (index >= 0) {
												if (isSelectable(index)) {
																busy = true;
																// Moves are tagged with data 0 and the blink with 1,
																// the two values process handles.
																if (grid.move(this, 0, index)) {
																				// A GridMenu parent with a focus area gets the
																				// grid's step and cell sizes before its own
																				// requestSelect.
																				if (((Delegate) parent).target instanceof GridMenu) {
																								GridMenu menu = (GridMenu) ((Delegate) parent).target;
																								if (menu.hasFocusArea) {
																												menu.scrollStep = grid.stepSize;
																												menu.cellWidth = grid.cellWidth;
																												menu.cellHeight = grid.cellHeight;
																												menu.requestSelect(index, null, 0);
																								}
																				}
																}
																else {
																				// A refused move queues no animation, so busy is
																				// cleared here.
																				busy = false;
																}
												}
								}
								else if (LeagueCanvas.firePressed) {
												LeagueCanvas.firePressed = false;
												busy = true;
												((Grid) ((Delegate) this).target).blink(this, 1);
								}
				}
}
