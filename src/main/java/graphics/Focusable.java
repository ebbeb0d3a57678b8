/*
 * Keeps references to focused, pressed and hovered child widgets; setHovered removes the previous
 * hovered child, while setFocused and setPressed add a child without removing the earlier one.
 */
package graphics;

import base.Widget;

/** A component group holding a focused, a pressed and a hovered child component. */
public abstract class Focusable extends ComponentGroup {
    public Widget focused;
	public Widget pressed;
	public Widget hovered;
    public Focusable() {}

    /**
     * Requires setFocused to have been called first, since focused is dereferenced.
     */
    public void setFocusVisible( boolean b ) {
        focused.setVisible( b );
    }

    public void setFocused( Widget w ) {
        addChild( w );
        focused = w;
    }
	
	public void setPressed( Widget w ) {
        addChild( w );
        pressed = w;
    }
	
	public void setHovered( Widget w ) {
        if( hovered != null ) removeChild( hovered );
        hovered = w;
		addChild( w );
    }

    public void detach() {
        focused = pressed = hovered = null;
        super.detach();
    }
}
