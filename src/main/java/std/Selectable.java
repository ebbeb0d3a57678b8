/*
 * Lets a grid mark an item as selected or highlighted.
 */
package std;

public interface Selectable
{
	public void setSelected(boolean result);
	public void setHighlighted(boolean result);
}
