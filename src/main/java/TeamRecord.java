/*
 * Holds one team's identity, finances, loan state, premiums, training split, tactic choice, squad
 * and listed player ids, and league record. It also holds shared price limits and the formation
 * tables. The stream constructor and save handle the same fields in the same order, so a field
 * added to one must go into the other at the same position. Strings go through League.readString
 * and League.writeString. Id lists are a count byte followed by shorts. scoreHistory is a length
 * byte and its bytes, padded to League.roundCount on load.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class TeamRecord
{
    public int stadiumCapacity;

    public String name;
    public String cityName;
    public String managerName;

    /**
     * tier minus rank, times 5000, is the base of every PlayerList score for this team.
     */
    public byte tier;
    public byte draws;
    /**
     * Written by the premium screen; it weighs most on PlayerList score 3, and drawPremium weighs
     * most on score 0.
     */
    public int winPremium;
    public int cash;

    public byte index;
    public int baseBudget;
    public int advertPrice;
    public int ticketPrice;
    public byte rank;
    public byte goalsFor;
    public byte tacticIndex;
    /**
     * 1 means the goal is winning the league; above 8 the new-league text asks the team to keep
     * permanence.
     */
    public byte targetPosition;
    public int fanBase;

    /**
     * Holds Integer ids that save writes as shorts, with the count in a single byte.
     */
    public Vector squadIds;
    public Vector listedIds;

    public int drawPremium;
    
    /**
     * Each loan adds its full repayment total, installments plus interest, to debt.
     */
    public int debt;
    /**
     * loanInstalment and loanInterest add up the per-round amounts of every loan taken.
     */
    public int loanInstalment;
    public int loanInterest;

    public byte bankruptRounds;
    public byte points;
    public byte wins;
    public byte losses;
    public byte goalsAgainst;

    public byte[] scoreHistory;
    /**
     * Entry i adds 2000 times its value to PlayerList score i before the division by 10000.
     */
    public byte[] trainingSplit = new byte[4];

    public static int maxTicketPrice = 300;
    public static int ticketPriceStep = 2;
    public static int maxAdvertPrice = 20000;
    /**
     * Percent of each loan installment that LoanScreen adds as per-round interest.
     */
    public static int interestPercent = 10;
    public static int advertPriceStep = 100;

    /**
     * Nine pairs, each summing to 100. The tactic tables below are indexed by tacticIndex;
     * computeTactic picks rows 0 to 2 and setTactic rows 3 and 4.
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
        // The catch rethrows unchanged, so a read that fails partway leaves the fields read so far
        // set and the rest at their defaults.
        try
        {
            name = League.readString( in );
            cityName = League.readString( in );
            managerName = League.readString( in );
            tier = in.readByte();
            targetPosition = in.readByte();
            fanBase = in.readInt();
            baseBudget = in.readInt();
            stadiumCapacity = in.readInt();
            ticketPrice = in.readInt();

            for ( int f = 0; f < 4; f++ )
                trainingSplit[ f ] = in.readByte();

            tacticIndex = in.readByte();

            // readByte is signed, so the count read back is in the range -128 to 127.
            byte leng = in.readByte();
            squadIds = new Vector( leng );
            for ( int f = 0; f < leng; f++ )
                squadIds.addElement( new Integer( in.readShort() ) );

            leng = in.readByte();
            listedIds = new Vector( leng );
            for ( int f = 0; f < leng; f++ )
                listedIds.addElement( new Integer( in.readShort() ) );

            advertPrice = in.readInt();
            winPremium = in.readInt();
            drawPremium = in.readInt();

            debt = in.readInt();
            loanInstalment = in.readInt();
            loanInterest = in.readInt();

            bankruptRounds = in.readByte();
            cash = in.readInt();
            points = in.readByte();
            wins = in.readByte();
            losses = in.readByte();

            goalsFor = in.readByte();
            goalsAgainst = in.readByte();
            rank = in.readByte();
            draws = in.readByte();

            // Bytes past the stored length stay zero.
            leng = in.readByte();
            // The array length comes from League.roundCount, not from the stream, so roundCount
            // must be set before loading. readFully throws EOFException if fewer than leng bytes
            // remain.
            scoreHistory = new byte[ League.roundCount ];
            in.readFully( scoreHistory, 0, leng );
        }
        catch ( IOException e )
        { throw e; }
    }

    /**
     * squadIds, listedIds and scoreHistory must be non-null here.
     */
    public void save( DataOutputStream out ) throws IOException
    {
        // Same three strings in the same order that the constructor reads them.
        League.writeString( out, name );
        League.writeString( out, cityName );
        League.writeString( out, managerName );

        out.writeByte( tier );
        out.writeByte( targetPosition );
        out.writeInt( fanBase );
        out.writeInt( baseBudget );
        out.writeInt( stadiumCapacity );
        out.writeInt( ticketPrice );

        // Always four bytes, matching the fixed-size read loop.
        for ( int f = 0; f < 4; f++ )
            out.writeByte( trainingSplit[ f ] );

        out.writeByte( tacticIndex );

        // writeByte keeps only the low 8 bits of size(), and the reader treats the byte as signed,
        // so a list of up to 127 ids round-trips.
        out.writeByte( squadIds.size() );
        for ( int f = 0; f < squadIds.size(); f++ )
            out.writeShort( ( (Integer) squadIds.elementAt( f ) ).intValue() );

        out.writeByte( listedIds.size() );
        for ( int f = 0; f < listedIds.size(); f++ )
            out.writeShort( ( (Integer) listedIds.elementAt( f ) ).intValue() );

        out.writeInt( advertPrice );
        out.writeInt( winPremium );
        out.writeInt( drawPremium );

        out.writeInt( debt );
        out.writeInt( loanInstalment );
        out.writeInt( loanInterest );

        out.writeByte( bankruptRounds );
        out.writeInt( cash );
        out.writeByte( points );

        out.writeByte( wins );
        out.writeByte( losses );
        out.writeByte( goalsFor );
        out.writeByte( goalsAgainst );
        out.writeByte( rank );
        out.writeByte( draws );

        // The whole array is written. On load it is copied into a roundCount-long array, so a
        // shorter saved history comes back zero-padded.
        out.writeByte( scoreHistory.length );
        out.write( scoreHistory, 0, scoreHistory.length );
    }
}
