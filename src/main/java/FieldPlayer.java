/*
 * Drives one match player each tick, branching on side.state: 0 walks to the formation spot, 1
 * plays, and 2 walks toward a point past the pitch's side edge. In play, a player with cooldown
 * left skips the tick. The player a pass was aimed at runs to the ball. The holder counts timer
 * down toward decideAction or makes a run that depends on position. The others chase or fall back
 * depending on awayMatch. Players take the ball through requestReceive, where getAimOffset settles
 * contests and BallControl.passTo attaches the ball.
 */
import base.Widget;
import core.Cell;
import std.IntSqrt;

public class FieldPlayer extends Cell
{
    /**
     * Ticks a holder keeps the ball before deciding, indexed by position.
     */
    static final int[] kickDelays = { 30, 50, 70, 100 };
    int ballDY;
    int ballDX;
    /**
     * Ticks until the holder calls decideAction. It is loaded from kickDelays when the ball is
     * received.
     */
    int timer;
    BallControl ball;
    PlayerList side;
    PlayerList opponents;
    public Player2 player;
    boolean hasBall; // currently holding the ball
    /**
     * Ticks during which state-1 play does nothing. It is set to 10 after losing a contest or
     * after kicking.
     */
    int cooldown;
    int slot;
    int homeDistance;
    int kickDelay;

    public FieldPlayer(Widget target, Player2 p, BallControl bc, int n, PlayerList s, PlayerList t)
    {
        super(target);
        player = p;
        ball = bc;
        // Index of this player's x entry in side.tactic. The y entry follows it, so player n uses
        // entries 2n and 2n+1.
        slot = n + n;
        side = s;
        opponents = t;
    }

    /**
     * The step is speed * factor / 30, scaled and signed by opponents.factor. Speed 60 with
     * factor 50 gives 100.
     */
    private void moveForward(int factor)
    {
        int delta = (player.speed * factor / 30) * opponents.factor;
        target.setPosition(target.posX, target.posY + delta);
    }

    private void shootRandom()
    {
        // Java's % keeps the dividend's sign, so x falls in -(halfWidth-1)..halfWidth-1. y is half
        // of halfLength toward the opponents' sign.
        ball.kick(0, MainCanvas.random.nextInt() % MatchView.halfWidth, (MatchView.halfLength >> 1) * opponents.factor);
    }

    private void kickForward()
    {
        // x lies strictly within 130% of goalWidth either side of 0, at y = halfLength *
        // opponents.factor, as a kind-1 kick.
        ball.kick(1, MainCanvas.random.nextInt() % (MatchView.goalWidth * 130 / 100), MatchView.halfLength * opponents.factor);
    }

    /**
     * The action depends on position. moveToGoalDistance also steps the player toward the goal, so
     * each range check costs a move.
     */
    private void decideAction()
    {
        switch (player.position)
        {
        case 0: // goalkeeper

            if (MainCanvas.chance(8, 10))
            {
                shootRandom();
            }
            else
            {
                passToNearest(false);
            }
            break;
        case 1:
            // Shoots only within half of halfLength from y = halfLength * side.factor. A failed
            // passToNearest(true) falls back to passToNearest(false).
            if ((Math.abs(MatchView.halfLength * side.factor - target.posY) < (MatchView.halfLength >> 1))
              && MainCanvas.chance(3, 10))
            {
                shootRandom();
            }
            else 
                if (!passToNearest(true))
            {
                passToNearest(false);
            }
            break;
        case 2:
            // Only when passToNearest(true) makes no pass: one chance steps toward the goal point
            // and kicks if the distance before the step was under 5120. Otherwise a second chance
            // tries passToNearest(false), and failing both the player keeps the ball.
            if (!passToNearest(true))
            {
                if (MainCanvas.chance(2, 10))
                {
                    if (moveToGoalDistance() < 5120)
                    {
                        kickForward();
                    }
                }
                else 
                    if (MainCanvas.chance(2, 10))
                {
                    passToNearest(false);
                }
            }
            break;
        case 3:
            // p2 is what side.findNearest returns for the point (0, halfLength *
            // opponents.factor). If p2 is this player, the pass is not tried. Either way the step
            // toward goal is taken only when the left side is true.
            FieldPlayer p2 = side.findNearest(0, MatchView.halfLength * opponents.factor);
            if (((p2 == this) || !passToNearest(true))
              && (moveToGoalDistance() < 5120))
            {
                kickForward();
            }
            break;
        }
    }

