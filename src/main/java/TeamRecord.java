import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One team's saved state plus shared tables. The stream constructor and save must use the same
 * fields, order and widths, or saved leagues stop loading.
 */
public class TeamRecord
{
    public int seed;

    public String managerName;
    public String cityName;
    public String teamName;

    public byte tier;
    public byte status;
    public int reputation;
    public int cash;

    public byte stamina;
    public int wins;
    public int points;
    public int budget;
    public byte fatigue;
    public byte morale;
    public byte tacticIndex;
    public byte leaguePosition;
    public int budgetYear;

    public Vector starterIds;
    public Vector reserveIds;

    public int facilities;
    
    public int debt;
    public int shares;
    public int dividends;

    public byte youthLevel;
    public byte fanLevel;
    public byte mood;
    public byte coachLevel;
    public byte injuryLevel;

    /**
     * Loading always makes this League.roundCount long. Save writes out its full length.
     */
    public byte[] scoreHistory;
    /**
     * Created here so it exists even if loading stops early. Indexes 0..3 line up with
     * PlayerList.scores.
     */
    public byte[] attributes = new byte[4];

    public static int seasonDays = 300;
    public static int difficulty = 2;
    public static int startingBudget = 20000;
    public static int interestPercent = 10;
    public static int maxLevel = 100;

    /**
     * Nine pairs, each summing to 100.
     */
    public static final byte[] splitTable[] =
    {
        { 55, 45 }, { 65, 35 }, { 50, 50 }, { 55, 45 }, { 70, 30 }, { 60, 40 }, { 50, 50 }, { 65, 35 }, { 60, 40 }
    };

