/**
 * Key-driven selector for a GridMenu whose items form a single row. It can host a child
 * StateMachine: events from that child go to handleEvent, all others to the Selector base, and
 * notifyParent sends events down to the child. update turns a picked index into a focus move, a
 * selection request or a hand-off to the child, and fire into a focus request. busy is set while a
 * request is pending and cleared by process or when the request is refused.
 */
public class Navigator extends Selector {
				StateMachine current;

				public Navigator(GridMenu menu) {
								super(menu, menu.components.size(), 1);
				}

				public void onEvent(Object sender, int eventType) {
								if (sender == current) {
												handleEvent(eventType);
								}
								else {
												super.onEvent(sender, eventType);
								}
				}

				public void notifyParent(int eventType) {
								// Needs a child attached with attachTo; current is null until
								// then.
								current.onEvent(this, eventType);
				}

				public void handleEvent(int eventType) {
								switch (eventType) {
												case 1: {
																((GridMenu) ((Delegate) this).target).updateItemStates();
																return;
												}
												// Every event other than 1 goes to the controller,
												// which must be a Controller.
												default: {
																((Controller) controller).handle(this);
																return;
												}
								}
				}

				public void detach() {
								current = null;
								super.detach();
				}

				public void process(Object sender, int param) {
								busy = false;
								switch (param) {
												case 1: {
																// On event 1 the listener receives the current
																// anchor instead of the event value.
																listener.onEvent(this, anchor);
																return;
												}
												case 2: {
																((GridMenu) ((Delegate) this).target).updateItemStates();
																return;
												}
												default: {
																return;
												}
								}
				}

				public void addChild(Element element) {
								((GridMenu) ((Delegate) this).target).setContent(element);
				}

				public void attachTo(StateMachine current) {
								this.current = current;
								// Links both ways: the child gets this as parent, and its element
								// becomes the menu's content.
								current.parent = this;
								addChild(((Delegate) current).target);
				}

				public void setPosition(int x, int y) {
								((GridMenu) ((Delegate) this).target).setPosition(x, y);
				}

				public void showMessage(String message) {
								((GridMenu) ((Delegate) this).target).showMessage(message);
				}

				public void onDrag(int gridWidth, int gridHeight) {
								((GridMenu) ((Delegate) this).target).setGridSize(gridWidth, gridHeight);
				}

				public void update() {
								GridMenu menu = (GridMenu) ((Delegate) this).target;
								index = pickIndex();
								if (index >= 0) {
												int oldAnchor = anchor;
												if (isSelectable(index)) {
																selectItem(index);
																busy = true;
																if (!menu.moveFocus(this, 0, index, oldAnchor, anchor)) {
																				busy = false;
																}
												}
												else if (count > 0 && current instanceof Selector && index == 2) {
																// Index 2, which Grid.move treats as up, is passed
																// to a Selector child as event 1 when the menu has
																// items, and the up key flag is cleared.
																LeagueCanvas.upPressed = false;
																notifyParent(1);
												}
												else if (menu.hasFocusArea) {
																busy = true;
																if (!menu.requestSelect(index, this, 2)) {
																				busy = false;
																}
												}
												else if (current != null && ((Delegate) current).target instanceof BoundaryChecker) {
																busy = true;
																// When the child's element is a BoundaryChecker, its
																// check result decides whether busy stays set.
																if (!((BoundaryChecker) ((Delegate) current).target).check(index, this, 2)) {
																				busy = false;
																}
												}
								}
								else if (LeagueCanvas.firePressed) {
												LeagueCanvas.firePressed = false;
												busy = true;
												menu.requestFocus(this, 1, anchor);
								}
				}
}