    public int getX()
    {
        return target.posX;
    }

    public int getY()
    {
        // The carrying point is 768 along y, scaled by opponents.factor; BallControl.tick keeps a
        // held ball here.
        return target.posY + (768 * opponents.factor);
    }

    /**
     * Contest score: the side's score for the position, plus quality, plus a random value in -99..99.
     */
    private int getAimOffset()
    {
        return side.scores[player.position] + player.quality + MainCanvas.random.nextInt() % 100;
    }

    public void resetState()
    {
        hasBall = false;
        timer = 0;
        cooldown = 0;
    }

    private int moveTowardBall(int step)
    {
        return moveToward(step, ball.target.posX, ball.target.posY);
    }

    public int getTargetX()
    {
        // Tactic values are in units of 256, and the spot moves 15% of the way toward the ball.
        // Tactic x 10 with the ball at x 5120 gives 2560 + 2560 * 15 / 100 = 2944.
        int reference = side.tactic[slot] << 8;
        return reference + ((ball.target.posX - reference) * 15) / 100;
    }

    public int getTargetY()
    {
        // y is mirrored by side.factor. 255 * 8 / 255 evaluates to 8, so the pull toward the ball
        // is 8%.
        int reference = side.factor * (side.tactic[slot + 1] << 8);
        return reference + ((ball.target.posY - reference) * (255 * 8 / 255)) / 100;
    }

    private int moveToGoalDistance()
    {
        // Steps at speed 100 toward (0, halfLength * opponents.factor) and returns the distance
        // measured before the step.
        return moveToward(100, 0, MatchView.halfLength * opponents.factor);
    }

    private void moveToTarget(int step)
    {
        moveToward(step, getTargetX(), getTargetY());
    }

    private boolean passToNearest(boolean preferLeft)
    {
        FieldPlayer nb = side.findNext(this, preferLeft);
        // findNext returning this means no teammate was chosen, so nothing is kicked.
        // previousTarget makes the recipient run to the ball in tick.
        if (nb != this)
        {
            ball.kick(2, nb.target.posX, nb.target.posY);
            ball.previousTarget = nb;
            return true;
        }
        return false;
    }

    public void requestReceive()
    {
        // A ball at height 1280 or more cannot be taken.
        if (ball.getHeight() >= 1280)
        {
            return;
        }
        if (ball.holder != null)
        {
            FieldPlayer other = ball.holder;
            // Ties go to the current holder, and the challenger is frozen for 10 ticks.
            if (getAimOffset() <= other.getAimOffset())
            {
                cooldown = 10;
                return;
            }
            other.cooldown = 10;
            other.hasBall = false;
        }
        // Marks this side as in possession, so its other players fall back in tick, and clears the
        // flag for the opponents so they chase.
        side.awayMatch = true;
        hasBall = true;
        opponents.awayMatch = false;
        // For example, a position-0 player holds for 30 ticks before decideAction.
        timer = kickDelays[player.position];
        ball.passTo(this);
    }

    /**
     * Returns the distance before moving. Within one step it snaps to the target, which avoids
     * overshoot and a divide by zero. dx² + dy² must fit in an int, so distances must stay below
     * about 46340. Player speed 60 at speed 30 covers 60 per tick.
     */
    private int moveToward(int speed, int targetX, int targetY)
    {
        int dx = targetX - target.posX;
        int dy = targetY - target.posY;
        int dist = IntSqrt.sqrt(dx * dx + dy * dy);
        int per_tick = player.speed * speed / 30;
        // Example: dx 300 and dy 400 give dist 500, nx 153 and ny 204. With per_tick 60 the step
        // is 35 on x and 47 on y, truncated by the shift.
        if (dist > per_tick)
        {
            // "direction"
            int nx = (dx << 8) / dist;
            int ny = (dy << 8) / dist;
            target.setPosition(target.posX + ((per_tick * nx) >> 8), target.posY + ((per_tick * ny) >> 8));
        }
        else
        {
            target.setPosition(targetX, targetY);
        }
        return dist;
    }

