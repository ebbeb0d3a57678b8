import javax.microedition.lcdui.Image;

/** A {@link Controllable} frame sprite: starting shows frame 1, stopping
*   shows frame 0.
*/


public class SwitchButton extends FrameSprite implements Controllable {
    public SwitchButton (Image image, int frameWidth, int frameHeight,
    int frameCount, byte[][] tiles) {
        super(image,frameWidth,frameHeight,frameCount,tiles);
    }
    public void start () {
        setFrame((byte)1);
    }
    public void stop () {
        setFrame((byte)0);
    }
}
