/*
 * Builds a framed menu: a background tiled in whole tiles around a content element, a text header,
 * a row of indexed items below the frame, and arrow elements whose visibility follows edge flags.
 * In grid mode, set up by setGridSize, one focused element sits inside a fixed-size content group
 * and is scrolled by MoveAnimations queued on a shared EntryList taken from
 * LeagueCanvas.updatables. Every setContent call reruns layoutItems, which sizes and positions
 * everything and then refreshes the arrows.
 */
import javax.microedition.lcdui.Image;

public class GridMenu extends ElementContainer implements BoundaryChecker {
    public GridMenu(
        int[] margins, int[] insets, Image bgImage, int tileWidth,
        int tileHeight, FontImage font, Object[] itemsIn, Object[] altItems, byte[] altItemX, byte[] altItemY, byte updatableIndex) {
        this.margins=margins;
        this.insets=insets;
        this.slotItems=altItems;
        this.slotX=altItemX;
        this.slotY=altItemY;
        // Patterns and scrolls are queued on this shared list rather than run here, so
        // updatableIndex must name an EntryList already in LeagueCanvas.updatables.
        layout=(EntryList)LeagueCanvas.updatables.elementAt(updatableIndex);
        setBackground(new TiledImage(bgImage,tileWidth,tileHeight));
        Element textOut = new TextView(font);
        textOut.setOrigin(margins[0],insets[0]);
        setHeader(textOut);
        for (int i=0;i<itemsIn.length;i++) {
            addComponent((Element)itemsIn[i]);
        }

        // Add arrows

        slotPlayers = new PatternPlayer[altItems.length];
        for (int i=0;i<altItems.length;i++) {
            ((Element)altItems[i]).tag=24;
            // Arrows are direct children, not components, so getChild indices and the items row
            // never include them.
            addChild((Element)altItems[i]);
            slotPlayers[i] = new PatternPlayer((byte)1,(Target)(altItems[i]),null,0,
            PatternPlayer.PATTERN_SHORT,4);

            layout.addEntry(slotPlayers[i]);
        }
    }
    /**
     * Queues a long pattern on the component at index selected; the listener and eventId go to
     * that player, not to this menu.
     */
    public void activate (EventListener listener,int eventId,int selected) {
        layout.addEntry(
            new PatternPlayer((byte)0,(Target)getChild(selected),listener,
            eventId,PatternPlayer.PATTERN_LONG,1));
    }
    public void detach() {
        insets=null;
        margins=null;
        slotItems=null;
        slotY=null;
        slotX=null;
        layout=null;
        // The shared layout list still holds these players, so they are deactivated before the
        // references are dropped.
        for (int i=0;i<slotPlayers.length;i++) {
            slotPlayers[i].deactivate();
        }
        slotPlayers=null;
        content=null;
        header=null;
        background=null;
        focused=null;
        super.detach();
    }
    /**
     * Requires every component to implement Controllable: selecting starts the item, and
     * onDeselect stops it.
     */
    public void onSelect (int index) {
        ((Controllable)getChild(index)).start();
    }
    /**
     * Packs the sides the focused element has moved past into bits: 1 left, 2 right, 4 top, 8
     * bottom. For example, with contentLimit 48 and focusWidth 24, a focused.left of 30 sets bit 2
     * because 30 > 24. This needs focused to have been set by setContent in grid mode.
     */
    public byte getEdgeFlags() {
        byte result=0;
        if (focused.left<0) {
            result |= 1;
        }
        if (focused.left>(contentLimit-focusWidth)) {
            result |= 2;
        }
        if (focused.top<0) {
            result |= 4;
        }
        // contentWidth holds the grid height given to setGridSize, so this is the vertical limit.
        if (focused.top>(contentWidth-maxHeight)) {
            result |= 8;
        }
        return result;

    }
    /**
     * Edge codes 0 to 3 test the same conditions as bits 1, 2, 4 and 8 of getEdgeFlags. Each
     * queues a scroll of one cell in the opposite direction and returns true only when it queued
     * one. The listener and eventId are handed to the MoveAnimation, which calls fire() once its
     * moves run out.
     */
    public boolean checkEdge (byte edge,EventListener listener,int eventId) {
        switch (edge) {
        case 0:
            if (focused.left<0) {
                scrollRight(cellWidth,listener,eventId);
                return true;
            }
            break;
        case 1:
            if (focused.left>(contentLimit-focusWidth)) {
                scrollLeft(cellWidth,listener,eventId);
                return true;
            }
            break;
        case 2:
            if (focused.top<0) {
                scrollDown(cellHeight,listener,eventId);
                return true;
            }
            break;
        case 3:
            if (focused.top>(contentWidth-maxHeight)) {
                scrollUp(cellHeight,listener,eventId);
                return true;
            }
            break;
        }
        return false;
    }

