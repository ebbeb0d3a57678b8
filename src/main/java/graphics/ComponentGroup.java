package graphics;

import java.util.Vector;

/**
 * Container that also keeps its own ordered list of child widgets. Subclass.
 */

public abstract class ComponentGroup extends base.Container {
	// Fields
	///////////////////////////////////////////////////////////////////////////

	/** Widgets added through addChild2. */
	public Vector children2 = new Vector();

	// Methods
	///////////////////////////////////////////////////////////////////////////

	public void addChild2(base.Widget c) {
		// The widget goes into both lists, so getChild indices count only widgets added through
		// addChild2.
		addChild(c);
		children2.addElement(c);
	}

	public base.Widget getChild(int index) {
		// The index is into children2, not into the container's own child list.
		return (base.Widget)children2.elementAt(index);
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
		children2 = null;
		super.detach();
	}
}
