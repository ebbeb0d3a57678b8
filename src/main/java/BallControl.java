/*
 * Moves the ball during a match. kick starts a PathMover toward a point and releases the current
 * holder; passTo snaps the ball onto a player and makes that player the holder. tick advances the
 * mover, keeps a held ball fixed to its holder and picks the image frame from getHeight. The
 * moving flag guards kick and stopMovement. It is cleared by stopMovement or by onEvent, because
 * kick builds the mover with this object as its listener.
 */
import base.Widget;
import core.Cell;
import graphics.AnimatedImage;
import std.IntSqrt;
import std.Listener;
import std.PathMover;

public class BallControl extends Cell implements Listener
{
    boolean moving;
    PathMover path;
    int kickKind;
    FieldPlayer holder;
    FieldPlayer previousTarget;
    public FieldPlayer receiver;
    /**
     * Step tables handed to PathMover, one row per kick kind. FieldPlayer kicks with kind 0 from
     * shootRandom, 1 from kickForward and 2 from passToNearest, so each of those rows must be set
     * before play.
     */
    public static int[][] stepsForward = new int[3][];
    /**
     * Only row 0 is read, by getHeight, at the mover's current step index, so it must be filled
     * before a kind-0 kick.
     */
    public static int[][] heights = new int[][]{ null, null, null };

    public BallControl(Widget target, byte kind)
    {
        super(target);
    }

    public void onEvent(Object source, int code)
    {
        // Any event from the mover ends the moving state, but path.deactivate is not called here.
        moving = false;
    }

    /**
     * Only kind-0 kicks report a height, read from heights[0] at the mover's current index.
     * At 1280 or more the ball shows frame 1 and cannot be received.
     */
    public int getHeight()
    {
        if (moving && (kickKind == 0))
        {
            return heights[0][path.index];
        }
        return 0;
    }

    public void reset()
    {
        target.setPosition(0, 0);
        stopMovement();
        previousTarget = null;
        MatchView.label.wrapText("");
        receiver = null;
        holder = null;
    }

    // X-clamping
    public boolean clampToBounds()
    {
        boolean state;
        // state records which test fired, so a true result means the ball was outside and has been
        // put back on the edge.
        if (state = (target.posX < -MatchView.halfWidth))
        {
            stopMovement();
            target.setPosition(-MatchView.halfWidth, target.posY);
        }
        else 
            if (state = (target.posX > MatchView.halfWidth))
        {
            stopMovement();
            target.setPosition(MatchView.halfWidth, target.posY);
        }
        return state;
    }

    public boolean clampVertical()
    {
        boolean state;
        // Unlike clampToBounds, this only stops the ball and leaves its position unchanged.
        if (state = (target.posY < -MatchView.halfLength))
        {
            stopMovement();
        }
        else 
            if (state = (target.posY > MatchView.halfLength))
        {
            stopMovement();
        }
        return state;
    }

    public void kick(int idx, int targetX, int targetY)
    {
        // A kick while the ball is already moving is ignored.
        if (moving)
        {
            return;
        }

        int dX = targetX - target.posX;
        int dY = targetY - target.posY;
        int dist = IntSqrt.sqrt(dX * dX + dY * dY);
        if (dist > 0)
        {
            // Unit direction scaled by 256. Example: dX 300 and dY 400 give dist 500, sdX 153 and
            // sdY 204. When dist is 0 nothing is set up and moving stays false.
            int sdX = (dX << 8) / dist;
            int sdY = (dY << 8) / dist;
            path = new PathMover((byte)0, target, this, 0, stepsForward[idx], stepsForward[idx], sdX, sdY, 8, stepsForward[idx].length);

            path.active = true;
            kickKind = idx;
            // The kicker gets a 10-tick cooldown, which makes FieldPlayer.tick skip it, so it
            // cannot take the ball back at once. Clearing its side's awayMatch lets that side
            // chase the ball again.
            if (holder != null)
            {
                holder.cooldown = 10;
                holder.side.awayMatch = false;
                holder.hasBall = false;
                holder = null;
                MatchView.label.wrapText("");
            }
            moving = true;
        } 
    }

    public void passTo(FieldPlayer player)
    {
        stopMovement();
        target.setPosition(player.target.posX, player.target.posY);
        holder = player;
        // Clearing previousTarget stops the pass recipient's run to the ball in FieldPlayer.tick.
        previousTarget = null;
        MatchView.label.wrapText(new StringBuffer().append(player.player.number).append(" ").append(player.player.name).toString());
        receiver = player;
    }

    public void stopMovement()
    {
        // Guarded by moving because path is null until the first kick.
        if (moving)
        {
            path.deactivate();
            moving = false;
        }
    }

    public void tick()
    {
        if ((path != null) && path.active)
        {
            path.tick();
        }
        // Runs after the mover, so a held ball sits at the holder's getX/getY, 768 ahead on y,
        // whatever the mover did.
        if (holder != null)
        {
            target.setPosition(holder.getX(), holder.getY());
        }
        if (getHeight() < 1280)
        {
            ((AnimatedImage)target).emit((byte)0);
        }
        else
        {
            ((AnimatedImage)target).emit((byte)1);
        }
    }
}