    // Per tactic: five rows of eleven x/y player offsets.
    public static final byte tacticTables[][][] =
    {
        {
            {     0,  52,  14,  42, -13,  42,  28,  29, -27,  29,   0,  27,  31,   8, -30,   8,  16,  -5, -16,  -5,   0, -17 },
            {     0,  52,  20,  38, -19,  38,  32,  23, -31,  23,   0,  15,  31,   0, -30,   0,  16, -19, -16, -19,   0, -29 },
            {     0,  52,  20,  18, -19,  18,  32,   3, -31,   3,   0,  -9,  31, -20, -30, -20,  16, -35, -16, -35,   0, -43 },
            {     0,  52,  20,  38, -19,  38,  32,  23, -31,  23,   2,   0,  31,   2, -30,   2,  12,  12, -13,  12,  -2,   0 },
            {     0,  52,  20,  38, -19,  38,  32,  23, -31,  23,   0,  29,  31,   2, -30,   2,  12,  10, -13,  10,   0,  16 }
        },
        {
            {     0,  52,  14,  42, -13,  42,  28,  29, -27,  29,   0,  29,  19,  18, -19,  18,  32,   3, -31,   3,   0, -11 },
            {     0,  52,  20,  38, -19,  38,  32,  23, -31,  23,   0,  17,  19,   6, -19,   6,  32,  -7, -31,  -7,   0, -21 },
            {     0,  52,  20,  18, -19,  18,  32,   3, -31,   3,   0,  -7,  19, -16, -19, -16,  32, -29, -31, -29,   0, -41 },
            {     0,  52,  20,  38, -19,  38,  32,  23, -31,  23,   2,   0,  12,  10, -13,  10,  32,   2, -31,   2,  -2,   0 },
            {     0,  52,  20,  38, -19,  38,  32,  23, -31,  23,   0,  29,  12,  10, -13,  10,  32,   2, -31,   2,   0,  16 }
        },
        {
            {     0,  52,   0,  42,  23,  33, -22,  33,   0,  25,   0,  10,  30,   7, -29,   7,  16,  -9, -16,  -9,   0, -21 },
            {     0,  52,   0,  40,  23,  27, -22,  27,   0,  19,   0,   4,  30,  -5, -29,  -5,  16, -19, -16, -19,   0, -29 },
            {     0,  52,   0,  20,  23,   7, -22,   7,   0,   1,   0, -18,  30, -21, -29, -21,  16, -35, -16, -35,   0, -43 },
            {     0,  52,   0,  40,  23,  27, -22,  27,   0,  19,   2,   0,  30,   2, -29,   2,  16,   2, -17,   2,  -2,   0 },
            {     0,  52,   0,  40,  23,  27, -22,  27,  -6,  24,   6,  24,  30,   2, -29,   2,  16,   2, -17,   2,   0,  16 }
        },
        {
            {     0,  52,   0,  42,  23,  33, -22,  33,   9,  22,  -9,  22,  31,  15, -30,  15,   0,   6,  13, -12, -13, -12 },
            {     0,  52,   0,  40,  23,  27, -22,  27,   9,  16,  -9,  16,  31,   5, -30,   5,   0,  -4,  13, -22, -13, -22 },
            {     0,  52,   0,  20,  23,   7, -22,   7,   9,  -8,  -9,  -8,  31, -19, -30, -19,   0, -24,  13, -42, -13, -42 },
            {     0,  52,   0,  40,  23,  27, -22,  27,   9,  16,  -9,  16,  31,   5, -30,   5,   0,   0,  16,   2, -16,   2 },
            {     0,  52,   0,  40,  23,  27, -22,  27,   9,  22,  -9,  22,  31,   5, -30,   5,   0,  16,  16,   2, -16,   2 }
        },
        {
            {     0,  52,   0,  42,  18,  37, -17,  37,  32,  29, -31,  29,   0,  23,  17,  12, -17,  12,   0,   1,   0, -14 },
            {     0,  52,   0,  40,  18,  33, -17,  33,  32,  23, -31,  23,   0,  15,  17,   4, -17,   4,   0,  -7,   0, -22 },
            {     0,  52,   0,  20,  18,  13, -17,  13,  32,  -1, -31,  -1,   0,  -7,  17, -20, -17, -20,   0, -27,   0, -42 },
            {     0,  52,   0,  40,  18,  33, -17,  33,  32,  23, -31,  23,   0,  15,  17,   4, -17,   4,   2,   0,  -2,   0 },
            {     0,  52,   0,  40,  18,  33, -17,  33,  32,  23, -31,  23,   9,  23,  17,   4, -17,   4,  -9,  23,   0,  16 }
        },
        {
            {     0,  52,   0,  42,  18,  37, -17,  37,  32,  27, -31,  27,  14,  13, -14,  13,  29,  -4, -28,  -4,   0, -15 },
            {     0,  52,   0,  40,  18,  33, -17,  33,  32,  23, -31,  23,  14,   5, -14,   5,  29, -12, -28, -12,   0, -23 },
            {     0,  52,   0,  20,  18,  13, -17,  13,  32,  -1, -31,  -1,  14, -15, -14, -15,  29, -30, -28, -30,   0, -41 },
            {     0,  52,   0,  40,  18,  33, -17,  33,  32,  23, -31,  23,  13,   9, -13,   9,  29,   2, -28,   2,   0,   0 },
            {     0,  52,   0,  40,  18,  33, -17,  33,  32,  23, -31,  23,  13,   9, -13,   9,  29,   2, -28,   2,   0,  16 }
        },
        {
            {     0,  52,  14,  41, -13,  41,  26,  29, -25,  29,  14,  15, -14,  15,  30,   0, -29,   0,   0,  -5,   0, -20 },
            {     0,  52,  20,  37, -19,  37,  32,  23, -31,  23,  14,   5, -14,   5,  30, -10, -29, -10,   0, -17,   0, -30 },
            {     0,  52,  20,  17, -19,  17,  32,   3, -31,   3,  14, -13, -14, -13,  30, -26, -29, -26,   0, -29,   0, -42 },
            {     0,  52,  20,  37, -19,  37,  32,  23, -31,  23,  13,   9, -13,   9,  30,   2, -29,   2,   2,   0,  -2,   0 },
            {     0,  52,  20,  37, -19,  37,  32,  23, -31,  23,  13,   9, -13,   9,  30,   2, -29,   2,   0,  27,   0,  16 }
        },
        {
            {     0,  52,   0,  42,  18,  37, -17,  37,  32,  27, -31,  27,  31,  12, -30,  12,   0,   8,  13, -12, -13, -12 },
            {     0,  52,   0,  40,  18,  33, -17,  33,  32,  23, -31,  23,  31,   8, -30,   8,   0,  -4,  13, -22, -13, -22 },
            {     0,  52,   0,  20,  18,  13, -17,  13,  32,   3, -31,   3,  31, -16, -30, -16,   0, -24,  13, -42, -13, -42 },
            {     0,  52,   0,  40,  18,  33, -17,  33,  32,  23, -31,  23,  31,   8, -30,   8,   0,   0,  16,   2, -16,   2 },
            {     0,  52,   0,  40,  18,  33, -17,  33,  32,  23, -31,  23,  31,   8, -30,   8,   0,  16,  16,   2, -16,   2 }
        },
        {
            {     0,  52,  14,  42, -13,  42,  28,  29, -27,  29,   0,  27,   0,  14,  30,   5, -29,   5,  13, -12, -13, -12 },
            {     0,  52,  20,  38, -19,  38,  32,  23, -31,  23,   0,  17,   0,   4,  30,  -5, -29,  -5,  14, -22, -13, -22 },
            {     0,  52,  20,  18, -19,  18,  32,   3, -31,   3,   0,  -3,   0, -20,  30, -29, -29, -29,  13, -42, -13, -42 },
            {     0,  52,  20,  38, -19,  38,  32,  23, -31,  23,   0,  17,   0,   0,  30,   2, -29,   2,  16,   2, -16,   2 },
            {     0,  52,  20,  38, -19,  38,  32,  23, -31,  23,   0,  29,   0,  16,  30,   2, -29,   2,  16,   2, -16,   2 }
        }
    };

