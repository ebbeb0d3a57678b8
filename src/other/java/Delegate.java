/**
 * Wraps an Element so it can sit in an EntryList as a Node, passing deactivation and origin
 * changes on to the wrapped element while doing nothing on update.
 */
public class Delegate extends Node {
				public Element target;

				public Delegate(Element element) {
								target = element;
				}

				public void detach() {
								target = null;
								super.detach();
				}

				public void deactivate() {
								if (target != null) {
												target.deactivate();
								}
								super.deactivate();
				}

				public void setOrigin(int originX, int originY) {
								target.setOrigin(originX, originY);
				}

				public void update() {}
}
