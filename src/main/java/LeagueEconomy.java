import java.util.Vector;
import std.IntSqrt;
import std.Strings;

// league economy: match income, finances and the transfer market
public class LeagueEconomy
{
  static TeamRecord currentTeam;
  static int[] teamStrength;
  static int VALUE_DIVISOR= 500;

  // lists the unlisted player of best quality, if the squad is large enough
  private static void addTopPlayer(TeamRecord team)
  {
    // Lists another player only while starters minus listed players exceeds 11. For example, 16
    // starters with 4 listed gives 12, so one more is listed.
    if (team.squadIds.size()-team.listedIds.size()<=11) return;

    byte maxQuality= 0;
    Integer bestPlayer= null;

    // The loop runs down to index 1, so index 0 is never listed. Because the comparison is strict,
    // on equal quality the player with the higher index is kept.
    for (int i=team.squadIds.size()-1; i>0; i--)
    {
      Integer p= (Integer)team.squadIds.elementAt(i);
      Player2 player= League.players[p.intValue()];

      // roundsListed counts rounds spent on the market, so only players never listed before
      // qualify. Quality must be above 0.
      if ( (player.roundsListed==0) &&
	(team.listedIds.indexOf(p)==-1) &&
	(player.quality>maxQuality) )
      {
	maxQuality= player.quality;
	bestPlayer= p;
      }
    }

    if (bestPlayer!=null) team.listedIds.addElement(bestPlayer);
  }

  public static int percentageDiff(int a, int reference)
  {
    // Gives a's distance from reference as a percentage of reference. For example, a=50000 and
    // reference=100000 give -50000/1000 = -50.
    return (a-reference)/(reference/100);
  }

  private static int baseStrength(int matchIndex)
  {
    // For example, 20000/200-30 = 70. The result is never below 10.
    return Math.max( (teamStrength[matchIndex]/200)-30, 10);
  }

  private static int[] matchIncome(int matchIndex)
  {
    currentTeam= League.getHomeTeam(matchIndex);

    // The ticket count is capped at the team's stadiumCapacity.
    int strength= scaledStrength(matchIndex, baseStrength(matchIndex)),

      seats=
	Math.min( strength+MainCanvas.randomBelow(Math.max(strength/10, 1000)),
	  currentTeam.stadiumCapacity ), // ticket count
      maxAds= currentTeam.stadiumCapacity/1000;

    ticketPriceFor(strength);
    int ads= Math.max( Math.min(
	maxAds*(teamStrength[matchIndex]+(ticketPriceFor(strength)-currentTeam.advertPrice)*2500/2000)/20000,
	maxAds ), 1);

    // Returns {ticket income, advertising income}.
    return new int[] { seats*currentTeam.ticketPrice*30/100, ads*currentTeam.advertPrice*50/100 };
  }

  private static int winChance(TeamRecord home, TeamRecord away, int matchType)
  {
    int a= matchType*2000+
      (20-home.rank)*2000+
      (20-home.tier)*2000+
      (home.tier-home.rank)*2000,
      b= matchType*2000+
      (20-away.rank)*2000+
      (20-away.tier)*2000+
      (away.tier-away.rank)*2000;

    // Home figures are weighted 70 and away figures 30.
    return IntSqrt.sqrt(a*(70*home.fanBase/2000)+
      b*(30*away.fanBase/2000));
  }

  private static int ticketPriceFor(int demand)
  {
    // For example, a demand of 16000 (below stadiumCapacity) gives 3000+16000*250/2000 = 5000.
    return 3000+Math.min(demand, currentTeam.stadiumCapacity)*250/2000;
  }

  private static int teamStrengthPercent(TeamRecord team)
  {
    int attack= TeamRecord.splitTable[team.tacticIndex][0]*1000+
      (team.trainingSplit[0]+team.trainingSplit[1]+(team.trainingSplit[2]>>1))*1000+
      team.drawPremium;

    // Gives attack as a percentage of attack plus defence. trainingSplit[2] counts half to each side.
    return (attack*100)/(attack+
      (TeamRecord.splitTable[team.tacticIndex][1]*1000+
      ((team.trainingSplit[2]>>1)+team.trainingSplit[3])*1000+
      team.winPremium)); // attack percentage
  }

  private static int teamRating(TeamRecord team)
  {
    // Sums quality+speed of the first 11 players, minus 1000. The result is clamped at 0 before the
    // tier/rank term, which can still make it negative.
    int value= -1000;

    for (int n=0; n<11; n++)
    {
      Player2 p= League.getPlayerAt(team, n);
      value+= p.quality+p.speed;
    }

    value+= team.drawPremium/150;
    value+= team.winPremium/300;

    if (value<0) value= 0;

    return value+(team.tier-team.rank)*8;
  }