    /**
     * Reads the layout that save writes. An IOException goes to the caller.
     */
    public TeamRecord( DataInputStream in ) throws IOException
    {
        try
        {
            managerName = League.readString( in );
            cityName = League.readString( in );
            teamName = League.readString( in );
            tier = in.readByte();
            leaguePosition = in.readByte();
            budgetYear = in.readInt();
            wins = in.readInt();
            seed = in.readInt();
            budget = in.readInt();

            for ( int f = 0; f < 4; f++ )
                attributes[ f ] = in.readByte();

            tacticIndex = in.readByte();

            // The count is a signed byte, so a list round-trips only with 0 to 127 ids, and each
            // id must fit in a short.
            byte leng = in.readByte();
            starterIds = new Vector( leng );
            for ( int f = 0; f < leng; f++ )
                starterIds.addElement( new Integer( in.readShort() ) );

            leng = in.readByte();
            reserveIds = new Vector( leng );
            for ( int f = 0; f < leng; f++ )
                reserveIds.addElement( new Integer( in.readShort() ) );

            points = in.readInt();
            reputation = in.readInt();
            facilities = in.readInt();

            debt = in.readInt();
            shares = in.readInt();
            dividends = in.readInt();

            youthLevel = in.readByte();
            cash = in.readInt();
            fanLevel = in.readByte();
            mood = in.readByte();
            coachLevel = in.readByte();

            morale = in.readByte();
            injuryLevel = in.readByte();
            fatigue = in.readByte();
            status = in.readByte();

            // Bytes past the stored length stay zero.
            leng = in.readByte();
            scoreHistory = new byte[ League.roundCount ];
            in.readFully( scoreHistory, 0, leng );
        }
        catch ( IOException e )
        { throw e; }
    }

    /**
     * starterIds, reserveIds and scoreHistory must be non-null here.
     */
    public void save( DataOutputStream out ) throws IOException
    {
        League.writeString( out, managerName );
        League.writeString( out, cityName );
        League.writeString( out, teamName );

        out.writeByte( tier );
        out.writeByte( leaguePosition );
        out.writeInt( budgetYear );
        out.writeInt( wins );
        out.writeInt( seed );
        out.writeInt( budget );

        for ( int f = 0; f < 4; f++ )
            out.writeByte( attributes[ f ] );

        out.writeByte( tacticIndex );

        // writeByte keeps only the low 8 bits of each count.
        out.writeByte( starterIds.size() );
        for ( int f = 0; f < starterIds.size(); f++ )
            out.writeShort( ( (Integer) starterIds.elementAt( f ) ).intValue() );

        out.writeByte( reserveIds.size() );
        for ( int f = 0; f < reserveIds.size(); f++ )
            out.writeShort( ( (Integer) reserveIds.elementAt( f ) ).intValue() );

        out.writeInt( points );
        out.writeInt( reputation );
        out.writeInt( facilities );

        out.writeInt( debt );
        out.writeInt( shares );
        out.writeInt( dividends );

        out.writeByte( youthLevel );
        out.writeInt( cash );
        out.writeByte( fanLevel );

        out.writeByte( mood );
        out.writeByte( coachLevel );
        out.writeByte( morale );
        out.writeByte( injuryLevel );
        out.writeByte( fatigue );
        out.writeByte( status );

        // The history length also goes in one byte, and the constructor reads it back as signed.
        out.writeByte( scoreHistory.length );
        out.write( scoreHistory, 0, scoreHistory.length );
    }
}
