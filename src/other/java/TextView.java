/*
 * Draws text with a bitmap font in which each glyph is a region of one font image, picked by its
 * character's offset from firstChar. setText splits on newlines, measures each line and sizes the
 * view to the widest line and the line count. paint then draws only the lines and glyphs that meet
 * the clip, clipping to each glyph before drawing the whole font image offset so only that glyph
 * shows.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextView extends Element {
				public int alignment;
				/**
				 * Pixel width of each entry in lines, at the same index.
				 */
				public Vector lineWidths;
				public Vector lines;
				public int lineSpacing;
				char firstChar;
				Image fontImage;
				int glyphCount;
				byte[] glyphWidths;
				int lineHeight;
				int[] glyphX;
				int[] glyphY;

				public TextView(FontData font, String text) {
								lines = new Vector();
								lineSpacing = 2;
								// Bit 4 means no offset, so lines start at the left. Otherwise the
								// spare width is added, halved when bit 1 is set, so the line is
								// centred or pushed right.
								alignment = 4;
								lineWidths = new Vector();
								setFont(font);
								setText(text);
				}

				public TextView(FontData font) {
								lines = new Vector();
								lineSpacing = 2;
								alignment = 4;
								lineWidths = new Vector();
								setFont(font);
				}

				public void detach() {
								lineWidths = null;
								lines = null;
								fontImage = null;
								glyphWidths = null;
								glyphY = null;
								glyphX = null;
								super.detach();
				}

				public void paint(Graphics graphics, Rect clip) {
								int clipLeft = clip.left;
								int clipTop = clip.top;
								int clipRight = clip.right;
								int clipBottom = clip.bottom;
								int clipWidth = clipRight - clipLeft;
								int clipHeight = clipBottom - clipTop;
								int lineHeightTotal = lineHeight + lineSpacing;
								int startLine = (clipTop - y) / lineHeightTotal;
								int endLine = (clipBottom + lineHeight - 1 - y) / lineHeightTotal;
								if (startLine < 0) {
												startLine = 0;
								}
								if (lines.size() <= endLine) {
												endLine = lines.size();
								}
								int i = startLine;
								int lineY = y + i * lineHeightTotal;
								while (i < endLine) {
												String text = (String) lines.elementAt(i);
												int lineX = x;
												if ((alignment & 4) == 0) {
																int freeSpace = width - ((Integer) lineWidths.elementAt(i)).intValue();
																if ((alignment & 1) != 0) {
																				freeSpace >>= 1;
																}
																lineX += freeSpace;
												}
												int textLen = text.length();
												for (int j = 0; j < textLen; ++j) {
																// Glyphs that start at or past the right clip edge
																// are skipped, but the loop still runs to the end of
																// the line.
																if (lineX < clipRight) {
																				char ch = text.charAt(j);
																				int idx = ch - firstChar;
																				// Characters outside the font, and spaces, take the
																				// width at glyphWidths[glyphCount], so that array
																				// needs one entry more than glyphCount.
																				if (idx < 0 || idx >= glyphCount || ch == ' ') {
																								lineX += glyphWidths[glyphCount];
																				}
																				else {
																								if (lineX + glyphWidths[idx] > clipLeft) {
																												// The clip is reset for each glyph because clipRect
																												// only narrows it; the whole font image is then
																												// drawn shifted by the glyph's source position, so
																												// only that glyph falls inside.
																												graphics.setClip(clipLeft, clipTop, clipWidth, clipHeight);
																												graphics.clipRect(lineX, lineY, glyphWidths[idx], lineHeight);
																												// Anchor 20 is Graphics.TOP | Graphics.LEFT.
																												graphics.drawImage(fontImage, lineX - glyphX[idx], lineY - glyphY[idx], 20);
																								}
																								lineX += glyphWidths[idx];
																				}
																}
												}
												++i;
												lineY += lineHeightTotal;
								}
				}

				public void setFont(FontData fontData) {
								fontImage = fontData.fontImage;
								firstChar = fontData.firstChar;
								glyphCount = fontData.glyphCount;
								glyphWidths = fontData.glyphWidths;
								lineHeight = fontData.lineHeight;
								glyphX = fontData.glyphX;
								glyphY = fontData.glyphY;
				}

				/**
				 * Replaces one existing line and its width, so index must already exist. The view
				 * only widens to fit, never narrows, and its height is left unchanged.
				 */
				public void setLine(String text, int index) {
								int lineWidth = 0;
								for (int i = 0; i < text.length(); ++i) {
												char ch = text.charAt(i);
												int idx = ch - firstChar;
												if (idx < 0 || idx >= glyphCount || ch == ' ') {
																lineWidth += glyphWidths[glyphCount];
												}
												else {
																lineWidth += glyphWidths[idx];
												}
								}
								if (width < lineWidth) {
												setSize(lineWidth, height);
								}
								lineWidths.setElementAt(new Integer(lineWidth), index);
								lines.setElementAt(text, index);
								requestLayout();
				}

				public void setText(String text) {
								lines.removeAllElements();
								lineWidths.removeAllElements();
								int maxWidth = 0;
								int currentLineWidth = 0;
								int totalHeight = 0;
								int startIndex = 0;
								int lineHeightTotal = lineHeight + lineSpacing;
								for (int i = 0; i < text.length(); ++i) {
												char ch = text.charAt(i);
												switch (ch) {
																case 10: {
																				if (maxWidth < currentLineWidth) {
																								maxWidth = currentLineWidth;
																				}
																				lineWidths.addElement(new Integer(currentLineWidth));
																				currentLineWidth = 0;
																				totalHeight += lineHeightTotal;
																				// Character 10 is a newline: the finished line is
																				// stored without it, and the next line starts after
																				// it.
																				lines.addElement(text.substring(startIndex, i));
																				startIndex = i + 1;
																				continue;
																}
																default: {
																				int idx = ch - firstChar;
																				if (idx < 0 || idx >= glyphCount || ch == ' ') {
																								currentLineWidth += glyphWidths[glyphCount];
																				}
																				else {
																								currentLineWidth += glyphWidths[idx];
																				}
																				continue;
																}
												}
								}
								if (maxWidth < currentLineWidth) {
												maxWidth = currentLineWidth;
								}
								lineWidths.addElement(new Integer(currentLineWidth));
								lines.addElement(text.substring(startIndex, text.length()));
								// Height counts lineSpacing between lines but not after the last:
								// two lines with lineHeight 10 and spacing 2 give 12 + 10 = 22.
								setSize(maxWidth, totalHeight + lineHeight);
				}
}
