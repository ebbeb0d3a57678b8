/*
 * Holds the league as static state: teams, players, fixtures, the user's team and the season's
 * money totals. load reads these from a stream, then rebuilds derived data (team indices, ranks,
 * player team links and the transfer pool) and ranks the teams. save writes the same fields back
 * in the same order. rankTeams orders teamOrder by teamScore, and the build methods turn this
 * state into TextModel grids for the squad, transfer, league table, fixture and news screens. load
 * must run before the other methods, because it creates transferPool and teamOrder.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import std.Strings;
import std.TextModel;

public class League
{
    public static int maxSquadSize;
    public static int teamCount;
    public static int maxListed;
    public static int ticketIncome;
    public static int advertIncome;
    public static byte userTeam;
    public static Player2[] players;
    public static TeamRecord[] teams;
    /**
     * Indexed as [round][match][k]: k 0 is the home team index, 1 the away team index and 2 the
     * value getMatchType returns.
     */
    public static int[][][] fixtures;
    /**
     * A single row that maps each team index to the frame of the same number, built in load.
     */
    public static byte[][] flagFrames;
    public static int salaries;
    public static int premiumsPaid;
    public static int transferSpending;
    public static int cashBefore;
    public static int loanIncome;
    public static int loanRepayment;
    public static int miscExpenses;
    /**
     * Integer player indices in one Vector, refilled by both load and getTransferable.
     */
    public static Vector transferPool;
    public static byte round;
    /**
     * Derived in load as 2 * (teamCount - 1), and used by save as the number of fixture rounds to
     * write.
     */
    public static int roundCount;
    public static int matchesPerRound;
    public static int substitutionsAllowed;
    public static int transferIncome;
    /**
     * The match slot within the current round where the user's team plays, set by selectRound.
     */
    public static byte selectedIndex;
    /**
     * Team indices in table order once rankTeams has run, with slot 0 the leader.
     */
    public static byte[] teamOrder;

    /**
     * Selection sort of teamOrder into descending teamScore. Each pass moves the lowest remaining
     * score to slot i, so teamOrder[0] ends up as the leader. Each team's rank is set to its
     * table position. On a tie the strict comparison keeps the higher-indexed team in place.
     */
    public static void rankTeams()
    {
        for (byte i = (byte)(teamCount - 1); i > 0; i--)
        {
            byte minIdx = i;
            int minVal = teamScore(teamOrder[minIdx]);
            for (byte j = (byte)(i - 1); j >= 0; j--)
                if (teamScore(teamOrder[j]) < minVal)
                {
                    minIdx = j;
                    minVal = teamScore(teamOrder[minIdx]);
                }

            byte tmp = teamOrder[i];
            teamOrder[i] = teamOrder[minIdx];
            teamOrder[minIdx] = tmp;
            teams[teamOrder[i]].rank = i;
        }

        // The loop stops at i = 1, so the team left in slot 0 gets rank 0 here.
        teams[teamOrder[0]].rank = 0;
    }

    /**
     * Tiered key over the fields buildRoundTable labels Pts, W, L, F and A: Pts ranks above W
     * minus L, which ranks above F minus A. Shift binds looser than minus, so the middle term is
     * (wins - losses) << 8. Example: 10, 3, 1, 12, 5 gives 655360 + 512 + 7 = 655879. The
     * tiers stay apart only while each lower difference is within -255..255.
     */
    private static int teamScore(int t)
    {
        return (teams[t].points << 16)
             + (teams[t].wins - teams[t].losses << 8)
             + teams[t].goalsFor
             - teams[t].goalsAgainst;
    }

    public static int countTransferable()
    {
        // getTransferable clears and refills the same Vector, so the shared pool is kept. It needs
        // load to have created that Vector first.
        transferPool  = getTransferable(userTeam);
        return transferPool.size();
    }

    public static Vector getTransferable(int userTeam)
    {
        // Collects other teams' listed ids in team order, stops at 40 entries and skips the user's
        // team, unlike the pool load builds.
        transferPool.removeAllElements();
        for (int i = 0; i < League.teamCount; i++)
        {
            if (i == userTeam)
                continue;

            Vector available = League.teams[i].listedIds;
            for (int j = 0; j < available.size(); j++)
            {
                transferPool.addElement(available.elementAt(j));
                if (transferPool.size() == 40)
                {
                    return transferPool;
                }
            }
        }

        return transferPool;
    }

    /**
     * squadIds holds Integer indices into players.
     */
    public static Player2 getPlayerAt(TeamRecord formation, int idx) {
        return players[((Integer)formation.squadIds.elementAt(idx)).intValue()];
    }

    /**
     * The items, columnWidths and columnAnchors arrays each hold one entry per column, in the same order as the
     * cells of each grid row.
     */
    public static TextModel buildSquadTable()
    {
        TextModel tm = new TextModel();
        tm.source = "Team".toUpperCase();
        byte numCols = 7;
        tm.items = new String[] {
            "N", "PLAYER", "DEM", "SPD", "STR", "QTY", "AGE"
        };
        tm.columnWidths = new byte[]
        {
            2, 8, 3, 3, 3, 3, 3
        };
        tm.columnAnchors = new byte[]
        {
            24, 20, 20, 24, 24, 24, 24
        };

        TeamRecord team = teams[userTeam];
        Vector pl = team.squadIds;
        // One row per squad entry in squadIds order, with each row's cell count equal to the
        // number of headers.
        tm.grid = new Object[pl.size()][numCols];
        for (int i = 0; i < pl.size(); i++)
        {
            Player2 p = players[((Integer)pl.elementAt(i)).intValue()];
            Object[] row = tm.grid[i];
            row[0] = new Integer(p.number);
            row[1] = p.name.toUpperCase();
            // positionNames has four entries, so position must be 0..3.
            row[2] = Tables.positionNames[p.position];
            row[3] = new Integer(p.speed);
            row[4] = new Integer(p.strength);
            row[5] = new Integer(p.quality);
            row[6] = new Integer(p.age);
        }
        tm.font = MainCanvas.smallFont;
        return tm;
    }

    public static TextModel buildTransferTable()
    {
        TextModel tm = new TextModel();
        // The title shows the user's cash grouped by thousands.
        tm.source = "AVAILABLE CREDIT " + Strings.groupThousands(teams[userTeam].cash) + "$";
        byte numCols = 8;
        tm.items = new String[] {
            "PLAYER", "PRICE", "TEAM", "DEM", "SPD", "STR", "QTY", "AGE"
        };
        tm.columnWidths = new byte[]
        {
            8, 7, 8, 3, 3, 3, 3, 3
        };
        tm.columnAnchors = new byte[]
        {
            20, 24, 20, 20, 24, 24, 24, 24
        };

        // Rows come from transferPool as last filled. After load it holds every team's listed ids,
        // including the user's, with no cap. countTransferable rebuilds it without the user's team
        // and caps it at 40.
        tm.grid = new Object[transferPool.size()][numCols];
        for (int i = 0; i < transferPool.size(); i++)
        {
            Player2 p = players[((Integer)transferPool.elementAt(i)).intValue()];
            Object[] row = tm.grid[i];
            row[0] = p.name.toUpperCase();
            row[1] = Strings.formatScore(p.price).toUpperCase();
            // teamIndex is set in load from squadIds, so it names the team whose squad holds the
            // player.
            TeamRecord team = teams[p.teamIndex];
            row[2] = team.name.toUpperCase();
            row[3] = Tables.positionNames[p.position];
            row[4] = new Integer(p.speed);
            row[5] = new Integer(p.strength);
            row[6] = new Integer(p.quality);
            row[7] = new Integer(p.age);
        }
        tm.font = MainCanvas.smallFont;
        return tm;
    }

    /**
     * The user's squad with its asking prices. SellPlayersScreen rewrites the price cell, column 1.
     */
    public static TextModel buildTransferListTable()
    {
        TextModel tm = new TextModel();
        tm.source = "TRANSFERABLE PLAYERS";
        byte numCols = 5;
        tm.items = new String[] {
            "PLAYER", "PRICE", "DEM", "SPD", "QTY"
        };
        tm.columnWidths = new byte[]
        {
            8, 7, 3, 3, 3
        };
        tm.columnAnchors = new byte[]
        {
            20, 24, 20, 24, 24
        };

        // Every squad member gets a row, whether or not its id is in listedIds.
        Vector pl = teams[userTeam].squadIds;
        tm.grid = new Object[pl.size()][numCols];
        for (int i = 0; i < pl.size(); i++)
        {
            Player2 p = players[((Integer)pl.elementAt(i)).intValue()];
            Object[] row = tm.grid[i];
            row[0] = p.name.toUpperCase();
            row[1] = Strings.formatScore(p.price).toUpperCase();
            row[2] = Tables.positionNames[p.position];
            row[3] = new Integer(p.speed);
            row[4] = new Integer(p.quality);
        }
        tm.font = MainCanvas.smallFont;
        return tm;
    }

    public static TextModel buildRoundTable()
    {
        TextModel tm = new TextModel();
        // round counts from 0, so the title shows it plus one.
        tm.source = new StringBuffer().append("Round".toUpperCase()).append(" ").append((int)(round + 1)).toString();
        byte numCols = 8;
        tm.items = new String[] {
            "Pos", "TEAM", "Pts", "P", "W", "L", "F", "A"
        };
        tm.columnWidths = new byte[]
        {
            2, 8, 2, 2, 2, 2, 2, 2
        };
        tm.columnAnchors = new byte[]
        {
            24, 20, 24, 24, 24, 24, 24, 24
        };

        // Rows follow teamOrder, so the table is ordered only after rankTeams has run.
        tm.grid = new Object[teamCount][numCols];
        for (int i = 0; i < teamCount; i++)
        {
            TeamRecord team = teams[teamOrder[i]];
            Object[] row = tm.grid[i];
            row[0] = new Integer(1 + i);
            row[1] = team.name.toUpperCase();
            row[2] = new Integer(team.points);
            // Played is W plus L plus draws.
            row[3] = new Integer(team.wins + team.losses + team.draws);
            row[4] = new Integer(team.wins);
            row[5] = new Integer(team.losses);
            row[6] = new Integer(team.goalsFor);
            row[7] = new Integer(team.goalsAgainst);
        }
        tm.font = MainCanvas.smallFont;
        return tm;
    }

    public static TeamRecord getFixtureHome(int fixture, int i)
    {
        // Fixture entries are indices into teams.
        return teams[fixtures[fixture][i][0]];
    }

    public static TeamRecord getHomeTeam(int i)
    {
        return getFixtureHome(round, i);
    }

    public static TeamRecord getCurrentHome()
    {
        // Uses the current round and the user's match slot from selectRound.
        return getFixtureHome(round, selectedIndex);
    }

    public static TeamRecord getAwayTeam(int fixture, int i)
    {
        return teams[fixtures[fixture][i][1]];
    }

    public static TeamRecord getAwayTeamOf(int i)
    {
        return getAwayTeam(round, i);
    }

    public static TeamRecord getCurrentAway()
    {
        return getAwayTeam(round, selectedIndex);
    }

    public static int getMatchType(int i)
    {
        // The third entry of match i in the current round.
        return fixtures[round][i][2];
    }

    public static TextModel buildFixtureTable(int idx)
    {
        TextModel tablrm = new TextModel();
        tablrm.source = new StringBuffer().append("Round".toUpperCase()).append(" ").append((int)(idx + 1)).toString();
        byte numCols = 4;
        tablrm.items = new String[] {
            "LOCAL", "", "", "VISITOR"
        };
        tablrm.columnWidths = new byte[]
        {
            8, 2, 2, 8
        };
        tablrm.columnAnchors = new byte[]
        {
            24, 24, 20, 20
        };

        // Each side's cell reads its own scoreHistory at the same round index.
        tablrm.grid = new Object[matchesPerRound][numCols];
        for (int i = 0; i < matchesPerRound; i++)
        {
            TeamRecord home = teams[fixtures[idx][i][0]];
            TeamRecord away = teams[fixtures[idx][i][1]];
            Object[] row = tablrm.grid[i];
            row[0] = home.name.toUpperCase();
            row[1] = new Integer(home.scoreHistory[idx]);
            row[2] = new Integer(away.scoreHistory[idx]);
            row[3] = away.name.toUpperCase();
        }
        tablrm.font = MainCanvas.smallFont;
        return tablrm;
    }

    /**
     * index holds each team's own index (set in load), so this finds the match the user's team
     * plays in. If no match has the user's team, selectedIndex keeps its previous value.
     */
    public static void selectRound(int idx) {
        
        round = (byte)idx;
        TeamRecord user = teams[userTeam];
        int games = matchesPerRound;
        // Stops at the first match in the round that involves the user's team.
        for (byte i = 0; i < games; i++)
        {
            TeamRecord home = teams[fixtures[idx][i][0]];
            TeamRecord away = teams[fixtures[idx][i][1]];
            if (home.index == user.index || away.index == user.index)
            {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * One row per news item in news. The first column shows its round plus one.
     */
    public static TextModel buildNewsTable()
    {
        TextModel tm = new TextModel();
        tm.source = "Premier division".toUpperCase();
        byte numCols = 2;
        tm.items = new String[] {
            "R.", "News".toUpperCase()
        };
        tm.columnWidths = new byte[]
        {
            2, 17
        };
        tm.columnAnchors = new byte[]
        {
            24, 20
        };

        // One row per stored news item, in stored order.
        int rows = MainCanvas.news.size();
        tm.grid = new Object[rows][numCols];
        for (int i = 0; i < rows; i++)
        {
            NewsItem ni = (NewsItem)MainCanvas.news.elementAt(i);
            Object[] row = tm.grid[i];
            row[0] = new Integer(1 + ni.round);
            row[1] = ni.headline;
        }
        tm.font = MainCanvas.smallFont;
        return tm;
    }


    /**
     * Read order must mirror save field for field. An IOException goes to the caller before the
     * rebuild below runs.
     */
    public static void load(DataInputStream in) throws IOException
    {
        int i;
        try
        {
            // teamCount is read as a signed byte.
            teamCount = (int)in.readByte();
            League.flagFrames = new byte[1][teamCount];
            for (i = 0; i < teamCount; i++)
            {
                League.flagFrames[0][i] = (byte)i;
            }

            // Shift binds looser than minus: 20 teams give roundCount (20 - 1) << 1 = 38 and
            // matchesPerRound 10. An odd count rounds down, so 5 teams give 2 matches per round.
            League.roundCount = teamCount - 1 << 1;
            League.matchesPerRound = teamCount >> 1;
            LeagueEconomy.teamStrength = new int[League.matchesPerRound];
            League.teams = new TeamRecord[teamCount];
            for (i = 0; i < teamCount; i++)
            {
                // Each TeamRecord and Player2 reads its own fields from the stream in turn.
                League.teams[i] = new TeamRecord(in);
            }

            int numPlayers = in.readShort();
            League.players = new Player2[numPlayers];
            for (i = 0; i < numPlayers; i++) {
                League.players[i] = new Player2(in);
            }

            // The round count comes from the stream, not from roundCount. save writes roundCount
            // here, so the two agree for data written by save.
            int numRounds = (int)in.readByte();
            League.fixtures = new int[numRounds][League.matchesPerRound][3];
            for (int fixIdx = 0; fixIdx < numRounds; fixIdx++)
            {
                for (int matchIdx = 0; matchIdx < League.matchesPerRound; matchIdx++)
                {
                    League.fixtures[fixIdx][matchIdx][0] = in.readByte();
                    League.fixtures[fixIdx][matchIdx][1] = in.readByte();
                    League.fixtures[fixIdx][matchIdx][2] = in.readByte();
                }
            }

            maxSquadSize = in.readByte();
            maxListed = in.readByte();
            substitutionsAllowed = in.readByte();
            Player2.MAX_DAYS_ON_MARKET = (int)in.readByte();
            TeamRecord.maxTicketPrice = in.readInt();
            TeamRecord.ticketPriceStep = in.readInt();
            TeamRecord.maxAdvertPrice = in.readInt();
            TeamRecord.advertPriceStep = in.readInt();
            TeamRecord.interestPercent = in.readInt();
            round = in.readByte();
            userTeam = in.readByte();
            selectedIndex = in.readByte();
            ticketIncome = in.readInt();
            advertIncome = in.readInt();
            transferIncome = in.readInt();
            salaries = in.readInt();
            premiumsPaid = in.readInt();
            transferSpending = in.readInt();
            cashBefore = in.readInt();
            loanIncome = in.readInt();
            loanRepayment = in.readInt();
            miscExpenses = in.readInt();
            int newsCount = in.readInt();
            // News is cleared before the stored items are added, so loading replaces the news
            // rather than appending to it.
            MainCanvas.news.clearNews();
            for (i = 0; i < newsCount; i++)
            {
                MainCanvas.news.addNews(new NewsItem(in), false);
            }
        }
        catch (IOException ioe)
        {
            throw ioe;
        }

        // Derived state, rebuilt only after every field has been read.
        teamOrder = new byte[teamCount];
        transferPool = new Vector();
        for (i = 0; i < teamCount; i++)
        {
            TeamRecord team = teams[i];
            // selectRound relies on each team's own index.
            teams[i].index = (byte)i;
            // The initial table order is team index order, which rankTeams then sorts.
            teams[i].rank = teamOrder[i] = (byte)i;
            Vector pids = team.squadIds;
            int j;
            for (j = 0; j < pids.size(); j++) {
                int pid = ((Integer)pids.elementAt(j)).intValue();
                // A player listed in more than one squad ends up with the last such team's index.
                players[pid].teamIndex = (byte)i;
            }
            pids = team.listedIds;
            for (j = 0; j < pids.size(); j++)
            {
                // The pool gets every team's listed ids, the user's included, with no cap.
                transferPool.addElement(pids.elementAt(j));
            }
        }
        rankTeams();
    }

    public static String readString(DataInputStream in) throws IOException
    {
        StringBuffer sb = new StringBuffer();
        // The length is a signed byte, so only strings of 0..127 characters read back; a negative
        // length reads nothing. Each byte becomes one char.
        byte len = in.readByte();
        for (byte i = 0; i < len; i++)
        {
            sb.append((char)in.readByte());
        }
        return sb.toString();
    }

    /**
     * Field order must match load exactly. An IOException goes to the caller.
     */
    public static void save(DataOutputStream out) throws IOException
    {
        int i;
        try
        {
            out.writeByte(League.teamCount);
            for (i = 0; i < League.teamCount; i++)
            {
                League.teams[i].save(out);
            }
            out.writeShort(League.players.length);
            for (i = 0; i < League.players.length; i++) {
                League.players[i].write(out);
            }
            // Writes roundCount as the round count, so fixtures must hold at least that many
            // rounds.
            out.writeByte(League.roundCount);
            for (i = 0; i < League.roundCount; i++)
            {
                for (int j = 0; j < League.matchesPerRound; j++)
                {
                    out.writeByte(League.fixtures[i][j][0]);
                    out.writeByte(League.fixtures[i][j][1]);
                    out.writeByte(League.fixtures[i][j][2]);
                }
            }
            out.writeByte(maxSquadSize);
            out.writeByte(maxListed);
            out.writeByte(substitutionsAllowed);
            out.writeByte((int)Player2.MAX_DAYS_ON_MARKET);
            out.writeInt(TeamRecord.maxTicketPrice);
            out.writeInt(TeamRecord.ticketPriceStep);
            out.writeInt(TeamRecord.maxAdvertPrice);
            out.writeInt(TeamRecord.advertPriceStep);
            out.writeInt(TeamRecord.interestPercent);
            out.writeByte(round);
            out.writeByte(userTeam);
            out.writeByte(selectedIndex);
            out.writeInt(ticketIncome);
            out.writeInt(advertIncome);
            out.writeInt(transferIncome);
            out.writeInt(salaries);
            out.writeInt(premiumsPaid);
            out.writeInt(transferSpending);
            out.writeInt(cashBefore);
            out.writeInt(loanIncome);
            out.writeInt(loanRepayment);
            out.writeInt(miscExpenses);
            // The news count is written as an int, matching readInt in load.
            int newsCount = MainCanvas.news.size();
            out.writeInt(newsCount);
            for (i = 0; i < newsCount; i++)
            {
                NewsItem ni = (NewsItem)MainCanvas.news.elementAt(i);
                ni.writeTo(out);
            }
        }
        catch (IOException ioe)
        {
            throw ioe;
        }

    }

    public static void writeString(DataOutputStream out, String s) throws IOException
    {
        // writeByte keeps only the low 8 bits of the length and of each char, and readString reads
        // them back as signed bytes.
        int len = s.length();
        out.writeByte(len);
        for (int i = 0; i < len; i++)
        {
            out.writeByte(s.charAt(i));
        }
    }
}
