import java.util.Vector;
import std.IntSqrt;
import std.Strings;

// league economy: match income, finances and the transfer market
public class LeagueEconomy
{
  static TeamRecord currentTeam;
  static int[] teamStrength;
  static int VALUE_DIVISOR= 500;

  // lists the unlisted player in best form, if the squad is large enough
  private static void addTopPlayer(TeamRecord team)
  {
    // Lists another player only while starters minus listed players exceeds 11. For example, 16
    // starters with 4 listed gives 12, so one more is listed.
    if (team.starterIds.size()-team.reserveIds.size()<=11) return;

    byte maxForm= 0;
    Integer bestPlayer= null;

    // The loop runs down to index 1, so index 0 is never listed. Because the comparison is strict,
    // on equal form the player with the higher index is kept.
    for (int i=team.starterIds.size()-1; i>0; i--)
    {
      Integer p= (Integer)team.starterIds.elementAt(i);
      Player2 player= League.players[p.intValue()];

      // yellowCards counts rounds spent on the market, so only players never listed before
      // qualify. Form must be above 0.
      if ( (player.yellowCards==0) &&
	(team.reserveIds.indexOf(p)==-1) &&
	(player.form>maxForm) )
      {
	maxForm= player.form;
	bestPlayer= p;
      }
    }

    if (bestPlayer!=null) team.reserveIds.addElement(bestPlayer);
  }

  public static int percentageDiff(int a, int form)
  {
    // Gives a's distance from form as a percentage of form. For example, a=50000 and form=100000
    // give -50000/1000 = -50.
    return (a-form)/(form/100);
  }

  private static int baseStrength(int matchIndex)
  {
    // For example, 20000/200-30 = 70. The result is never below 10.
    return Math.max( (teamStrength[matchIndex]/200)-30, 10);
  }

  private static int[] matchIncome(int matchIndex)
  {
    currentTeam= League.getHomeTeam(matchIndex);

    // The ticket count is capped at the team's seed.
    int strength= scaledStrength(matchIndex, baseStrength(matchIndex)),

      seats=
	Math.min( strength+MainCanvas.randomBelow(Math.max(strength/10, 1000)),
	  currentTeam.seed ), // ticket count
      maxAds= currentTeam.seed/1000;

    ticketPriceFor(strength);
    int ads= Math.max( Math.min(
	maxAds*(teamStrength[matchIndex]+(ticketPriceFor(strength)-currentTeam.points)*2500/2000)/20000,
	maxAds ), 1);

    // Returns {ticket income, advertising income}.
    return new int[] { seats*currentTeam.budget*30/100, ads*currentTeam.points*50/100 };
  }

  private static int winChance(TeamRecord home, TeamRecord away, int matchType)
  {
    int a= matchType*2000+
      (20-home.fatigue)*2000+
      (20-home.tier)*2000+
      (home.tier-home.fatigue)*2000,
      b= matchType*2000+
      (20-away.fatigue)*2000+
      (20-away.tier)*2000+
      (away.tier-away.fatigue)*2000;

    // Home figures are weighted 70 and away figures 30.
    return IntSqrt.sqrt(a*(70*home.budgetYear/2000)+
      b*(30*away.budgetYear/2000));
  }

  private static int ticketPriceFor(int demand)
  {
    // For example, a demand of 16000 (below seed) gives 3000+16000*250/2000 = 5000.
    return 3000+Math.min(demand, currentTeam.seed)*250/2000;
  }

  private static int teamStrengthPercent(TeamRecord team)
  {
    int attack= TeamRecord.splitTable[team.tacticIndex][0]*1000+
      (team.attributes[0]+team.attributes[1]+(team.attributes[2]>>1))*1000+
      team.facilities;

    // Gives attack as a percentage of attack plus defence. attributes[2] counts half to each side.
    return (attack*100)/(attack+
      (TeamRecord.splitTable[team.tacticIndex][1]*1000+
      ((team.attributes[2]>>1)+team.attributes[3])*1000+
      team.reputation)); // attack percentage
  }

  private static int teamRating(TeamRecord team)
  {
    // Sums form+stamina of the first 11 players, minus 1000. The result is clamped at 0 before the
    // tier/fatigue term, which can still make it negative.
    int value= -1000;

    for (int n=0; n<11; n++)
    {
      Player2 p= League.getPlayerAt(team, n);
      value+= p.form+p.stamina;
    }

    value+= team.facilities/150;
    value+= team.reputation/300;

    if (value<0) value= 0;

    return value+(team.tier-team.fatigue)*8;
  }

  private static int scaledStrength(int matchIndex, int teamProb)
  {
    // Never below 1.
    return Math.max(currentTeam.seed*(teamStrength[matchIndex]/200+
        (teamProb-currentTeam.budget))/100,
        1);
  }

