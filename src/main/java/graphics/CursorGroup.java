package graphics;

import base.Widget;

/** A component group with one attached cursor component. */
public abstract class CursorGroup extends ComponentGroup {
    public Widget target;

    /**
     * The cursor is added as an ordinary child as well as kept in target.
     */
    public void attach( Widget grp ) {
        addChild( grp );
        target= grp;
    }

    public void detach() {
        target= null;
        super.detach();
    }
}
