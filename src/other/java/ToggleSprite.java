import javax.microedition.lcdui.Image;

/** Combines a {@link MultiFrameSprite} with a start/stop control mechanism.
 * Starting shows frame 1 and remembers the current frame; stopping
 * restores the remembered frame.
 */

public class ToggleSprite extends MultiFrameSprite implements Controllable {

  public ToggleSprite (Image imageIn,int frameWidthIn,int frameHeightIn,
    byte[][] onFrames,int onFrame,int offFrame,byte[][] offFrames) {
    super(imageIn,frameWidthIn,frameHeightIn,onFrames,onFrame,offFrame,offFrames);
  }

  // Controllable methods

  public void start () {
    state=currentFrame;
    setFrame((byte)1);

  }

  /** Return to the state that was set when last called. */

  public void stop () {
    setFrame(state);
  }

  /** Sets the fallback frame to 2 if activate, otherwise shows frame 2 now. */

  public void setOn (boolean activate) {
    if (!activate) {
        setFrame((byte)2);
    } else {
        state=2;
    }
  }

  /** Sets the fallback frame to 0 if activate, otherwise shows frame 0 now. */

  public void setOff (boolean activate) {
    if (!activate) {
        setFrame((byte)0);
    } else {
        state=0;
    }
  }

  public byte state;

}
