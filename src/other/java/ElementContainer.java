import java.util.Vector;

/** A {@link Group} that keeps a selected {@link Element} and a list of
 * indexed children.
 */

public abstract class ElementContainer extends Group {
    public void addComponent(Element child) {
        addChild(child);
        components.addElement(child);
    }
    public void detach() {
        selected=null;
        components=null;
        super.detach();
    }

    public void onSelect (int index) {
    }

    public Element getChild (int index) {
        return (Element)components.elementAt(index);
    }

    public void onDeselect (int index) {
    }

    public void setSelected (Element newSelected) {
        addChild(newSelected);
        this.selected = newSelected;
    }

    public Element selected;
    public Vector components = new Vector();

}