    public void onDeselect (int index) {
        ((Controllable)getChild(index)).stop();
    }
    /**
     * Swaps which item is started and reports eventId at once; it never refuses, so the result is
     * always true.
     */
    public boolean moveFocus (EventListener listener,int eventId,byte direction,int cur,int next) {
        Controllable curControllable = (Controllable)getChild(cur);
        Controllable nextControllable = (Controllable)getChild(next);
        curControllable.stop();
        nextControllable.start();
        listener.onEvent(this,eventId);
        return true;
    }
    /**
     * Needs content, margins and insets to be set first; each setContent call triggers it.
     */
    public void layoutItems() {

        final int INSET_X = 4;

        // Resize the whole window, honoring the insets
        TiledImage background = (TiledImage)(this.background);
        // Computes the width of the items row: margins[3] plus each item's right, plus 4 px gaps.
        // Starting one gap short means n items add n-1 gaps.
        int headerWidth = margins[3]-INSET_X;
        for (int i=0;i<components.size();i++) {
            headerWidth += ((Element)(components.elementAt(i))).right+INSET_X;
        }
        int contentWidth = content.right+margins[1]+margins[2]+(padX<<1);
        int totalWidth = Math.max(contentWidth,headerWidth);
        int totalHeight = ((Rect)content).bottom+insets[1]-insets[2]+(padY<<1);
        // Sizes round up to whole tiles: a totalWidth of 100 with 16 px tiles gives (99/16)+1 = 7
        // tiles, or 112 px.
        int widthInTiles = ((totalWidth-1)/background.tileWidth)+1;
        int heightInTiles = ((totalHeight-1)/(background.tileHeight))+1;
        int backgroundWidth = widthInTiles*background.tileWidth;
        int backgroundHeight = heightInTiles*background.tileHeight;

        // Set the object's size.

        setSize(backgroundWidth,backgroundHeight);

        // Center the content

        content.setOrigin(margins[1]+padX+((right-totalWidth)>>1),
        insets[1]+padY+((bottom-totalHeight)>>1));

        // Fill the background tiles

        byte[] fillPattern = new byte[widthInTiles*heightInTiles];
        // Every tile is set to index 0 before the pattern is handed to the background.
        TileUtil.fill(fillPattern,widthInTiles,heightInTiles,(byte)0);
        background.setTiles(fillPattern,widthInTiles,heightInTiles);

        // Position the items in a row below the window

        int curX = margins[3];
        // Items sit below the frame, offset by insets[2] plus insets[3]; the arrows reuse this
        // curY.
        int curY = bottom+(insets[2]+insets[3]);
        for (int i=0;i<components.size();i++) {
            Element child = (Element)components.elementAt(i);
            child.setOrigin(curX,curY);
            curX += child.right+INSET_X;
        }

        // Position the arrows relative to the right margin

        curX = right-margins[2];
        // Arrows are placed from the right edge minus margins[2], each shifted by its own
        // slotX/slotY offset.
        for (int i=0;i<slotItems.length;i++) {
            ((Element)slotItems[i]).setOrigin(slotX[i]+curX,slotY[i]+curY);
        }

        // Runs last, so arrow visibility reflects the new positions.
        updateItemStates();

    }

