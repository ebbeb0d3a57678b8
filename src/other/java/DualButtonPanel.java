/**
 * A ControlGroup that places two extra child elements as previous/next buttons on either side of
 * its selected element. The constructor gives each item the selected element's tag, hides it, adds
 * it as a child and registers a PatternPlayer for it in the group's layout. activate hides both
 * buttons before delegating, and detach deactivates those players before dropping them.
 */
public class DualButtonPanel extends ControlGroup {
    public DualButtonPanel (int left, int top, byte forward, Target target,
        Object[] offTasks, Object[] onTasks, int beatTime, int offTime,
        int offTimeOffset, byte initialBeat, Object[] itemsIn,
        int offsetXIn, int offsetYIn) {
        super(left,top,forward,target,offTasks,onTasks,beatTime,offTime,
            offTimeOffset,initialBeat);
        items = itemsIn;
        this.offsetX = offsetXIn;
        this.offsetY = offsetYIn;

        // Hook up the buttons

        buttons = new PatternPlayer[itemsIn.length];
        for (int i=0;i<itemsIn.length;i++) {

            // Apply the ControlGroup's tag to its subcomponent

            ((Element)items[i]).tag = ((Element)selected).tag;
            ((Element)items[i]).setVisible(false);
            addChild((Element)items[i]);

            // Animate each button with a short pattern

            buttons[i] = new PatternPlayer((byte)1,(Target)(items[i]),null,0,PatternPlayer.PATTERN_SHORT,4);
            super.layout.addEntry(buttons[i]);
        }
    }
    /**
     * The players stay registered in the layout, so they are deactivated here rather than only
     * dereferenced.
     */
    public void detach() {
        items = null;
        for (int i=0;i<buttons.length;i++) {
            buttons[i].deactivate();
        }
        buttons=null;
        super.detach();
    }

    public void activate(EventListener listenerIn, int eventIdIn,
      byte stateIn) {

        // Hide the buttons

        layoutButtons(false,false);
        super.activate(listenerIn,eventIdIn,stateIn);
    }

    /** Places the two buttons on either side of the selected element and
    *   sets their visibility.
    */

     public void layoutButtons(boolean showPrev, boolean showNext) {
        // Only items[0] and items[1] are used, so at least two items are required. For example,
        // selected.right 40, item right 8 and offsetX 2 give 20-8+2 = 14, so the buttons sit 14 px
        // left and right of selected.left.
        int doublewidth = ((selected.right>>1) - ((Element)items[0]).right
            + offsetX);
        ((Element)items[0]).setOrigin(
            selected.left-doublewidth,selected.top+offsetY);
        ((Element)items[0]).setVisible(showPrev);
        ((Element)items[1]).setOrigin(
            selected.left+doublewidth,selected.top+offsetY);

        ((Element)items[1]).setVisible(showNext);
     }

    public Object[] items;
    private PatternPlayer[] buttons;
    private int offsetX;
    private int offsetY;

}
