/** A {@link Progress} implementation that shows a label with the current
 *  value (between a prefix and a suffix) next to a tiled bar.
 */

public class ProgressBar extends Group implements Progress {

    public ProgressBar(FontImage fontIn,String preStr,String postStr,int minIn,int maxIn,int valueIn,
        int loopIncr,TiledImage barIn, int widthIn) {
        prefix=preStr;
        suffix=postStr;
        this.fullThreshold=minIn;
        this.max=maxIn;
        step=loopIncr;
        bar=barIn;
        int totalWidth=(widthIn>>1);
        int barWidth=totalWidth/bar.tileWidth;
        innerTiles=barWidth-2;
        trackWidth=innerTiles*bar.tileWidth-1;

        byte[] lengthTiles=new byte[barWidth];
        lengthTiles[0]=0;

        lengthTiles[barWidth-1]=1;
        barIn.setTiles(lengthTiles,barWidth,1);
        label=new TextView(fontIn,prefix+maxIn+suffix);
        label.tag=24;
        label.setOrigin(widthIn>>1,0);
        addChild(label);
        barIn.tag=20;
        barIn.setOrigin(widthIn>>1,(label.bottom-barIn.bottom)/2);
        addChild(barIn);
        setValue(valueIn);
        setSize(widthIn,label.bottom);
    }
    public void decrement() {
        if (isFull()) {
            setValue(value-step);
        }
    }
    public boolean isFull() {
        return(value>fullThreshold);
    }
    public void detach() {
        suffix=null;
        prefix=null;
        label=null;
        bar=null;
        super.detach();
    }
    public int getValue() {
        return value;
    }
    public void increment() {
        if (canIncrement()) {
            setValue(value+step);
        }
    }
    public boolean canIncrement() {
        return(value<max);
    }
    public void setValue(int valueIn) {
        value=valueIn;
        label.setText(prefix+valueIn+suffix);

        // Find transition between filled and empty

        int transition=(trackWidth*(valueIn-fullThreshold))/(max-fullThreshold);
        int transTile=(transition/bar.tileWidth)+1;

        // Track tile index

        int curTile=1;

        final byte fillTile=2;

        // Filled tiles

        for (;curTile<transTile;curTile++) {
            bar.tileIndices[curTile]=fillTile;
        }

        // Straddle

        final byte partialTile=(byte)(fillTile+bar.tileWidth);

        bar.tileIndices[curTile++]=(byte)(partialTile-(transition%bar.tileWidth));

        // Remaining tiles are empty

        for (;curTile<innerTiles+1;curTile++) {
            bar.tileIndices[curTile]=partialTile;
        }

        bar.refresh();
    }

    int fullThreshold;
    int value;
    String suffix;
    String prefix;
    int step;
    int max;

    // Internal width, in whole pixels (not tiles)

    int trackWidth;

    // Length for the main series of whole tiles

    int innerTiles;

    TextView label;
    TiledImage bar;

}
