/**
 * Moves a highlight image over a grid of cells laid on a target element. The target's size is
 * split evenly into columns and rows. onSelect places the highlight directly on a cell, while move
 * queues a MoveAnimation on a shared EntryList and updates column and row at once, before the
 * animation runs. blink queues a one-shot flashing of the highlight on the same list.
 */
public class Grid extends ElementContainer {
				public int cellHeight;
				public int cellWidth;
				private EntryList list;
				Element target;
				public int column;
				public int columns;
				private int originX;
				private int originY;
				public int row;
				public int rows;
				public int stepSize = 3;

				public Grid(int originX, int originY, byte listIndex, Surface selectedImage, Element target, int columns, int rows) {
								this.originX = originX;
								this.originY = originY;
								// The index must name an EntryList in LeagueCanvas.updatables, or
								// the cast fails.
								this.list = (EntryList) LeagueCanvas.updatables.elementAt(listIndex);
								this.columns = columns;
								this.rows = rows;
								// Integer division: a 100-pixel-wide target in 3 columns gives
								// 33-pixel cells.
								this.cellWidth = target.width / columns;
								this.cellHeight = target.height / rows;
								this.target = target;
								setSelected(selectedImage);
								addChild(target);
								setSize(target.width, target.height);
				}

				public void blink(EventListener listener, int data) {
								// Type 0 with PATTERN_LONG and interval 1 pulses on three updates
								// in a row, then fires once with data to the listener and
								// deactivates.
								list.addEntry(new PatternPlayer((byte) 0, (Surface) super.selected, listener, data, PatternPlayer.PATTERN_LONG, 1));
				}

				public void detach() {
								list = null;
								target = null;
								super.detach();
				}

				public void onSelect(int index) {
								// For columns 3, cellWidth 20, cellHeight 10 and index 4: column 1
								// and row 1, so the highlight goes to originX + 20, originY + 10.
								super.selected.setOrigin(index % columns * cellWidth + originX, index / columns * cellHeight + originY);
				}

				/**
				 * Direction 0 is left, 1 right, 2 up and 3 down; at that edge, or for any other
				 * value, it returns false and queues nothing.
				 */
				public boolean move(EventListener listener, int data, byte direction) {
								switch (direction) {
												case 0: {
																if (column > 0) {
																				int dx = -stepSize;
																				int dy = 0;
																				// The step count is the cell size divided by
																				// stepSize, so a 20-pixel cell with step 3 gives 6
																				// steps.
																				int steps = cellWidth / stepSize;
																				list.addEntry(new MoveAnimation((byte) 0, super.selected, listener, data, dx, dy, steps));
																				column--;
																				return true;
																}
																break;
												}
												case 1: {
																if (column < columns - 1) {
																				int dx = stepSize;
																				int dy = 0;
																				int steps = cellWidth / stepSize;
																				list.addEntry(new MoveAnimation((byte) 0, super.selected, listener, data, dx, dy, steps));
																				column++;
																				return true;
																}
																break;
												}
												case 2: {
																if (row > 0) {
																				int dx = 0;
																				int dy = -stepSize;
																				int steps = cellHeight / stepSize;
																				list.addEntry(new MoveAnimation((byte) 0, super.selected, listener, data, dx, dy, steps));
																				row--;
																				return true;
																}
																break;
												}
												case 3: {
																if (row < rows - 1) {
																				int dx = 0;
																				int dy = stepSize;
																				int steps = cellHeight / stepSize;
																				list.addEntry(new MoveAnimation((byte) 0, super.selected, listener, data, dx, dy, steps));
																				row++;
																				return true;
																}
																break;
												}
								}
								return false;
				}
}