  private static int scaledStrength(int matchIndex, int teamProb)
  {
    // Never below 1.
    return Math.max(currentTeam.stadiumCapacity*(teamStrength[matchIndex]/200+
        (teamProb-currentTeam.ticketPrice))/100,
        1);
  }

  public static int squadValue(TeamRecord team)
  {
    int value= 0;

    Vector squadIds= team.squadIds;

    for (int s=0; s<squadIds.size(); s++)
    {
      Player2 player= League.getPlayerAt(team, s);
      // Counts the whole squad, not just the first 11. It is charged as a weekly cost in
      // updateFinances.
      value+= player.price/VALUE_DIVISOR;
    }

    return value;
  }

  // finds another player of the same team with the same shirt number,
  // or the player itself if there is none
  private static Player2 findSameNumberPlayer(Player2 who)
  {
    TeamRecord team= League.teams[who.teamIndex];

    for (int s=0; s<team.squadIds.size(); s++)
    {
      Player2 player= League.getPlayerAt(team, s);
      if ( (player!=who) && (player.number==who.number) ) return player;
    }

    return who;
  }

  public static void updateFinances(int eventChoice)
  {
    League.ticketIncome= 0;
    League.advertIncome= 0;
    League.transferSpending= 0;
    League.premiumsPaid= 0;
    League.miscExpenses= 0;

    for (int m=0; m<League.matchesPerRound; m++)
    {
      TeamRecord home= League.getHomeTeam(m), away= League.getAwayTeamOf(m);
      int[] moneyMade= matchIncome(m);

      int awayVal= squadValue(away), homeVal= squadValue(home);
      // The home team takes both ticket and advertising income. Both teams pay squad value plus
      // loanInstalment and loanInterest.
      home.cash+= moneyMade[0]+moneyMade[1]-homeVal-
          home.loanInstalment-home.loanInterest;
      away.cash+= -awayVal-away.loanInstalment-away.loanInterest;

      // keep the user team's figures
      if (home.index==League.userTeam)
      {
        League.ticketIncome= moneyMade[0];
        League.advertIncome= moneyMade[1];
        League.salaries= homeVal;
      }
      else
      if (away.index==League.userTeam)
        League.salaries= awayVal;
    }

    TeamRecord userTeam= League.teams[League.userTeam];

    // Choice 2 pays winPremium and choice 1 pays drawPremium. Both are cleared afterwards either
    // way.
    if (eventChoice==2)
    {
      League.premiumsPaid+= userTeam.winPremium;
      userTeam.cash-= userTeam.winPremium;
    }

    if (eventChoice==1)
    {
      League.premiumsPaid+= userTeam.drawPremium;
      userTeam.cash-= userTeam.drawPremium;
    }

    userTeam.winPremium= 0;
    userTeam.drawPremium= 0;

    League.loanIncome= 0;
    // loanInstalment plus loanInterest is the weekly repayment. Once the debt reaches zero, the repayments
    // stop.
    League.loanRepayment= userTeam.loanInstalment+userTeam.loanInterest;
    userTeam.debt-= League.loanRepayment;
    if (userTeam.debt<=0)
    {
      userTeam.loanInstalment= 0;
      userTeam.loanInterest= 0;
      userTeam.debt= 0;
    }
  }

  // moves a teammate sharing the player's shirt number to a number no one else has
  public static void reorderPlayer(Player2 who)
  {
    Player2 top= findSameNumberPlayer(who);
    if (top!=who)
    {
      // For example, a number 3 already used by a teammate becomes 14, then 15 if 14 is
      // also taken.
      top.number+= 11;

      // step until the value is unique
      while (findSameNumberPlayer(top)!=top) top.number++;
    }
  }

  public static void removePlayerFromTeam(Integer id)
  {
    Player2 player= League.players[id.intValue()];
    TeamRecord team= League.teams[player.teamIndex];
    Vector squadIds= team.squadIds;

    int index= squadIds.indexOf(id);
    // A leaving starter is replaced first by a player at index 11 or above with the same position,
    // otherwise by the one at index 11. The replacement is moved into the starter's slot before
    // the starter is removed, so the first 11 stay filled.
    if (index<11) // a starter?
    {
      Integer playerSlot;
      int nextSlot= 11;

      for (int s=11; s<squadIds.size(); s++)
      {
        Player2 subst= League.getPlayerAt(team, s);
        if (subst.position==player.position)
        {
          nextSlot= s;
          break;
        }
      }

      playerSlot= (Integer)squadIds.elementAt(nextSlot);
      squadIds.removeElement(playerSlot);
      squadIds.insertElementAt(playerSlot, squadIds.indexOf(id));
    }

    squadIds.removeElement(id);
    team.listedIds.removeElement(id);
  }

