/*
 * Draws a map of fixed-size tiles taken from one source image, with one byte index per cell stored
 * row by row, columns entries per row. paint works out which columns and rows meet the viewport.
 * For each visible cell it clips to that cell and draws the whole source image shifted so only the
 * chosen tile shows. setTiles sets the size to columns times tileWidth by rows times tileHeight.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledImage extends Element {
				Image tileImage;
				byte[] tileIndices;
				int rows;
				int columns;
				int tileWidth;
				int tileHeight;

				public TiledImage(Image tileSource, int width, int height, byte[] pixelData, int imgWidth, int imgHeight) {
								this.tileImage = tileSource;
								this.tileWidth = width;
								this.tileHeight = height;
								// Here width and height are the tile size, and imgWidth and
								// imgHeight the column and row counts.
								setTiles(pixelData, imgWidth, imgHeight);
				}

				/**
				 * Leaves tileIndices unset; setTiles must run before paint.
				 */
				public TiledImage(Image tileSource, int tileWidth, int tileHeight) {
								this.tileImage = tileSource;
								this.tileWidth = tileWidth;
								this.tileHeight = tileHeight;
				}

				public void detach() {
								tileImage = null;
								tileIndices = null;
								super.detach();
				}

				public void paint(Graphics graphics, Rect viewport) {
								int left = viewport.left;
								int top = viewport.top;
								int right = viewport.right;
								int bottom = viewport.bottom;
								int regionWidth = right - left;
								int regionHeight = bottom - top;
								if (x < right && y < bottom && x + width > left && y + height > top) {
												int tileX = 0;
												int tileY = 0;
												if (left > x) {
																// With tileWidth 8, x 0 and viewport left 20, the
																// first visible column is 20 / 8 = 2.
																tileX = (left - x) / tileWidth;
												}
												if (top > y) {
																tileY = (top - y) / tileHeight;
												}
												int endTileX = columns - 1;
												int endTileY = rows - 1;
												if (right < x + width) {
																// The column holding the right edge is included;
																// clipping hides any part beyond it.
																endTileX = (right - x) / tileWidth;
												}
												if (bottom < y + height) {
																endTileY = (bottom - y) / tileHeight;
												}
												int tileSpanX = endTileX - tileX + 1;
												int tileSpanY = endTileY - tileY + 1;
												// Cells are indexed row by row, so cell (tileX,
												// tileY) is tileX + tileY * columns.
												int startIndex = tileX + tileY * columns;
												int endIndex = startIndex + tileSpanY * columns;
												int startPixelY = y + tileY * tileHeight;
												int startPixelX = x + tileX * tileWidth;
												while (startIndex < endIndex) {
																int rowEnd = startIndex + tileSpanX;
																int pixelY = startPixelY;
																int colEnd = startPixelX;
																int rowStart = startIndex;
																while (rowStart < rowEnd) {
																				if (rowStart >= tileIndices.length) {
																								rowStart = tileIndices.length - 1;
																				}
																				else {
																								graphics.setClip(left, top, regionWidth, regionHeight);
																								graphics.clipRect(colEnd, pixelY, tileWidth, tileHeight);
																								// Source tiles run left to right and wrap at the
																								// image width: for a 32-pixel-wide image and 8-pixel
																								// tiles, tile 5 is at 40, giving srcX 8 and srcY one
																								// tileHeight down.
																								int storedTileIndex = tileIndices[rowStart] * tileWidth;
																								int srcX = storedTileIndex % tileImage.getWidth();
																								int srcY = storedTileIndex / tileImage.getWidth() * tileHeight;
																								// Anchor 20 is top-left; shifting by the source
																								// position lands the chosen tile in the clipped
																								// cell.
																								graphics.drawImage(tileImage, colEnd - srcX, pixelY - srcY, 20);
																				}
																				++rowStart;
																				colEnd += tileWidth;
																}
																startIndex += columns;
																startPixelY += tileHeight;
												}
												return;
								}
				}

				public void setTiles(byte[] indices, int tileCount, int rowCount) {
								this.tileIndices = indices;
								this.columns = tileCount;
								this.rows = rowCount;
								setSize(tileCount * tileWidth, rowCount * tileHeight);
				}
}
