package graphics;

import java.util.Vector;

/**
 * Container that also keeps its own ordered list of child widgets. Subclass.
 */

public abstract class ComponentGroup extends base.Container {
	// Fields
	///////////////////////////////////////////////////////////////////////////

	/** Widgets added through addComponent. */
	public Vector components = new Vector();

	// Methods
	///////////////////////////////////////////////////////////////////////////

	public void addComponent(base.Widget c) {
		// The widget goes into both lists, so getChild indices count only widgets added through
		// addComponent.
		addChild(c);
		components.addElement(c);
	}

	public base.Widget getChild(int index) {
		// The index is into components, not into the container's own child list.
		return (base.Widget)components.elementAt(index);
	}

	/**
	 * Step animations forwards, for instance.
	 */
	public void onSelect(int index) {}

	/**
	 * Step animations backwards, for instance.
	 */
	public void onDeselect(int index) {}

	public void detach() {
		components = null;
		super.detach();
	}
}
