/*
 * Keeps an ordered list of child elements and runs layout, invalidation, arrangement and painting
 * over them. Removal has two phases: scheduleRemoval marks a child and queues it, and flushRemoved
 * later detaches it and drops it from the list, so children are not removed while they are being
 * walked. Once setSize has been called the group is buffered, which limits its dirty area and its
 * painting to its own box instead of passing the caller's rectangle straight through.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Group extends Element {
				public Vector children;
				boolean buffered;
				/**
				 * Kept equal to children.size() by addChild and flushRemoved; every loop is
				 * bounded by it.
				 */
				int childCount = 0;
				public Vector removed;
				Rect bounds;

				public Group() {
								this.children = new Vector();
								this.removed = new Vector();
								bounds = new Rect();
				}

				public void invalidate(Rect area) {
								if (!dirty) {
												return;
								}
								else {
												if (buffered) {
																// Reset to an inverted rectangle so the first
																// child's union takes that child's edges.
																bounds.reset();
																for (int i = 0; i < childCount; ++i) {
																				((Element) children.elementAt(i)).invalidate(bounds);
																}
																clipTo(viewport);
																bounds.intersect(viewport);
																area.union(bounds);
												}
												else {
																for (int i = 0; i < childCount; ++i) {
																				((Element) children.elementAt(i)).invalidate(area);
																}
												}
												return;
								}
				}

				public void addChild(Element child) {
								child.active = true;
								child.parent = this;
								child.setScreen(screen);
								children.addElement(child);
								++childCount;
								child.requestLayout();
								requestLayout();
				}

				public void flushRemoved() {
								// Nested groups flush first, so their queued children are gone
								// before this group's own list changes.
								for (int i = 0; i < childCount; ++i) {
												Element child = (Element) children.elementAt(i);
												if (child instanceof Group) {
																((Group) child).flushRemoved();
												}
								}
								int removedCount = removed.size();
								for (int i = 0; i < removedCount; ++i) {
												Element child = (Element) removed.elementAt(i);
												// Inactive children are only dropped from the list,
												// not detached.
												if (child.active) {
																child.detach();
												}
												children.removeElement(child);
								}
								// scheduleRemoval queues each child at most once, so the count
								// drops by one per queued child.
								childCount -= removedCount;
								removed.removeAllElements();
				}

				public void detach() {
								for (int i = 0; i < childCount; ++i) {
												Element child = (Element) children.elementAt(i);
												if (child.active) {
																child.detach();
												}
								}
								super.detach();
				}

				protected void layoutChildren() {
								layoutSelf();
								for (int i = 0; i < childCount; ++i) {
												Element child = (Element) children.elementAt(i);
												if (child instanceof Group) {
																((Group) child).layoutChildren();
												}
												else {
																child.layoutSelf();
												}
								}
								return;
				}

				public void layoutIfDirty() {
								if (visible) {
												layoutChildren();
								}
				}

				public void revalidate() {
								layoutSelf();
				}

				public void arrange(int originX, int originY) {
								if (!dirty) {
												return;
								}
								else {
												placeAt(originX, originY);
												for (int i = 0; i < childCount; ++i) {
																((Element) children.elementAt(i)).arrange(x, y);
												}
												return;
								}
				}

				protected void paintChildren(Graphics graphics, Rect area) {
								for (int i = 0; i < childCount; ++i) {
												Element element = (Element) children.elementAt(i);
												if (!element.removed && element.visible) {
																// Clipped, dirty children are also registered with
																// the Layer that is the parent of their screen.
																if (element.clipped && element.dirty) {
																				((Layer) ((Element) element.screen).parent).addComponent(element);
																}
																// An unbuffered child group is always painted, since
																// its own children decide overlap; other elements
																// only when their box overlaps the area. A clipped
																// element is painted only while dirty.
																if ((element instanceof Group && !((Group) element).buffered
																								|| element.x < area.right && element.y < area.bottom && element.x + element.width > area.left && element.y + element.height > area.top)
																				&& (!element.clipped || element.dirty)) {
																				element.paint(graphics, area);
																}
												}
												// Dirty is cleared for every child, including
												// removed, hidden or skipped ones.
												element.dirty = false;
								}
				}

				public void paint(Graphics graphics, Rect area) {
								if (buffered) {
												// right and bottom are x + width and y + height, so
												// painting is cut to this group's box.
												bounds.setBounds(x, y, x + width, y + height);
												bounds.intersect(area);
												paintChildren(graphics, bounds);
								}
								else {
												paintChildren(graphics, area);
								}
				}

				public void removeAll() {
								// Only schedules; the children stay in the list until
								// flushRemoved.
								for (int i = childCount - 1; i >= 0; --i) {
												scheduleRemoval((Element) children.elementAt(i));
								}
				}

				public void scheduleRemoval(Element child) {
								// A child already marked is not queued again.
								if (!child.removed) {
												if (child instanceof Group) {
																((Group) child).layoutIfDirty();
												}
												else {
																child.requestLayout();
												}
												removed.addElement(child);
												child.removed = true;
												requestLayout();
								}
				}

				protected void dispose() {
								for (int i = 0; i < childCount; ++i) {
												((Element) children.elementAt(i)).dispose();
								}
								super.dispose();
				}

				public void setSize(int width, int height) {
								super.setSize(width, height);
								// Any explicit size switches the group to buffered mode; nothing
								// in this class clears it.
								buffered = true;
				}

				public void setOrigin(int originX, int originY) {
								this.originX = originX;
								this.originY = originY;
								layoutIfDirty();
				}

				public void setScreen(Scene screen) {
								if (this.screen != screen) {
												super.setScreen(screen);
												for (int i = 0; i < childCount; ++i) {
																((Element) children.elementAt(i)).setScreen(screen);
												}
								}
				}

				public boolean setVisible(boolean visible) {
								if (super.setVisible(visible)) {
												// Children are laid out again only when the
												// visibility actually changed.
												layoutChildren();
												return true;
								}
								return false;
				}
}
