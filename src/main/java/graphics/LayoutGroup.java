package graphics;

/**
 * Base for layouts that keep their widgets both in a flat array and in a grid.
 */

public abstract class LayoutGroup extends ComponentGroup {
	// Fields
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Selected component.
	 */
	public base.Widget selected;
	/**
	 * Flat array of components.
	 */
	public base.Widget[] items;
	/**
	 * The component grid.
	 */
	public base.Widget[][] grid;

	std.ItemModel model;

	// Interface
	///////////////////////////////////////////////////////////////////////////

	public LayoutGroup(std.ItemModel model) {
		// The model is kept here and released in dispose along with the widget references.
		this.model = model;
	}

	/**
	 * Clears this class's references before the container's own dispose runs.
	 */
	public void detach() {
		selected = null;
		items = null;
		grid = null;
		model = null;
		super.detach();
	}
}