    public void tick()
    {
        switch (side.state)
        {
        case 0:
            moveToTarget(60);
            break;
        case 1:
            // A player with cooldown left skips the whole tick, including running to a pass.
            if (cooldown > 0)
            {
                cooldown--;
                return;
            }
            // The intended pass recipient runs at speed 30 and claims the ball within 768, then
            // may act as holder in the same tick.
            if ((ball.previousTarget == this)
              && (moveTowardBall(30) < 768))
            {
                requestReceive();
            }
            if (hasBall)
            {
                // Reaching zero triggers decideAction. On other ticks the position decides whether
                // to act early, carry the ball or shoot.
                if (--timer == 0)
                {
                    decideAction();
                }
                else
                {
                    switch (player.position)
                    {
                    case 0: // goalkeeper
                        moveToTarget(40);
                        break;
                    case 1: // defenders
                        // Defenders may act early when the opponent returned by findNext has
                        // kickDelay under 2560. Otherwise they carry the ball with moveForward at
                        // factor 50.
                        FieldPlayer nb = opponents.findNext(this, false);
                        if ((nb.kickDelay < 2560) && MainCanvas.chance(30, 100))
                        {
                            decideAction();
                        }
                        else
                        {
                            moveForward(50);
                        }
                        break;
                    case 2: // mids
                        nb = opponents.findNext(this, false);
                        if ((nb.kickDelay < 2304) && MainCanvas.chance(10, 100))
                        {
                            decideAction();
                        }
                        else if (Math.abs(MatchView.halfLength * opponents.factor - target.posY) > (MatchView.halfLength >> 1))
                        {
                            moveForward(60);
                        }
                        else if (moveToGoalDistance() < 5120)
                        {
                            kickForward();
                        }
                        break;
                    case 3: // forwards
                        nb = opponents.findNext(this, false);
                        if ((nb.kickDelay < 2048) && MainCanvas.chance(5, 100))
                        {
                            decideAction();
                        }
                        else if (moveToGoalDistance() < 5120)
                        {
                            kickForward();
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
            else if (!side.awayMatch)
            {
                if (player.position == 0) // goalkeeps only go to ball when it's close enough
                {
                    // A moving ball is met at speed 120 only when homeDistance is under 3584, and
                    // within 768 the keeper must beat the last receiver's aim offset. A still ball
                    // is approached at speed 100 only when homeDistance is under 2560.
                    if (ball.moving && (homeDistance < 3584))
                    {
                        if (moveTowardBall(120) < 768)
                        {
                            if (getAimOffset() > ball.receiver.getAimOffset())
                            {
                                requestReceive();
                            }
                            else
                            {
                                cooldown = 10;
                            }
                        }
                    }
                    else if (homeDistance < 2560)
                    {
                        if (moveTowardBall(100) < 768)
                        {
                            requestReceive();
                        }
                    }
                    else
                    {
                        moveToTarget(60);
                    }
                    // This break leaves the state switch, so goalkeepers skip the outfield logic
                    // below.
                    break;
                }

                // Defaults for positions 2 and 3. Defenders chase faster and from farther away.
                int speed = 80, limit = 2560;
                switch (player.position)
                {
                case 1:
                    speed = 100;
                    limit = 3584;
                    break;
                default:
                    break;
                }
                // Chase when this is the side's nearest player or within the position's limit, but
                // not while a goalkeeper holds the ball.
                if ((this == side.getNearest()
                  || (homeDistance < limit)) && (ball.holder == null || ball.holder.player.position != 0))
                {
                    if (moveTowardBall(speed) < 768)
                    {
                        requestReceive();
                    }
                }
                else
                {
                    moveToTarget(60);
                }
            }
            else
            {
                moveToTarget(60);
            }
            break;
        case 2:
            // In state 2 players move toward x = halfWidth + 2048, y = 0.
            moveToward(50, MatchView.halfWidth + 2048, 0);
            break;
        default:
            break;
        }
    }
}