  public static int squadValue(TeamRecord team)
  {
    int value= 0;

    Vector starterIds= team.starterIds;

    for (int s=0; s<starterIds.size(); s++)
    {
      Player2 player= League.getPlayerAt(team, s);
      // Counts the whole squad, not just the first 11. It is charged as a weekly cost in
      // updateFinances.
      value+= player.price/VALUE_DIVISOR;
    }

    return value;
  }

  // finds another player of the same team with the same experience value,
  // or the player itself if there is none
  private static Player2 findSameSlotPlayer(Player2 who)
  {
    TeamRecord team= League.teams[who.teamIndex];

    for (int s=0; s<team.starterIds.size(); s++)
    {
      Player2 player= League.getPlayerAt(team, s);
      if ( (player!=who) && (player.experience==who.experience) ) return player;
    }

    return who;
  }

  public static void updateFinances(int eventChoice)
  {
    League.reserveFund= 0;
    League.money= 0;
    League.maxSquadSize= 0;
    League.scoutingLevel= 0;
    League.trainingLevel= 0;

    for (int m=0; m<League.matchesPerRound; m++)
    {
      TeamRecord home= League.getHomeTeam(m), away= League.getAwayTeamOf(m);
      int[] moneyMade= matchIncome(m);

      int awayVal= squadValue(away), homeVal= squadValue(home);
      // The home team takes both ticket and advertising income. Both teams pay squad value plus
      // shares and dividends.
      home.cash+= moneyMade[0]+moneyMade[1]-homeVal-
          home.shares-home.dividends;
      away.cash+= -awayVal-away.shares-away.dividends;

      // keep the user team's figures
      if (home.stamina==League.userTeam)
      {
        League.reserveFund= moneyMade[0];
        League.money= moneyMade[1];
        League.draftPoints= homeVal;
      }
      else
      if (away.stamina==League.userTeam)
        League.draftPoints= awayVal;
    }

    TeamRecord userTeam= League.teams[League.userTeam];

    // Choice 2 pays reputation and choice 1 pays facilities. Both are cleared afterwards either
    // way.
    if (eventChoice==2)
    {
      League.scoutingLevel+= userTeam.reputation;
      userTeam.cash-= userTeam.reputation;
    }

    if (eventChoice==1)
    {
      League.scoutingLevel+= userTeam.facilities;
      userTeam.cash-= userTeam.facilities;
    }

    userTeam.reputation= 0;
    userTeam.facilities= 0;

    League.budgetLimit= 0;
    // Shares plus dividends is the weekly repayment. Once the debt reaches zero, the repayments
    // stop.
    League.seasonYear= userTeam.shares+userTeam.dividends;
    userTeam.debt-= League.seasonYear;
    if (userTeam.debt<=0)
    {
      userTeam.shares= 0;
      userTeam.dividends= 0;
      userTeam.debt= 0;
    }
  }

  // moves a teammate sharing the player's experience value to a value no one else has
  public static void reorderPlayer(Player2 who)
  {
    Player2 top= findSameSlotPlayer(who);
    if (top!=who)
    {
      // For example, an experience of 3 already used by a teammate becomes 14, then 15 if 14 is
      // also taken.
      top.experience+= 11;

      // step until the value is unique
      while (findSameSlotPlayer(top)!=top) top.experience++;
    }
  }

  public static void removePlayerFromTeam(Integer id)
  {
    Player2 player= League.players[id.intValue()];
    TeamRecord team= League.teams[player.teamIndex];
    Vector starterIds= team.starterIds;

    int index= starterIds.indexOf(id);
    // A leaving starter is replaced first by a player at index 11 or above with the same fitness,
    // otherwise by the one at index 11. The replacement is moved into the starter's slot before
    // the starter is removed, so the first 11 stay filled.
    if (index<11) // a starter?
    {
      Integer playerSlot;
      int nextSlot= 11;

      for (int s=11; s<starterIds.size(); s++)
      {
        Player2 subst= League.getPlayerAt(team, s);
        if (subst.fitness==player.fitness)
        {
          nextSlot= s;
          break;
        }
      }

      playerSlot= (Integer)starterIds.elementAt(nextSlot);
      starterIds.removeElement(playerSlot);
      starterIds.insertElementAt(playerSlot, starterIds.indexOf(id));
    }

    starterIds.removeElement(id);
    team.reserveIds.removeElement(id);
  }