  public static void updateMarket()
  {
    int diff, minDiff;
    League.transferIncome= 0;
    League.cashBefore= League.teams[League.userTeam].cash;

    for (int m=0; m<League.matchesPerRound; m++)
    {
      currentTeam= League.getHomeTeam(m);
      teamStrength[m]=
        winChance(currentTeam, League.getAwayTeamOf(m), League.getMatchType(m));

      // Prices change only for CPU home teams. The user's own settings are kept.
      if (currentTeam.index!=League.teams[League.userTeam].index)
      {
        // random change of less than a tenth either way
        int baseStrength= baseStrength(m);
        // nextInt()%(x/10) ranges from -(x/10-1) to x/10-1. For example, a base of 50 gives ±4.
        // Since baseStrength is at least 10, the divisor is at least 1.
        currentTeam.ticketPrice= baseStrength+MainCanvas.random.nextInt()%(baseStrength/10);
        baseStrength= ticketPriceFor(scaledStrength(m, baseStrength));
        currentTeam.advertPrice= baseStrength+MainCanvas.random.nextInt()%(baseStrength/10);
      }
    }

    for (int t=0; t<League.teamCount; t++)
    {
      TeamRecord team= League.teams[t];

      diff= percentageDiff(team.cash, team.baseBudget);

      if (team.index!=League.teams[League.userTeam].index) // cpu?
      {
        // For example, diff -60 gives 3 players to list. The target is clamped to 1..5.
        int debtLevel= -diff/20;
        minDiff= Math.max(Math.min(debtLevel, 5), 1);

        // the deeper in debt, the more players are listed for sale
        if (team.listedIds.size()<minDiff)
          addTopPlayer(team);
        // too many listed: drop the last one
        else
        if (team.listedIds.size()>minDiff+1)
          team.listedIds.removeElementAt(team.listedIds.size()-1);

        // Discount of 0..60%. For example, debtLevel 7 gives 20%, and 11 or more gives 60%.
        minDiff= Math.max(Math.min( (debtLevel-5)*10, 60), 0);

        // listed players: withdrawn after too many rounds, otherwise discounted
        for (int m=0; m<team.listedIds.size(); m++)
        {
          Player2 player= League.players[((Integer)team.listedIds.elementAt(m)).intValue()];

          // After MAX_DAYS_ON_MARKET rounds the player is withdrawn and another is listed. m--
          // keeps the next element from being skipped.
          if (++player.roundsListed>=Player2.MAX_DAYS_ON_MARKET)
          {
            team.listedIds.removeElementAt(m);
            m--;
            addTopPlayer(team);
          }
          else
            player.price= (player.baseValue/100)*(100-minDiff);
        }

        if ( MainCanvas.chance(10, 100) ) // try a purchase?
        {
          Vector buySquad= League.getTransferable(team.index);
          Integer bestCandidate= null;
          int ratio;
          int maxRatio= 0;
          Player2 candidate, subst;
          int slot= 0;

          for (int s=0; s<buySquad.size(); s++)
          {
            Integer p= (Integer)buySquad.elementAt(s);
            candidate= League.players[p.intValue()];

            // Skips buys that would leave cash at or below about 40% of baseBudget.
            if (percentageDiff(team.cash-candidate.price, team.baseBudget)<=-60) continue; // not enough money

            for (int sub=0; sub<11; sub++)
            {
              subst= League.getPlayerAt(team, sub);
              if ( (subst.position==candidate.position) &&
                (candidate.quality > subst.quality) )
              {
                // Among candidates of better quality than a same-position player in the first 11,
                // the highest price per quality point wins.
                ratio= candidate.price/(int)candidate.quality;
                if (ratio>maxRatio) // best buying ratio?
                {
                  slot= sub;
                  maxRatio= ratio;
                  bestCandidate= p;
                }
              }
            }
          }

          if (bestCandidate!=null) // remove, buy, organize and notify
          {
            Vector squadIds= team.squadIds;

            // fill space (if needed)
            if (squadIds.size()==League.maxSquadSize)
            {
              Integer toRemove= (Integer)squadIds.elementAt(squadIds.size()-1);
              squadIds.removeElement(toRemove);
              team.listedIds.removeElement(toRemove);
            }

            Integer dropped= (Integer)squadIds.elementAt(slot);

            // swap players properly
            squadIds.removeElementAt(slot);
            squadIds.insertElementAt(bestCandidate, slot); // insert bought player
            squadIds.addElement(dropped); // add replaced

            // effective money transfer
            Player2 player= League.players[bestCandidate.intValue()];
            TeamRecord seller= League.teams[player.teamIndex];
            seller.cash+= player.price;
            team.cash-= player.price;

            // Must run before teamIndex changes, because it removes the id from the seller's lists
            // found through teamIndex.
            removePlayerFromTeam(bestCandidate);
            player.teamIndex= (byte)team.index;
            // Runs after the move, so the shirt number is made unique within the buying team.
            reorderPlayer(player);

            if (seller.index==League.userTeam)
            {
              MainCanvas.news.addNews(
                new NewsItem((byte)0, League.round,
                Strings.format("a LEAVES THE TEAM!", new Object[] { player.name }),
                Strings.format(
                  "YOUR PLAYER\n"+
                  "a HAS BEEN BOUGHT\n"+
                  "BY b FOR\n"+
                  " c EUROS.",
                new Object[] {
                  player.name,
                  team.name,
                  Strings.groupThousands(player.price)})), true);
              // Adds up only the user team's sales for the weekly balance.
              League.transferIncome+= player.price;
            }
            else
            {
              MainCanvas.news.addNews(
                new NewsItem((byte)1, League.round,
                Strings.format("a SWITCH TEAMS.", new Object[] { player.name }),
                Strings.format(
                  "a LEAVES\n"+
                  " b TEAM A JOINS\n"+
                  " c FOR\n"+
                  " d EUROS.",
                new Object[] {
                  player.name, seller.name,
                  team.name, Strings.groupThousands(player.price)})), true);
            }
          }
        }
      }
      else
      if (diff<-100) // bankruptcy?
      {
        team.bankruptRounds++;

        String topic= "BANKRUPTCY RISK!!!", msg;

        switch (team.bankruptRounds)
        {
          case 1:
            msg=
            "THE CLUB HAS REACHED A FRAGILE\n"+
            "ECONOMIC SITUATION\n"+
            "ADMINISTRATION COUNCIL\n"+
            "IS STARTING TO GET WORRIED.";
          break;

          case 2: case 3:
            msg= Strings.format(
              "THE CLUB IS GOING THROUGH\n"+
              "A BAD ECONOMIC SITUATION FOR\n"+
              "a ROUNDS.\n"+
              "ADMINISTRATION COUNCIL\n"+
              "IS WORRIED.",
            new Object[] { new Integer( team.bankruptRounds  ) });
          break;

          // Four or more such rounds end the game.
          default:
            topic= "YOU HAS BEEN FIRED!!!";
            msg= Strings.format(
              "AFTER a ROUNDS IN A BAD\n"+
              "ECONOMIC SITUATION THE CLUB\n"+
              "IS IN BANKRUPTCY\n"+
              "AND THE ADMINISTRATION COUNCIL\n"+
              "HAS DECIDED TO FIRE YOU.",
            new Object[] { new Integer( team.bankruptRounds  ) });
            MainCanvas.gameOver= true; // the manager is fired
          break;
        }

        MainCanvas.news.addNews(
          new NewsItem((byte)0, League.round,
          topic, msg), true);
      }
      else
        team.bankruptRounds= 0;
    }
  }

