/*
 * Holds one side's field players during a match and places them relative to the ball. The
 * constructor turns the team's tier, rank, training split and premiums into four scores. state
 * selects the behaviour: start sets 1, so each tick recomputes the formation row from the ball's
 * depth. The same tick stores every player's offset and distance to the ball and the nearest index
 * before the base tick runs. setTactic sets 0 and finish sets 2. findNearest and findNext choose
 * players by straight-line distance using IntSqrt.
 */
import core.Point;
import core.NodeList;
import std.IntSqrt;

public class PlayerList extends NodeList
{
    public int[] scores = new int[ 4 ];
    public byte[] tactic;
    public BallControl ball;
    public int factor;
    public int state;
    public int nearestIndex;
    public TeamRecord team;
    public boolean awayMatch;

    static final int weights[] = { 40, 30, 20, 10 };
    /**
     * Fixed bonus added before the division by 10000: 100 on score 0, 10 on score 1 and nothing on
     * scores 2 and 3.
     */
    static final int[] bonusTable =
    {
        10000 * 100,
       1000 * 100,
          0,
          0
    };

    public PlayerList( TeamRecord team, int factor, BallControl ball, boolean away )
    {
        this.team = team;
        this.factor = factor;
        this.ball = ball;

        // E.g. tier 5, rank 1, home, training 10, drawPremium and winPremium 0: score 0 =
        // (20000 + 1000000 + 20000) / 10000 = 104.
        int base = ( team.tier - team.rank ) * 5000;

        // An away team gets 30000 more, which is 3 more on each score after the division.
        if ( away )
            base += 30000;

        // drawPremium weighs most on score 0 and winPremium most on score 3, because the weights are
        // read in reverse.
        for ( int i = 0; i < 4; i++ )
            scores[ i ] = ( base + bonusTable[ i ] + team.trainingSplit[ i ] * 2000 +
                          team.drawPremium * weights[ i ] / 50 +
                         team.winPremium * weights[ 3 - i ] / 50 ) / 10000;
    }

    public void finish()
    {
        state = 2;
    }

    public byte[] computeTactic()
    {
        // formation row chosen from the ball's third of the pitch
        int i = ( (Point) ball.target ).posY / ( MatchView.pitchLength / 6 ) * factor;
        int pos = 2;

        // Integer division gives i 0 while posY is within one sixth of the pitch length of zero
        // (row 1); a positive product gives row 0 and a negative one row 2. When awayMatch is
        // false, rows 1 and 2 move down by one, so only rows 0 and 1 are used.
        if ( i == 0 )
            pos = 1;
        else if ( i > 0 )
            pos = 0;

        if ( !awayMatch & pos > 0 )
            pos--;

        return TeamRecord.tacticTables[ team.tacticIndex ][ pos ];
    }

    public FieldPlayer findNearest( int posX, int posY )
    {
        // The scan runs downward with a strict comparison, so among equally distant players the
        // higher index wins.
        int i = Integer.MAX_VALUE;
        int idx = 0;
        for ( int f = size() - 1; f >= 0; f-- )
        {
            FieldPlayer teammate = (FieldPlayer) elementAt( f );

            int dx = teammate.target.posX - posX;
            int dy = ( (Point) teammate.target ).posY - posY;
            int k = IntSqrt.sqrt( dx * dx + dy * dy );

            if ( k < i )
            {
                i = k;
                idx = f;
            }
        }
        return (FieldPlayer) elementAt( idx );
    }

    public FieldPlayer findNext( FieldPlayer teammate, boolean forward )
    {
        int xi = teammate.target.posX;
        int yi = ( (Point) teammate.target ).posY;
        int yif = yi * factor;

        int i = Integer.MAX_VALUE;
        // Falls back to the player's index in its own side list when nobody qualifies; kickDelay
        // then gets Integer.MAX_VALUE.
        int index = teammate.side.indexOf( teammate );

        for ( int f = size() - 1; f >= 0; f-- )
        {
            FieldPlayer xf = (FieldPlayer) elementAt( f );
            // Without forward, every other player qualifies. With forward, only players whose posY
            // times factor is strictly below the passer's qualify, so the passer cannot pick
            // itself.
            if ( !forward && teammate != xf || forward && yif > ( (Point) xf.target ).posY * factor )
            {
                int dx = xf.target.posX - xi;
                int dy = ( (Point) xf.target ).posY - yi;
                int d = IntSqrt.sqrt( dx * dx + dy * dy );

                if ( d < i )
                {
                    i = d;
                    index = f;
                }
            }
        }
        
        teammate = (FieldPlayer) elementAt( index );
        // The chosen player's kickDelay is set to its distance from the passer.
        teammate.kickDelay = i;

        return teammate;
    }

    public FieldPlayer getNearest()
    {
        return (FieldPlayer) elementAt( nearestIndex );
    }

    public void resetPositions()
    {
        for ( int f = 0; f < size(); f++ )
        {
            FieldPlayer teammate = (FieldPlayer) elementAt( f );
            // Each target goes to (startX, 0) before the middle tactic row is chosen.
            teammate.target.setPosition( MatchView.startX, 0 );
        }
        setMidTactic();
    }

    public void moveToBall()
    {
        // Uses nearestIndex from the last tick in state 1, so it can be stale if no such tick has
        // run.
        FieldPlayer teammate = getNearest();

        teammate.target.setPosition( ball.target.posX, ( (Point) ball.target ).posY );
        teammate.requestReceive();
    }

    public void focusFirst()
    {
        FieldPlayer teammate = (FieldPlayer) elementAt( 0 );
        teammate.requestReceive();
    }

    public void start()
    {
        state = 1;

        for ( int f = 0; f < size(); f++ )
        {
            FieldPlayer teammate = (FieldPlayer) elementAt( f );
            teammate.resetState();
            teammate.target.setPosition( teammate.getTargetX(), teammate.getTargetY() );
        }
    }

    public void tick()
    {
        if ( state == 1 )
        {
            tactic = computeTactic();
            int xi = ball.target.posX;
            int yi = ( (Point) ball.target ).posY;

            // stores each player's offset to the ball and tracks the closest one
            for ( int f = size() - 1, d2 = Integer.MAX_VALUE; f >= 0; f-- )
            {
                FieldPlayer index = (FieldPlayer) elementAt( f );

                int dx = xi - index.target.posX;
                int dy = yi - ( (Point) index.target ).posY;

                int d1 = IntSqrt.sqrt( dx * dx + dy * dy );

                index.ballDX = dx;
                index.ballDY = dy;
                index.homeDistance = d1;
                
                if ( d1 < d2 )
                {
                    d2 = d1;
                    nearestIndex = f;
                }
            }
        }
        super.tick();
    }

    public void setTactic( int factor )
    {
        state = 0;
        // Rows 3 and 4 of the table. setMidTactic passes (factor + 1) >> 1, so factor 1 gives row
        // 4 and factor -1 gives row 3.
        tactic = TeamRecord.tacticTables[ team.tacticIndex ][ factor + 3 ];
    }

    public void setMidTactic()
    {
        setTactic( factor + 1 >> 1 );
    }
}