  public static void updateMarket()
  {
    int diff, minDiff;
    League.transferCount= 0;
    League.seasonParam= League.teams[League.userTeam].cash;

    for (int m=0; m<League.matchesPerRound; m++)
    {
      currentTeam= League.getHomeTeam(m);
      teamStrength[m]=
        winChance(currentTeam, League.getAwayTeamOf(m), League.getMatchType(m));

      // Prices change only for CPU home teams. The user's own settings are kept.
      if (currentTeam.stamina!=League.teams[League.userTeam].stamina)
      {
        // random change of less than a tenth either way
        int baseStrength= baseStrength(m);
        // nextInt()%(x/10) ranges from -(x/10-1) to x/10-1. For example, a base of 50 gives ±4.
        // Since baseStrength is at least 10, the divisor is at least 1.
        currentTeam.budget= baseStrength+MainCanvas.random.nextInt()%(baseStrength/10);
        baseStrength= ticketPriceFor(scaledStrength(m, baseStrength));
        currentTeam.points= baseStrength+MainCanvas.random.nextInt()%(baseStrength/10);
      }
    }

    for (int t=0; t<League.teamCount; t++)
    {
      TeamRecord team= League.teams[t];

      diff= percentageDiff(team.cash, team.wins);

      if (team.stamina!=League.teams[League.userTeam].stamina) // cpu?
      {
        // For example, diff -60 gives 3 players to list. The target is clamped to 1..5.
        int debtLevel= -diff/20;
        minDiff= Math.max(Math.min(debtLevel, 5), 1);

        // the deeper in debt, the more players are listed for sale
        if (team.reserveIds.size()<minDiff)
          addTopPlayer(team);
        // too many listed: drop the last one
        else
        if (team.reserveIds.size()>minDiff+1)
          team.reserveIds.removeElementAt(team.reserveIds.size()-1);

        // Discount of 0..60%. For example, debtLevel 7 gives 20%, and 11 or more gives 60%.
        minDiff= Math.max(Math.min( (debtLevel-5)*10, 60), 0);

        // listed players: withdrawn after too many rounds, otherwise discounted
        for (int m=0; m<team.reserveIds.size(); m++)
        {
          Player2 player= League.players[((Integer)team.reserveIds.elementAt(m)).intValue()];

          // After MAX_DAYS_ON_MARKET rounds the player is withdrawn and another is listed. m--
          // keeps the next element from being skipped.
          if (++player.yellowCards>=Player2.MAX_DAYS_ON_MARKET)
          {
            team.reserveIds.removeElementAt(m);
            m--;
            addTopPlayer(team);
          }
          else
            player.price= (player.salary/100)*(100-minDiff);
        }

        if ( MainCanvas.chance(10, 100) ) // try a purchase?
        {
          Vector buySquad= League.getTransferable(team.stamina);
          Integer bestCandidate= null;
          int ratio;
          int maxRatio= 0;
          Player2 candidate, subst;
          int slot= 0;

          for (int s=0; s<buySquad.size(); s++)
          {
            Integer p= (Integer)buySquad.elementAt(s);
            candidate= League.players[p.intValue()];

            // Skips buys that would leave cash at or below about 40% of wins.
            if (percentageDiff(team.cash-candidate.price, team.wins)<=-60) continue; // not enough money

            for (int sub=0; sub<11; sub++)
            {
              subst= League.getPlayerAt(team, sub);
              if ( (subst.fitness==candidate.fitness) &&
                (candidate.form > subst.form) )
              {
                // Among candidates with better form than a same-fitness player in the first 11,
                // the highest price per form point wins.
                ratio= candidate.price/(int)candidate.form;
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
            Vector starterIds= team.starterIds;

            // fill space (if needed)
            if (starterIds.size()==League.difficulty)
            {
              Integer toRemove= (Integer)starterIds.elementAt(starterIds.size()-1);
              starterIds.removeElement(toRemove);
              team.reserveIds.removeElement(toRemove);
            }

            Integer dropped= (Integer)starterIds.elementAt(slot);

            // swap players properly
            starterIds.removeElementAt(slot);
            starterIds.insertElementAt(bestCandidate, slot); // insert bought player
            starterIds.addElement(dropped); // add replaced

            // effective money transfer
            Player2 player= League.players[bestCandidate.intValue()];
            TeamRecord seller= League.teams[player.teamIndex];
            seller.cash+= player.price;
            team.cash-= player.price;

            // Must run before teamIndex changes, because it removes the id from the seller's lists
            // found through teamIndex.
            removePlayerFromTeam(bestCandidate);
            player.teamIndex= (byte)team.stamina;
            // Runs after the move, so experience is made unique within the buying team.
            reorderPlayer(player);

            if (seller.stamina==League.userTeam)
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
                  team.managerName,
                  Strings.groupThousands(player.price)})), true);
              // Adds up only the user team's sales for the weekly balance.
              League.transferCount+= player.price;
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
                  player.name, seller.managerName,
                  team.managerName, Strings.groupThousands(player.price)})), true);
            }
          }
        }
      }
      else
      if (diff<-100) // bankruptcy?
      {
        team.youthLevel++;

        String topic= "BANKRUPTCY RISK!!!", msg;

        switch (team.youthLevel)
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
            new Object[] { new Integer( team.youthLevel  ) });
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
            new Object[] { new Integer( team.youthLevel  ) });
            MainCanvas.ready= true; // the manager is fired
          break;
        }

        MainCanvas.news.addNews(
          new NewsItem((byte)0, League.round,
          topic, msg), true);
      }
      else
        team.youthLevel= 0;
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