    /**
     * Arrow i is shown when bit i of the edge flags is set, matching getEdgeFlags' order of left,
     * right, top, bottom. Without a focus area the flags come from a content that implements
     * BoundaryChecker. Otherwise they stay 0 and every arrow is hidden.
     */
    public void updateItemStates() {

        // Turn the arrows on and off, depending on whether they've reached the end
        byte edgeFlags=0;
        if (hasFocusArea) {
            edgeFlags=getEdgeFlags();
        } else if (content instanceof BoundaryChecker) {
            edgeFlags=((BoundaryChecker)content).getEdgeFlags();
        }
        byte curFlag=1;
        for (int i=0;i<slotItems.length;i++) {
            ((Element)(slotItems[i])).setVisible((edgeFlags&curFlag)!=0);
            curFlag<<=1;
        }

    }

    /**
     * Each scroll moves the focused element stepSize px per update for total/stepSize updates. The
     * division truncates: a total of 12 with step 4 gives 3 moves, and so does 14, still covering
     * only 12 px.
     */
    public void scrollUp(int total,EventListener listener,int eventId) {
         layout.addEntry(new MoveAnimation((byte)0,focused,listener,eventId,0,
            -stepSize,total/stepSize));
    }
    public void scrollRight(int total,EventListener listener,int eventId) {
        layout.addEntry(new MoveAnimation((byte)0,focused,listener,
            eventId,stepSize,0,total/stepSize));
    }
    public void scrollLeft(int total,EventListener listener,int eventId) {
        layout.addEntry(new MoveAnimation((byte)0,focused,listener,
            eventId,-stepSize,0,total/stepSize));
    }
    public void scrollDown(int total,EventListener listener,int eventId) {
        layout.addEntry(new MoveAnimation((byte)0,focused,listener,eventId,0,
            stepSize,total/stepSize));
    }
    public void setBackground(Element item) {
        addChild(item);
        this.background=item;
    }
    /**
     * In grid mode the item replaces everything inside the content group, and its size becomes
     * focusWidth and maxHeight. Otherwise it replaces the content element itself, with the old one
     * scheduled for removal rather than removed at once.
     */
    public void setContent(Element item) {
        if (hasFocusArea) {
            this.focused=item;
            ((Group)content).removeAll();
            ((Group)content).addChild(focused);
            focusWidth=item.right;
            maxHeight=((Rect)item).bottom;
        } else {
            if (content!=null) {
                scheduleRemoval(content);
            }
            content=item;
            addChild(content);
        }
        layoutItems();
    }

    public void setPadding(int padX, int padY) {
        this.padX = padX;
        this.padY = padY;
    }

    public void setHeaderText(String text) {
        ((TextView)header).setText(text);
    }

    public void setHeader(Element item) {
        addChild(item);
        this.header = item;
    }

    /**
     * setContent runs before hasFocusArea is set, so the new group takes the non-grid branch and
     * becomes content; later setContent calls then fill it.
     */
    public void setGridSize(int width, int height) {
        Group grid = new Group();
        grid.setSize(width,height);
        setContent(grid);
        contentLimit=width;
        contentWidth=height;
        hasFocusArea=true;
    }

    public void setFocusMode(boolean enabled) {
        ((Element)background).setFocusVisible(enabled);
    }

    // Some help selecting items in a grid.

    public int cellWidth = 12;
    /**
     * cellWidth and cellHeight are the distances one checkEdge scroll moves the focused element.
     */
    public int cellHeight = 12;
    // Number of pixels to move at once.
    public int stepSize = 4;

    /**
     * Set only by setGridSize; it switches setContent and updateItemStates to grid behavior.
     */
    public boolean hasFocusArea;

    // Hook up the arrows
    private Object[] slotItems;
    private byte[] slotX;
    private byte[] slotY;
    private PatternPlayer[] slotPlayers;

    private EntryList layout;

    // Establish the padding

    private int padX = 6;
    private int padY = 6;

    // Margins

    private int[] margins;
    /**
     * margins[0] and insets[0] place the header; the other entries pad the frame and offset the
     * items row and arrows in layoutItems.
     */
    private int[] insets;

    public Element background;
    public Element header;

    // Content layer
    public int maxHeight;
    public int focusWidth;
    public int contentWidth;
    public int contentLimit;
    public Element content;
    public Element focused;
}
