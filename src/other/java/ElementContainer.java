import java.util.Vector;

/** A {@link Group} that keeps a selected {@link Element} and a list of
 * indexed children.
 */

public abstract class ElementContainer extends Group {
    public void addChild2(Element child) {
        addChild(child);
        children2.addElement(child);
    }
    public void detach() {
        selected=null;
        children2=null;
        super.detach();
    }

    public void onSelect (int index) {
    }

    public Element getChild (int index) {
        return (Element)children2.elementAt(index);
    }

    public void onDeselect (int index) {
    }

    public void setSelected (Element newSelected) {
        addChild(newSelected);
        this.selected = newSelected;
    }

    public Element selected;
    public Vector children2 = new Vector();

}
