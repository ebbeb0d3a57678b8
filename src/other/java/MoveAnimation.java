/** Looping scroll that moves elements each time slice until a certain
 * repeat count is reached.
 */

public class MoveAnimation extends Event {
    public MoveAnimation (byte modeIn,Element targetIn,EventListener listenerIn,
        int eventIdIn,int dxIn,int dyIn,int countIn) {
        super(modeIn,targetIn,listenerIn,eventIdIn);
        dx=dxIn;
        dy=dyIn;
        count=countIn;
    }
    public void update() {
        if (!super.paused) {
            if (count-- > 0) {
                Rect target = (Rect)this.target;
                target.setOrigin(target.left+dx,target.top+dy);
            } else {
                fire();
            }
        }
    }

    int dx;
    int dy;
    int count;
}