  // randomly adds players of each team to its vector
  public static void generateBids(TeamRecord first, TeamRecord second,
      Vector[] final1, int toStart)
  {
    // The loop runs numBids+1 times. For example, toStart 25 gives 3, so 4 rounds.
    int numBids= toStart/10+1;

    Player2 p;

    int firstRating= teamRating(first)+50,
      firstAttack= teamStrengthPercent(first),
      firstDefense= 100-firstAttack,
      chance4= firstAttack*firstRating,
      chance5= firstDefense*firstRating;

    int secondRating= teamRating(second),
      secondAttack= teamStrengthPercent(second),
      secondDefense= 100-secondAttack,
      chance2= secondAttack*secondRating,
      chance3= secondDefense*secondRating;

    for (int r=0; r<=numBids; r++)
    {
      // The 300000 base plus up to 20000 random keeps each per-round chance small.
      int chance1= chance5+chance2+MainCanvas.randomBelow(20000)+300000,
        teamWeight= chance3+chance4+MainCanvas.randomBelow(20000)+300000;

      if (MainCanvas.chance(chance5, chance1))
      {
        // Picks only from positions 5 to 10 of the first team.
        p= League.getPlayerAt(first, 5+MainCanvas.randomBelow(6));
        final1[0].addElement(p);
      }

      if (MainCanvas.chance(chance3, teamWeight))
      {
        p= League.getPlayerAt(second, 5+MainCanvas.randomBelow(6));
        final1[1].addElement(p);
      }
    }
  }
}
