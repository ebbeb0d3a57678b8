/*
 * Runs a football league management game on a MIDP canvas. It holds the main loop thread, the key
 * state flags, the screen list and a static league model of teams, players, fixtures and finance
 * figures, which it reads from and writes to data streams. The constructor loads resources, builds
 * two drawing layers and the screens; startThread runs run, which seeds the random generator and
 * enters gameLoop. gameLoop ticks every registered updatable, the current screen and this canvas
 * about every 30 ms, and swaps in the pending screen once switchScreen sets the flag.
 * createComponent is an id-based factory for fonts, sprites, menus and table panels built from the
 * static model. Each round, updateMarket fills teamStrength and prices and runs the
 * computer-controlled transfers, simulateMatch collects squad records per side, and settleRound
 * reads teamStrength to move money, so updateMarket must run first.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class LeagueCanvas extends Canvas implements Updatable, Runnable, EventListener {

   /**
    * Owning midlet; the constructor passes it to Resources.load.
    */
   midlet midlet;
   /**
    * Drawing area, clamped by the constructor to at most 176 by 208 pixels.
    */
   public int screenWidth;
   public int screenHeight;
   public int centerX;
   public int centerY;
   public static final String[] phaseNames = {"Kickoff", "Halftime", "Game over"};
   /**
    * Indexed by Record.position (0 to 3) when the team, market and transfer tables are built.
    */
   public static final String[] positionNames = {"GK", "DEF", "MID", "FW"};
   public static final String[] mainMenuItems = {"New League", "Load League", "Instructions", "Credits", "Exit"};
   public static final String[] screenMenuItems = {"Table", "Matchs", "Team", "Buy Players", "Sell Players", "Finance", "Play Match", "Exit"};
   public static final String[] teamMenuItems = {"Formation", "Training", "Tactics", "Back"};
   /**
    * Entries whose flag in positionSelectable is true become progress bars and take the next entry
    * of percentSuffixes; the false entry stays a plain label, so each suffix array holds one entry
    * per true flag.
    */
   public static final String[] positionMenuItems = {"Goalkeeper ", "Defender ", "Midfielder ", "Striker ", "Back"};
   public static final boolean[] positionSelectable = {true, true, true, true, false};
   public static final String[] percentSuffixes = {"%", "%", "%", "%"};
   public static final int[] startValues = {100, 100, 100, 100};
   public static final int[] stepSizes = {1, 1, 1, 1};
   public static final String[] financeMenuItems = {"Situation", "Prices", "Premiums", "Loans", "Back"};
   public static final String[] sponsorMenuItems = {"Tickets ", "Advertising ", "Back"};
   public static final boolean[] sponsorSelectable = {true, true, false};
   public static final String[] currencySuffixes = {"$", "$"};
   /**
    * Filled by loadLeague from SaveData.amountLow and amountHigh; case 13 of createComponent uses
    * them as the step sizes of the ticket and advertising steppers, so they stay null until a
    * league is loaded.
    */
   public static int[] bonusAmountPair;
   /**
    * Filled by loadLeague from SaveData.limitLow and limitHigh; case 13 uses them as the stepper
    * maximums.
    */
   public static int[] bonusLimitPair;
   public static final String[] victoryBonusMenuItems = {"For a victory ", "For a draw ", "Back"};
   public static final boolean[] bonusSelectable = {true, true, false};
   public static final String[] bonusSuffixes = {"$", "$"};
   /**
    * Maximums of the win and draw bonus steppers built by case 14; bonusAmounts below gives their
    * step sizes.
    */
   public static final int[] victoryBonusAmounts = {300000, 150000};
   public static final int[] bonusAmounts = {5000, 5000};
   public static final String[] loanMenuItems = {"Amount ", "Back"};
   public static final boolean[] loanSelectable = {true, false};
   public static final String[] loanSuffixes = {"$"};
   /**
    * Loan stepper upper bound, reached in steps of loanSteps from a starting and minimum value of
    * 6000 (case 16).
    */
   public static final int[] loanLimits = {10000000};
   public static final int[] loanSteps = {50000};
   public static final String[] confirmMenuItems = {"", "Ok"};
   public static final boolean[] confirmSelectable = {true, false};
   public static final String[] confirmSuffixes = {"$"};
   /**
    * Upper bound of the single stepper in the confirm menu (case 12), which starts at 0 and moves
    * by confirmSteps.
    */
   public static final int[] confirmLimits = {99950000};
   public static final int[] confirmSteps = {50000};
   public static final String[] formationNames = {"4-3-3", "4-5-1", "3-4-3", "3-5-2", "5-4-1", "5-2-3", "4-2-4", "5-3-2", "4-4-2", "Back"};
   public static final String[] startMenuItems = {"Start", "Back"};
   public static final String[] continueMenuItems = {"Continue", "Options"};
   public static final String[] resultsMenuItems = {"View Results", "Continue league"};
   public static final String[] matchMenuItems = {"Tactics", "Substitutions", "Back"};
   public static final int[] sliderWidths = {8, 5, 5, 8};
   public static final int[] sliderSteps = {1, 15, -15, 2};
   /**
    * Icon id lists handed to buildIconScreen; each id goes back through createComponent, where 30
    * to 35 build SwitchButtons and noIcons yields no icons.
    */
   public static final byte[] noIcons = new byte[0];
   public static final byte[] sideIcon = {30};
   public static final byte[] arrowIcon = {33};
   public static final byte[] iconPair = {31, 32};
   public static final byte[] iconTriple = {33, 34, 35};
   /**
    * Frame table for the 9-by-9 AnimatedSprite that ids 36 to 39 build; each id picks frame row id
    * minus 36.
    */
   public static final byte[][] positionIcons = {{0, 4}, {1, 4}, {2, 4}, {3, 4}};
   public static final byte[] sliderXOffsets = {-12, 0, -6, -6};
   public static final byte[] sliderYOffsets = {0, 0, -3, 3};
   /**
    * createComponent ids 36 to 39, giving one sprite per frame row of positionIcons; buttonIcons
    * reuses the first two.
    */
   public static final byte[] tabIcons = {36, 37, 38, 39};
   public static final byte[] buttonIcons = {36, 37};
   /**
    * Passed to Resources.load in the constructor.
    */
   public static final int[] resourceIds = {218, 219, 198};
   /**
    * Passed once to gameState.loadPlayers in the constructor.
    */
   public static final int[] lineupRows = {0, 0, 1, 1};
   public ImageSprite titleImage;
   TextView footerText;
   public static BitmapFont headerFont;
   public static BitmapFont bodyFont;
   public AnimatedSprite scrollBar;
   /**
    * Registered first in updatables, so it is ticked before dialogStack on every frame.
    */
   public static EntryList statusPanel;
   /**
    * TextEntry news messages appended by updateMarket for transfers and money warnings; loadLeague
    * clears it.
    */
   public static Vector newsItems = new Vector();
   /**
    * Indexed by team id; loadLeague sets each team's id to its array index, so teams[t].id == t
    * holds after a load.
    */
   public static SaveData[] teams;
   /**
    * Global player pool; squads, transfer lists and freeAgents store Integer indices into this
    * array, never the records themselves.
    */
   public static Record[] players;
   /**
    * Indexed [round][fixture][slot]: slot 0 is the home team index, slot 1 the away team index,
    * and slot 2 is read by matchAttendance.
    */
   public static int[][][] fixtures;
   public static int seasonRounds;
   /**
    * Set by loadLeague to 2 * (teamCount - 1), for example 38 for 20 teams; saveLeague writes this
    * many fixture rounds.
    */
   public static int totalRounds;
   public static int matchesPerRound;
   public static int maxSquadSize;
   public static int teamCount;
   public static int seasonStart;
   /**
    * One row holding 0 to teamCount - 1, used as the frame table of the team crest sprites (ids 4
    * and 46).
    */
   public static byte[][] teamIndexList;
   /**
    * Permutation of team ids, kept by sortTeamsByRank in rank order, which buildLeagueTable
    * follows row by row.
    */
   public static byte[] teamOrder;
   public static Random random;
   /**
    * One value per fixture of the current round, written by updateMarket and read by computeWage,
    * computeOffer and computeMatchIncome.
    */
   static int[] teamStrength;
   public static int headerHeight;
   public static int panelWidth;
   public static int footerY;
   public static String leagueName = "";
   /**
    * Zero-based; tables show it plus one.
    */
   public static byte currentRound;
   public Screen[] screens;
   /**
    * Every element is ticked once per frame in gameLoop before the current screen; screens receive
    * this same vector.
    */
   public static Vector updatables = new Vector();
   /**
    * Fixture index within currentRound of the match that involves the player's team, as set by
    * selectRound.
    */
   public static byte opponentIndex;
   public static byte playerTeamIndex;
   /**
    * Scratch team read by computeOffer and computeSalary; computeMatchIncome and updateMarket set
    * it before calling them.
    */
   static SaveData activeTeam;
   /**
    * Holds the root layer; paint draws through it and gameLoop asks it to repaint after each tick.
    */
   public static ElementList screenStack;
   public static DialogStack dialogStack;
   public Screen previousScreen;
   /**
    * Playback is started by startGame, stopped by stopLoop and released by pauseGame.
    */
   public static SoundPlayer gameState;
   RootLayer rootScreen;
   Layer mainLayer;
   /**
    * Holds menus and dialogs; openListMenu and openOptionMenu add to it and buildTeamScreen
    * empties it.
    */
   Layer popupLayer;
   /**
    * Shared result vector: collectAvailablePlayers clears and refills this same object on every
    * call, so a call made for an AI team in updateMarket replaces the player's market list until
    * loadTransferList runs again.
    */
   public static Vector freeAgents;
   /**
    * Key flags are set by keyPressed and keyRepeated and cleared by keyReleased and resetKeys;
    * they are polled during ticks rather than acted on inside the key callbacks.
    */
   public static boolean upPressed;
   public static boolean upRepeated;
   public static boolean leftPressed;
   public static boolean leftRepeated;
   public static boolean rightPressed;
   public static boolean rightRepeated;
   public static boolean downPressed;
   public static boolean downRepeated;
   public static boolean firePressed;
   public static boolean fireRepeated;
   public static boolean gameAPressed;
   public static boolean gameARepeated;
   /**
    * Set by updateMarket once the player's team has been warned four or more times in a row.
    */
   public static boolean fired;
   /**
    * Per-round finance figures written by settleRound and updateMarket; loadLeague and saveLeague
    * handle them in this exact order.
    */
   public static int matchIncome;
   public static int ticketIncome;
   public static int spentOnTransfers;
   public static int wageBill;
   public static int cashCollected;
   public static int sponsorRevenue;
   public static int previousBalance;
   public static int bonusPaid;
   public static int wagesPaid;
   public static int prizeMoney;

   public LeagueCanvas(midlet midlet) {
      this.screenChanged = false;
      this.nextScreenIndex = 0;
      this.loopState = 0;
      this.gameThread = null;
      // Larger displays are clamped; for example 240 by 320 gives 176 by 208 and a centre of (88,
      // 104).
      this.screenWidth = this.getWidth() > 176 ? 176 : this.getWidth();
      this.screenHeight = this.getHeight() > 208 ? 208 : this.getHeight();
      this.centerX = this.screenWidth >> 1;
      this.centerY = this.screenHeight >> 1;
      this.midlet = midlet;
      // Must run before any createComponent call, since every factory case loads images or glyphs
      // through Resources.
      Resources.load(midlet, "/r/", 21, resourceIds);
      screenStack = new ElementList(this);
      gameState = new SoundPlayer();
      statusPanel = new EntryList();
      dialogStack = new DialogStack();
      gameState.loadPlayers(lineupRows);
      OffscreenPanel.setBufferSize(208, 200);
      // Tick order each frame follows insertion order: status panel, then dialog stack.
      updatables.addElement(statusPanel);
      updatables.addElement(dialogStack);
      this.rootScreen = new RootLayer(0, 0, this.screenWidth, this.screenHeight, this.isDoubleBuffered());
      this.mainLayer = new Layer();
      this.popupLayer = new Layer();
      this.rootScreen.addLayer(this.mainLayer);
      this.rootScreen.addLayer(this.popupLayer);
      screenStack.addElement(this.rootScreen);
      // Sizes are given in thousandths of the drawing area; at 176 by 208 this gives headerHeight
      // 12, panelWidth 152 and footerY 112.
      headerHeight = this.scaleY(60);
      panelWidth = this.scaleX(864);
      footerY = this.scaleY(539);
      // Fonts are created after the screens, so screens must not need headerFont or bodyFont while
      // being built; buildTeamScreen uses bodyFont and so must be called later.
      this.createScreens();
      headerFont = (BitmapFont)createComponent(8);
      bodyFont = (BitmapFont)createComponent(7);
   }
   public void onEvent(Object sender, int event) {

      // Only events from the open instructions dialog matter; closing it clears instructionsOpen
      // so GAME_A can open it again.
      if (sender == this.activeDialog) {
         dialogStack.remove(this.activeDialog);
         this.activeDialog = null;
         this.instructionsOpen = false;
      }

   }

   /**
    * Adds to the transfer list the highest-quality squad player who is not listed and has
    * roundsListed of 0, and only while more than 11 squad players are unlisted.
    */
   private static void signBestAvailable(SaveData team) {
      if (team.squad.size() - team.transferListed.size() > 11) {
         byte bestQuality = 0;
         Integer bestRef = null;


         // Scans from the last squad entry down to index 1, so index 0 is never examined; because
         // the test is a strict greater-than, among equal qualities the highest index wins, and a
         // quality of 0 is never picked.
         for (int index = team.squad.size() - 1; index > 0; --index) {
            Integer recordRef = (Integer)team.squad.elementAt(index);
            Record player = players[recordRef.intValue()];
            if (player.roundsListed == 0 && team.transferListed.indexOf(recordRef) == -1 && player.quality > bestQuality) {
               bestQuality = player.quality;
               bestRef = recordRef;
            }
         }

         if (bestRef != null) {
            team.transferListed.addElement(bestRef);
         }
      }
   }

   // Selection sort of teamOrder by descending sort key; also stores each team's rank.
   public static void sortTeamsByRank() {


      // Each pass moves the lowest key among positions 0..outer to position outer, so the list
      // ends up in descending key order. Example keys A=9, B=2, C=5 in order A,B,C: the first pass
      // puts B last (rank 2), the second leaves C at 1 and A ends at 0.
      for (byte outer = (byte)(teamCount - 1); outer > 0; --outer) {
         byte swapIndex = outer;
         int maxScore = teamSortKey(teamOrder[swapIndex]);


         for (byte inner = (byte)(outer - 1); inner >= 0; --inner) {
            // Strict less-than keeps the first-found entry among equal keys.
            if (teamSortKey(teamOrder[inner]) < maxScore) {
               swapIndex = inner;
               maxScore = teamSortKey(teamOrder[swapIndex]);
            }
         }


         byte temp = teamOrder[outer];
         teamOrder[outer] = teamOrder[swapIndex];
         teamOrder[swapIndex] = temp;
         teams[teamOrder[outer]].rank = (byte)outer;
      }

      // The loop stops at 1, so the entry left at position 0 gets its rank here.
      teams[teamOrder[0]].rank = 0;
   }

   /**
    * Builds the menu through createComponent, adds its target to the popup layer and pushes it on
    * dialogStack so it receives input and ticks; the caller removes it.
    */
   public ChildState openListMenu(int itemType) {
      ChildState delegate = (ChildState)createComponent(itemType);
      this.popupLayer.addChild(((Delegate)delegate).target);
      dialogStack.push((Node)delegate);
      return delegate;
   }

   /**
    * Centres the menu horizontally and offsets it vertically from the centre, sets its focus mode
    * and title, but does not push it on dialogStack; callers such as showInstructions do that.
    */
   public Navigator openOptionMenu(int itemType, int yOffset, boolean focusable, String title) {
      Navigator delegate = (Navigator)createComponent(itemType);
      this.popupLayer.addChild(((Delegate)delegate).target);
      delegate.setOrigin(this.centerX, this.centerY + yOffset);
      ((Element)((Delegate)delegate).target).anchor = 3;
      ((GridMenu)((Delegate)delegate).target).setFocusMode(focusable);
      delegate.showMessage(title);
      return delegate;
   }

   /**
    * Clearing gameThread makes gameLoop return the next time it sees loopState other than 1.
    */
   public synchronized void stopLoop() {
      this.gameThread = null;
      this.loopState = 0;
      gameState.stopPlayback();
   }

   public void run() {
      this.startTime = System.currentTimeMillis();
      // random exists only after the loop thread starts, so randomInt, rollChance and updateMarket
      // need run to have begun.
      random = new Random(this.startTime);
      this.gameLoop();
   }
   public void gameLoop() {
      try {
         while (true) {
            // A null current screen ends the loop; this also happens after a swap when no screen
            // was pending.
            if (this.currentScreen != null) {
               synchronized(this) {
                  // Showing a screen runs under the canvas lock, like paint, so drawing never sees
                  // a half-built screen.
                  screenStack.repainting = true;
                  this.currentScreen.show();
               }

               while (!this.screenChanged) {
                  // loopState 1 runs ticks; 2 (paused) or 0 with a live thread just sleeps; 0 with
                  // no thread returns.
                  if (this.loopState == 1) {
                     long start = System.currentTimeMillis();

                     synchronized(this) {
                        int count = updatables.size();


                        // The count is read once, so elements added during this tick are first
                        // ticked on the next frame.
                        for (int index = 0; index < count; ++index) {
                           ((Updatable)updatables.elementAt(index)).update();
                        }

                        this.currentScreen.update();
                        this.update();
                     }

                     screenStack.requestRepaint();
                     // Keeps a frame near 30 ms: if a tick took 12 ms the loop sleeps 18 ms, and
                     // if it took 40 ms it does not sleep.
                     long delay = start - System.currentTimeMillis() + 30L;
                     if (delay > 0L) {
                        Thread.sleep(delay);
                     }
                  } else if (this.gameThread == null) {
                     return;
                  } else {
                     Thread.sleep(30L);
                  }
               }

               // The flag is cleared before the swap, so a switchScreen call made during hide
               // still counts for the next screen.
               this.screenChanged = false;
               synchronized(this) {
                  this.currentScreen.hide();
               }

               this.previousScreen = this.currentScreen;
               this.currentScreen = this.pendingScreen;
               continue;
            }

            return;
         }
      } catch (Exception e) {
         return;
      }
   }
   /**
    * Only records the request; the loop completes its current tick, hides the old screen and then
    * shows this one. A second call before the swap overrides the first.
    */
   public void switchScreen(int index) {
      this.pendingScreen = this.screens[index];
      this.screenChanged = true;
   }

   /**
    * One row per squad entry in squad order, showing number, name, position, speed and quality.
    */
   public static TableData buildTeamTable() {
      TableData table = new TableData();
      table.title = "Team".toUpperCase();
      table.headers = new String[]{"N", "PLAYER", "DEM", "SPD", "QTY"};
      table.widths = new byte[]{2, 8, 3, 3, 3};
      table.alignments = new byte[]{24, 20, 20, 24, 24};
      Vector squad = teams[playerTeamIndex].squad;
      table.rows = new Object[squad.size()][table.headers.length];


      for (int index = 0; index < squad.size(); ++index) {
         Record squadPlayer = players[((Integer)squad.elementAt(index)).intValue()];
         Object[] row = table.rows[index];
         row[0] = new Byte(squadPlayer.number);
         row[1] = squadPlayer.name;
         row[2] = positionNames[squadPlayer.position];
         row[3] = new Byte(squadPlayer.speed);
         row[4] = new Byte(squadPlayer.quality);
      }

      table.font = headerFont;
      return table;
   }

   /**
    * Gathers listed players from every team except currentTeamId, in team order, stopping at 25
    * entries.
    */
   public static Vector collectAvailablePlayers(int currentTeamId) {
      freeAgents.removeAllElements();


      for (int teamIndex = 0; teamIndex < teamCount; ++teamIndex) {
         if (teamIndex != currentTeamId) {
            Vector listed = teams[teamIndex].transferListed;


            for (int index = 0; index < listed.size(); ++index) {
               freeAgents.addElement(listed.elementAt(index));
               if (freeAgents.size() == 25) {
                  return freeAgents;
               }
            }
         }
      }

      return freeAgents;
   }

   public static TableData buildMarketTable() {
      TableData table = new TableData();
      // Shows the player's team balance, which changes as transfers are made, so the table must be
      // rebuilt to stay current.
      table.title = new StringBuffer().append("AVAILABLE CREDIT ").append(teams[playerTeamIndex].balance).append("$").toString();
      table.headers = new String[]{"PLAYER", "PRICE", "TEAM", "DEM", "SPD", "QTY"};
      table.widths = new byte[]{7, 5, 8, 2, 2, 2};
      table.alignments = new byte[]{20, 24, 20, 20, 24, 24};
      // Rows come from freeAgents, so loadTransferList must run first to fill it for the player's
      // team.
      table.rows = new Object[freeAgents.size()][table.headers.length];


      for (int index = 0; index < freeAgents.size(); ++index) {
         Record player = players[((Integer)freeAgents.elementAt(index)).intValue()];
         Object[] row = table.rows[index];
         row[0] = player.name;
         // Price is value * 50000; for example value 12 shows as 600000 through
         // Screen.formatMoney.
         row[1] = Screen.formatMoney(player.value * 50000).toUpperCase();
         row[2] = teams[player.team].name;
         row[3] = positionNames[player.position];
         row[4] = new Byte(player.speed);
         row[5] = new Byte(player.quality);
      }

      table.font = headerFont;
      return table;
   }
   public static TableData buildLeagueTable() {
      TableData table = new TableData();
      // Rows follow teamOrder, so sortTeamsByRank must have run after the last results for
      // positions to be right.
      table.title = new StringBuffer().append("Round".toUpperCase()).append(" ").append(currentRound + 1).toString();
      table.headers = new String[]{"Pos", "TEAM", "Pts", "P", "W", "L", "F", "A"};
      table.widths = new byte[]{2, 8, 2, 2, 2, 2, 2, 2};
      table.alignments = new byte[]{24, 20, 24, 24, 24, 24, 24, 24};
      table.rows = new Object[teamCount][table.headers.length];


      for (int index = 0; index < teamCount; ++index) {
         SaveData team = teams[teamOrder[index]];
         Object[] row = table.rows[index];
         row[0] = new Byte((byte)(index + 1));
         row[1] = team.name;
         row[2] = new Byte(team.points);
         // Games played is wins + losses + draws.
         row[3] = new Byte((byte)(team.wins + team.losses + team.draws));
         row[4] = new Byte(team.wins);
         row[5] = new Byte(team.losses);
         row[6] = new Byte(team.goalsFor);
         row[7] = new Byte(team.goalsAgainst);
      }

      table.font = headerFont;
      return table;
   }
   /**
    * Builds a frameCount-wide mapping with the first row filled with 3 and the second with 0, over
    * image 4 cut into 8-by-14 tiles.
    */
   private static TileGrid createTileGrid(int frameCount) {
      byte[][] frameMapping = new byte[2][frameCount];
      Screen.fill(frameMapping[0], 0, frameMapping[0].length, (byte)3);
      Screen.fill(frameMapping[1], 0, frameMapping[1].length, (byte)0);
      TileGrid grid = new TileGrid(Resources.loadImage(4), 8, 14, frameMapping, frameCount, 1, Palette.defaults);
      grid.setMode((byte)1);
      return grid;
   }

   /**
    * Percentage by which currentValue differs from totalValue, using integer division; for example
    * 400000 against 1000000 gives -600000 / 10000 = -60.
    */
   public static int relativeChange(int currentValue, int totalValue) {
      return (currentValue - totalValue) / (totalValue / 100);
   }
   /**
    * Uses the fixture's teamStrength: 10000 gives 10000 / 200 - 30 = 20, and anything at or below
    * 7999 gives the floor of 10.
    */
   private static int computeWage(int index) {
      return Math.max(teamStrength[index] / 200 - 30, 10);
   }

   /**
    * Slot 0 of a fixture is the home team, slot 1 the away team (see awayTeamAt).
    */
   public static SaveData homeTeamAt(int round, int fixtureIndex) {
      return teams[fixtures[round][fixtureIndex][0]];
   }

   public static SaveData homeTeamInRound(int fixtureIndex) {
      return homeTeamAt(currentRound, fixtureIndex);
   }

   public static SaveData selectedHomeTeam() {
      return homeTeamAt(currentRound, opponentIndex);
   }
   /**
    * Returns {attendance * home ticketPrice, sponsor units * home sponsorPrice}. Attendance is
    * computeOffer plus a random extra below max(offer / 10, 1000), capped at the home budget;
    * sponsor units are a teamStrength-weighted share of budget / 1000 plus 1.25 times the gap
    * between computeSalary and sponsorPrice, clamped to between 1 and budget / 1000.
    */
   private static int[] computeMatchIncome(int fixtureIndex) {
      // Sets activeTeam first because computeOffer and computeSalary read it.
      activeTeam = homeTeamInRound(fixtureIndex);
      int wageEstimate = computeWage(fixtureIndex);
      int smartPrice = computeOffer(fixtureIndex, wageEstimate);
      int capped = Math.min(smartPrice + randomInt(Math.max(smartPrice / 10, 1000)), activeTeam.budget);
      int maxSponsor = activeTeam.budget / 1000;
      int sponsorOffer = computeSalary(smartPrice);
      int sponsorValue = (sponsorOffer - activeTeam.sponsorPrice) * 2500 / 2000;
      int sponsorIncome = Math.max(Math.min(maxSponsor * (teamStrength[fixtureIndex] + sponsorValue) / 20000, maxSponsor), 1);
      return new int[]{capped * activeTeam.ticketPrice, sponsorIncome * activeTeam.sponsorPrice};
   }

   /**
    * Returns slot 2 of the fixture, which updateMarket passes to estimateMatchOutcome as its
    * fixtureIndex.
    */
   public static int matchAttendance(int fixtureIndex) {
      return fixtures[currentRound][fixtureIndex][2];
   }

   private static int estimateMatchOutcome(SaveData home, SaveData away, int fixtureIndex) {
      int fixtureFactor = fixtureIndex * 2000;
      // The rank terms reduce to 2000 * (fixtureIndex + 40 - 2 * rank) because prevRank cancels;
      // for example a top-ranked side (rank 0) with slot value 0 scores 80000.
      int value = fixtureFactor + (20 - home.rank) * 2000 + (20 - home.prevRank) * 2000 + (home.prevRank - home.rank) * 2000;
      int rivalFactor = fixtureFactor + (20 - away.rank) * 2000 + (20 - away.prevRank) * 2000 + (away.prevRank - away.rank) * 2000;
      // Weights are integer-divided before use: a formRating of 100 gives 70 * 100 / 2000 = 3 for
      // the home side and 30 * 100 / 2000 = 1 for the away side.
      int chance = value * (70 * home.formRating / 2000) + rivalFactor * (30 * away.formRating / 2000);
      return Screen.clampPercent(chance);
   }
   /**
    * Scores come from each team's roundGoals entry for that round, so past rounds can be shown
    * again.
    */
   public static TableData buildRoundResults(int round) {
      TableData table = new TableData();
      table.title = new StringBuffer().append("Round".toUpperCase()).append(" ").append(round + 1).toString();
      table.headers = new String[]{"LOCAL", "", "", "VISITOR"};
      table.widths = new byte[]{8, 2, 2, 8};
      table.alignments = new byte[]{24, 24, 20, 20};
      table.rows = new Object[matchesPerRound][table.headers.length];


      for (int index = 0; index < matchesPerRound; ++index) {
         SaveData localTeam = teams[fixtures[round][index][0]];
         SaveData visitorTeam = teams[fixtures[round][index][1]];
         Object[] row = table.rows[index];
         row[0] = localTeam.name;
         row[1] = new Byte(localTeam.roundGoals[round]);
         row[2] = new Byte(visitorTeam.roundGoals[round]);
         row[3] = visitorTeam.name;
      }

      table.font = headerFont;
      return table;
   }
   /**
    * Each label gets its own new font instance from createComponent(7); selectorFrameIndex is used
    * as the frame count of the selector grid and of the optional per-item grids.
    */
   private static ChildState buildListMenu(String[] labels, boolean showTiles, int visibleCount, int topOffset, int bottomOffset, int selectorFrameIndex) {
      Element[] items = new Element[labels.length];


      for (int index = 0; index < labels.length; ++index) {
         items[index] = new TextView((BitmapFont)createComponent(7), labels[index]);
      }

      TileGrid selector = createTileGrid(selectorFrameIndex);
      TileGrid[] tiles = null;
      if (showTiles) {
         tiles = new TileGrid[labels.length];


         for (int index = 0; index < labels.length; ++index) {
            tiles[index] = createTileGrid(selectorFrameIndex);
            tiles[index].setMode((byte)0);
            tiles[index].setSelectable(true);
         }
      }

      return new ChildState(new MenuGroup(0, -1, (byte)0, selector, items, tiles, visibleCount, topOffset, bottomOffset, (byte)17));
   }
   /**
    * integerMode chooses per label between a stepper and a plain label; valueIndex advances only
    * on steppers, so suffixes, minimums, maximums, values and steps each hold one entry per true
    * flag. For the sponsor menu (true, true, false) the first two items read entries 0 and 1 and
    * Back is a label.
    */
   private static ToggleController buildOptionMenu(boolean[] integerMode, String[] labels, String[] suffixes, int[] minimums, int[] maximums, int[] values, int[] steps, int buttonFrame, int showIncrement) {
      BitmapFont labelFont = (BitmapFont)createComponent(7);
      Element[] items = new Element[labels.length];
      int valueIndex = 0;


      for (int index = 0; index < labels.length; ++index) {
         if (integerMode[index]) {
            items[index] = new IntStepper(labelFont, labels[index], suffixes[valueIndex], minimums[valueIndex], maximums[valueIndex], values[valueIndex], steps[valueIndex]);
            ++valueIndex;
         } else {
            items[index] = new TextView(labelFont, labels[index]);
         }
      }

      TileGrid highlight = createTileGrid(showIncrement);
      // buttonFrame and half of it are passed as the panel's two sizes; the two bottom buttons
      // come from buttonIcons.
      return new ToggleController(new DualButtonPanel(0, -1, (byte)0, highlight, items, null, 0, buttonFrame, buttonFrame >> 1, (byte)17, createComponents(buttonIcons), 3, 3));
   }

   /**
    * Ids that no case handles (2, 17, 20, 45 and any outside the list) return null, so callers
    * that cast must only pass known ids.
    */
   public static Object createComponent(int resourceId) {
      switch(resourceId) {
         case 0:
            return new ImageSprite(Resources.loadImage(0));
         case 1:
            return new ImageSprite(Resources.loadImage(13));
         default:
            break;
         case 3:
            return new ImageSprite(Resources.loadImage(1));
         case 4:
            return new AnimatedSprite(Resources.loadImage(17), 30, 30, 20, teamIndexList);
         case 5:
            return new ImageSprite(Resources.loadImage(15));
         case 6:
            return new ImageSprite(Resources.loadImage(16));
         case 7:
            return new BitmapFont(Resources.loadImage(2), '\"', Resources.loadGlyphs(0), 12);
         case 8:
            return new BitmapFont(Resources.loadImage(3), '!', Resources.loadGlyphs(1), 6);
         case 9:
            return buildListMenu(mainMenuItems, true, 12, 20, 10, 14);
         case 10:
            return buildListMenu(screenMenuItems, false, 0, 16, 8, 16);
         case 11:
            BitmapFont labelFont = (BitmapFont)createComponent(7);
            Element[] items = new Element[positionMenuItems.length];
            int panelIndex = 0;


            for (int index = 0; index < items.length; ++index) {
               if (positionSelectable[index]) {
                  // Each position bar runs from 0 to 100 in steps of 1, starting at 0.
                  items[index] = new ProgressBar(labelFont, positionMenuItems[index], percentSuffixes[panelIndex], 0, 100, 0, 1, new TiledImage(Resources.loadImage(14), 8, 7), 154);
                  ++panelIndex;
               } else {
                  items[index] = new TextView(labelFont, positionMenuItems[index]);
               }
            }

            return new ToggleController(new DualButtonPanel(-1, -1, (byte)0, createTileGrid(20), items, null, 0, 20, 10, (byte)3, createComponents(buttonIcons), 3, 0));
         case 12:
            return buildOptionMenu(confirmSelectable, confirmMenuItems, confirmSuffixes, new int[]{0}, confirmLimits, new int[]{0}, confirmSteps, 20, 12);
         case 13:
            // Reads the player's team and bonusLimitPair, so it needs a loaded league; the current
            // ticket and advertising prices seed the steppers.
            return buildOptionMenu(sponsorSelectable, sponsorMenuItems, currencySuffixes, new int[]{0, 0}, bonusLimitPair, new int[]{teams[playerTeamIndex].ticketPrice, teams[playerTeamIndex].sponsorPrice}, bonusAmountPair, 20, 20);
         case 14:
            // Initial values are the team's bonusEarned and drawBonus, which settleRound resets to
            // 0 after each match.
            return buildOptionMenu(bonusSelectable, victoryBonusMenuItems, bonusSuffixes, new int[]{0, 0}, victoryBonusAmounts, new int[]{teams[playerTeamIndex].bonusEarned, teams[playerTeamIndex].drawBonus}, bonusAmounts, 20, 18);
         case 15:
            return buildListMenu(financeMenuItems, false, 0, 16, 8, 15);
         case 16:
            return buildOptionMenu(loanSelectable, loanMenuItems, loanSuffixes, new int[]{6000}, loanLimits, new int[]{6000}, loanSteps, 24, 16);
         case 18:
            return buildListMenu(formationNames, false, 0, 12, 6, 8);
         case 19:
            return buildListMenu(startMenuItems, false, 0, 16, 8, 12);
         case 24:
            return buildListMenu(teamMenuItems, false, 0, 16, 8, 14);
         case 21:
            return buildListMenu(continueMenuItems, false, 0, 16, 8, 12);
         case 22:
            return buildListMenu(resultsMenuItems, false, 0, 16, 8, 14);
         case 23:
            return buildListMenu(matchMenuItems, false, 0, 18, 8, 13);
         case 25:
            return buildIconScreen(noIcons);
         case 26:
            return buildIconScreen(sideIcon);
         case 27:
            return buildIconScreen(arrowIcon);
         case 28:
            return buildIconScreen(iconPair);
         case 29:
            return buildIconScreen(iconTriple);
         case 30:
            return new SwitchButton(Resources.loadImage(9), 19, 10, 2, Palette.defaults);
         case 31:
            return new SwitchButton(Resources.loadImage(10), 48, 10, 2, Palette.defaults);
         case 32:
            return new SwitchButton(Resources.loadImage(11), 49, 10, 2, Palette.defaults);
         case 33:
            return new SwitchButton(Resources.loadImage(12), 45, 10, 2, Palette.defaults);
         case 34:
            return new SwitchButton(Resources.loadImage(19), 25, 10, 2, Palette.defaults);
         case 35:
            return new SwitchButton(Resources.loadImage(18), 25, 10, 2, Palette.defaults);
         case 36:
         case 37:
         case 38:
         case 39:
            AnimatedSprite icon = new AnimatedSprite(Resources.loadImage(7), 9, 9, 5, positionIcons);
            // Ids 36 to 39 map to frame rows 0 to 3 of positionIcons.
            icon.setFrame((byte)(resourceId - 36), (byte)0);
            return icon;
         case 40:
            // The visible height is capped at 14 rows, and buildTablePanel caps it further to what
            // fits above footerY.
            TableLayout leagueTable = buildTablePanel(buildLeagueTable(), 14);
            StateMachine scrollablePanel = new StateMachine(leagueTable);
            leagueTable.layout();
            return scrollablePanel;
         case 41:
            TableLayout roundTable = buildTablePanel(buildRoundResults(currentRound), 8);
            StateMachine roundPanel = new StateMachine(roundTable);
            roundTable.layout();
            return roundPanel;
         case 42:
            TableLayout marketTable = buildTablePanel(buildMarketTable(), freeAgents.size());
            TablePanel marketPanel = new TablePanel(marketTable);
            marketTable.layout();
            return marketPanel;
         case 43:
            TableLayout teamTable = buildTablePanel(buildTeamTable(), teams[playerTeamIndex].squad.size());
            TablePanel teamPanel = new TablePanel(teamTable);
            // Column settings are replaced after the panel is built, so layout must come after
            // them to use them.
            teamTable.colWidths = new byte[]{6, 12};
            teamTable.colAlign = new byte[]{11, 0, -1, 1};
            teamTable.layout();
            return teamPanel;
         case 44:
            TableLayout transferTable = buildTablePanel(buildTransferTable(), teams[playerTeamIndex].squad.size());
            TablePanel transferPanel = new TablePanel(transferTable);
            transferTable.colWidths = new byte[]{6, 12};
            transferTable.colAlign = new byte[]{11, 0, -1, 1};
            transferTable.layout();
            return transferPanel;
         case 46:
            Grid stageGrid = new Grid(2, 1, (byte)0, new AnimatedSprite(Resources.loadImage(5), 26, 27, 2, Palette.defaults), new TiledImage(Resources.loadImage(17), 30, 30, teamIndexList[0], 4, 4), 4, 4);
            stageGrid.stepSize = 6;
            return new GridMover(stageGrid);
         case 47:
            int columns = 7;
            int rows = 4;
            BitmapFont keyboardFont = (BitmapFont)createComponent(7);
            Group layer = new Group();


            // Builds a 7 by 4 on-screen keyboard of 28 keys: A to Z from 'A' + index, then two
            // symbol keys. Keys are centred in 18-pixel cells, so index 9 ('J') sits at column 2,
            // row 1, position (45, 27).
            for (int index = 0; index < 28; ++index) {
               String label = new StringBuffer().append("").append((char)(65 + index)).toString();
               switch(index) {
                  case 26:
                     label = "\"";
                     break;
                  case 27:
                     label = "#";
               }

               Element key = new TextView(keyboardFont, label);
               key.anchor = 3;
               key.setPosition(index % columns * 18 + 9, index / columns * 18 + 9);
               layer.addChild(key);
            }

            layer.setSize(columns * 18, rows * 18);
            Grid keyboard = new Grid(1, 2, (byte)0, createTileGrid(2), layer, columns, rows);
            keyboard.stepSize = 9;
            return new GridMover(keyboard);
         case 48:
            return new ImageSprite(Resources.loadImage(20));
      }

      return null;
   }
   public static Object[] createComponents(byte[] resourceIds) {
      Object[] result = new Object[resourceIds.length];


      // Keeps the order of the id list; a null from an unknown id is stored as null.
      for (int index = 0; index < resourceIds.length; ++index) {
         result[index] = createComponent(resourceIds[index]);
      }

      return result;
   }

   /**
    * Turns a squad position into its Record through the Integer index kept in the squad vector.
    */
   public static Record playerInSquad(SaveData team, int squadIndex) {
      return players[((Integer)team.squad.elementAt(squadIndex)).intValue()];
   }

   /**
    * True with probability chance / range; rollChance(10, 100) succeeds about one time in ten.
    */
   public static boolean rollChance(int chance, int range) {
      return randomInt(range) < chance;
   }

   /**
    * Caps value at the active team's budget, then adds an eighth of it to 3000 (250 / 2000); for
    * example 80000 gives 13000.
    */
   private static int computeSalary(int value) {
      return 3000 + Math.min(value, activeTeam.budget) * 250 / 2000;
   }
   public static int randomInt(int limit) {
      return Math.abs(random.nextInt()) % limit;
   }

   /**
    * value is in thousandths of the drawing area; on a 176-wide area scaleX(500) is 88.
    */
   public int scaleX(int value) {
      return this.screenWidth * value / 1000;
   }

   public int scaleY(int value) {
      return this.screenHeight * value / 1000;
   }

   private static TableLayout buildTablePanel(TableData table, int count) {
      // Width is rounded down to a multiple of the 8-pixel cell and rows are capped at footerY /
      // 8; for example 152 wide and 14 rows of at most 8 pixels each on a 176 by 208 area.
      int width = panelWidth / 8 * 8;
      int maxRows = footerY / 8;
      int rowCount = count > maxRows ? maxRows : count;
      return new TableLayout(table, Resources.loadImage(8), 8, 8, 2, 0, (byte)0, width, rowCount * 8);
   }
   private static int winChancePercent(SaveData team) {
      // Example with training {50, 50, 40, 50}, both bonuses 0 and strengthTable zeros: attack
      // 120000 and defence 70000, giving 120000 * 100 / 190000 = 63.
      int forwardStrength = (team.training[0] + team.training[1] + (team.training[2] >> 1)) * 1000 + team.drawBonus;
      int attackStrength = forwardStrength + SaveData.strengthTable[team.conference][0] * 1000;
      int defenseStrength = ((team.training[2] >> 1) + team.training[3]) * 1000 + team.bonusEarned + SaveData.strengthTable[team.conference][1] * 1000;
      return attackStrength * 100 / (attackStrength + defenseStrength);
   }

   // Points first, then the wins/losses difference, then the goal difference.
   private static int teamSortKey(int teamId) {
      // The subtraction binds tighter than the shift; for example 10 points, 3 wins, 1 loss and
      // goals 8 to 5 give 655360 + 512 + 3 = 655875.
      return (teams[teamId].points << 16) + ((teams[teamId].wins - teams[teamId].losses << 8) + teams[teamId].goalsFor - teams[teamId].goalsAgainst);
   }

   /**
    * Needs at least 11 squad entries: it sums quality and speed over the first 11 and starts from
    * -1000.
    */
   private static int teamRating(SaveData team) {
      int rating = -1000;


      for (int index = 0; index < 11; ++index) {
         Record squadPlayer = playerInSquad(team, index);
         rating += squadPlayer.quality + squadPlayer.speed;
      }

      int score = rating + team.drawBonus / 150 + team.bonusEarned / 300;
      // The floor at 0 comes before the rank movement term, so a team that dropped from rank 3 to
      // rank 5 can still end at -16.
      if (score < 0) {
         score = 0;
      }

      score += (team.prevRank - team.rank) * 8;
      return score;
   }
   /**
    * For example a budget of 1000, strength 6000 (bonus 30), baseValue 20 and ticketPrice 25 give
    * 1000 * 25 / 100 = 250; the result is never below 1.
    */
   private static int computeOffer(int fixtureIndex, int baseValue) {
      int adjustedValue = baseValue - activeTeam.ticketPrice;
      int bonus = teamStrength[fixtureIndex] / 200;
      return Math.max(activeTeam.budget * (bonus + adjustedValue) / 100, 1);
   }
   /**
    * Lists the whole squad, listed or not, so a seller can pick any player.
    */
   public static TableData buildTransferTable() {
      TableData table = new TableData();
      table.title = "TRANSFERABLE PLAYERS";
      table.headers = new String[]{"PLAYER", "PRICE", "DEM", "SPD", "QTY"};
      table.widths = new byte[]{8, 6, 3, 3, 3};
      table.alignments = new byte[]{20, 24, 20, 24, 24};
      Vector squad = teams[playerTeamIndex].squad;
      table.rows = new Object[squad.size()][table.headers.length];


      for (int index = 0; index < squad.size(); ++index) {
         Record player = players[((Integer)squad.elementAt(index)).intValue()];
         Object[] row = table.rows[index];
         row[0] = player.name;
         row[1] = Screen.formatMoney(player.value * 50000).toUpperCase();
         row[2] = positionNames[player.position];
         row[3] = new Byte(player.speed);
         row[4] = new Byte(player.quality);
      }

      table.font = headerFont;
      return table;
   }

   public static SaveData awayTeamAt(int round, int fixtureIndex) {
      return teams[fixtures[round][fixtureIndex][1]];
   }

   public static SaveData awayTeamInRound(int fixtureIndex) {
      return awayTeamAt(currentRound, fixtureIndex);
   }

   public static SaveData selectedAwayTeam() {
      return awayTeamAt(currentRound, opponentIndex);
   }
   /**
    * Each player costs value * 50000 / 500, which is value * 100; squad values of 10 and 20 give
    * 3000.
    */
   public static int teamWageBill(SaveData team) {
      int total = 0;
      Vector squad = team.squad;


      for (int index = 0; index < squad.size(); ++index) {
         Record player = playerInSquad(team, index);
         total += player.value * 50000 / 500;
      }

      return total;
   }

   private static Navigator buildIconScreen(byte[] iconIds) {
      // The icon list and the four tab icons are built through createComponent; the grid is set to
      // 3 by 3.
      GridMenu menu = new GridMenu(sliderWidths, sliderSteps, Resources.loadImage(6), 12, 15, (BitmapFont)createComponent(7), createComponents(iconIds), createComponents(tabIcons), sliderXOffsets, sliderYOffsets, (byte)0);
      menu.setGridSize(3, 3);
      return new Navigator(menu);
   }
   /**
    * Finds the first fixture of the round that involves the player's team, matched by id; if none
    * does, opponentIndex keeps its previous value.
    */
   public static void selectRound(int roundIndex) {
      currentRound = (byte)roundIndex;
      SaveData selectedTeam = teams[playerTeamIndex];


      for (byte fixtureIndex = 0; fixtureIndex < matchesPerRound; ++fixtureIndex) {
         if (teams[fixtures[roundIndex][fixtureIndex][0]].id == selectedTeam.id || teams[fixtures[roundIndex][fixtureIndex][1]].id == selectedTeam.id) {
            opponentIndex = fixtureIndex;
            break;
         }
      }

   }
   /**
    * startGame calls this so keys held during a pause do not carry over after resuming.
    */
   public void resetKeys() {

      downRepeated = false;
      downPressed = false;
      upRepeated = false;
      upPressed = false;
      rightRepeated = false;
      rightPressed = false;
      leftRepeated = false;
      leftPressed = false;
      fireRepeated = false;
      firePressed = false;
      gameARepeated = false;
      gameAPressed = false;

   }
   public void buildTeamScreen() {
      // Empties the popup layer only; the title, footer and scroll sprite are added to the main
      // layer on each call.
      this.popupLayer.removeAll();
      this.titleImage = (ImageSprite)createComponent(3);
      this.mainLayer.addChild(this.titleImage);
      this.titleImage.setPosition(0, this.scaleY(30));
      this.footerText = new TextView(bodyFont);
      this.mainLayer.addChild(this.footerText);
      this.footerText.setPosition(this.scaleX(230), this.scaleY(56));
      this.scrollBar = (AnimatedSprite)createComponent(4);
      this.mainLayer.addChild(this.scrollBar);
      ((Element)this.scrollBar).anchor = 24;
      this.scrollBar.setPosition(this.screenWidth, 0);
      this.scrollBar.setVisible(false);
   }
   /**
    * Wires the shared dialog stack and updatables into the screen and gives it the next free slot,
    * so the index equals registration order.
    */
   public void registerScreen(Screen screen) {
      screen.owner = this;
      screen.dialogs = dialogStack;
      screen.index = this.nextScreenIndex;
      screen.host = this;
      screen.updatables = updatables;
      this.screens[this.nextScreenIndex++] = screen;
   }

   public void createScreens() {
      // Eighteen plain screens are made, and the loop starts on the last one, index 17.
      this.screens = new Screen[18];


      for (int index = 0; index < this.screens.length; ++index) {
         this.registerScreen(new Screen());
      }

      this.currentScreen = this.screens[17];
   }

   public void showInstructions() {
      // Listener set to this canvas so onEvent closes the dialog and clears instructionsOpen when
      // it reports back.
      this.activeDialog = this.openOptionMenu(26, 0, false, "Instructions");
      ((StateMachine)this.activeDialog).listener = this;
      // Sized to 84 percent of the width and half of the height, with the text area set to 466
      // thousandths of the height.
      this.activeDialog.onDrag(this.scaleX(840), this.scaleY(500));
      this.activeDialog.setPosition(3, 3);
      Element label = new TextView(headerFont, "CONTROLS: SCROLL THROUGH\nMENU BY USING CURSOR UP,\nDOWN AND SELECT TO CHOOSE\n\nOPTIONS. USE CURSOR LEFT\nAND RIGHT TO MODIFY MENU\nVALUES. IN THE WINDOWS USE\nCURSOR TO SCROLL WINDOW\nCONTENT IN THE RIGHT BOTTOM\nCORNER ARROWS DIRECTIONS.\nAND USE CURSOR TO SCROLL\nTHROUGH BOTTOM WINDOW BUTTONS\nAND SELECT TO CHOOSE OPTIONS.");
      label.setPosition(0, 0);
      this.activeDialog.addChild(label);
      ((GridMenu)((Delegate)this.activeDialog).target).cellHeight = this.scaleY(466);
      ((GridMenu)((Delegate)this.activeDialog).target).maxWidth = this.scaleY(466);
      this.activeDialog.enabled = false;
      dialogStack.push((Node)this.activeDialog);
      dialogStack.push(this.activeDialog);
      // Stops update from opening a second copy while this one is shown.
      this.instructionsOpen = true;
   }
   protected void keyPressed(int keyCode) {
      // Uses the MIDP game action values: 1 UP, 2 LEFT, 5 RIGHT, 6 DOWN, 8 FIRE, 9 GAME_A; other
      // keys are ignored.
      switch(this.getGameAction(keyCode)) {
         case 1:
            upPressed = true;
            break;
         case 2:
            leftPressed = true;
            break;
         case 5:
            rightPressed = true;
            break;
         case 6:
            downPressed = true;
            break;
         case 8:
            firePressed = true;
            break;
         case 9:
            gameAPressed = true;
      }

   }

   /**
    * Release clears both the pressed and the repeated flag of the action.
    */
   protected void keyReleased(int keyCode) {
      switch(this.getGameAction(keyCode)) {
         case 1:
            upRepeated = false;
            upPressed = false;
            break;
         case 2:
            leftRepeated = false;
            leftPressed = false;
            break;
         case 5:
            rightRepeated = false;
            rightPressed = false;
            break;
         case 6:
            downRepeated = false;
            downPressed = false;
            break;
         case 8:
            fireRepeated = false;
            firePressed = false;
            break;
         case 9:
            gameARepeated = false;
            gameAPressed = false;
      }

   }

   /**
    * Sets only the repeated flag; the pressed flag stays as keyPressed left it.
    */
   protected void keyRepeated(int keyCode) {
      switch(this.getGameAction(keyCode)) {
         case 1:
            upRepeated = true;
            break;
         case 2:
            leftRepeated = true;
            break;
         case 5:
            rightRepeated = true;
            break;
         case 6:
            downRepeated = true;
            break;
         case 8:
            fireRepeated = true;
            break;
         case 9:
            gameARepeated = true;
            break;
      }

   }

   /**
    * Reads fields in exactly the order saveLeague writes them; any change to one stream layout
    * must be made to the other.
    */
   public static void loadLeague(DataInputStream inputStream) throws IOException {
      try {
         teamCount = inputStream.readByte();
         teamIndexList = new byte[1][teamCount];


         for (int index = 0; index < teamCount; ++index) {
            teamIndexList[0][index] = (byte)index;
         }

         // Derived from the team count: 20 teams give 38 rounds of 10 matches, and teamStrength
         // gets one slot per match.
         totalRounds = (teamCount - 1) << 1;
         matchesPerRound = teamCount >> 1;
         teamStrength = new int[matchesPerRound];
         teams = new SaveData[teamCount];


         for (int index = 0; index < teamCount; ++index) {
            teams[index] = new SaveData(inputStream);
         }

         short playerTotal = inputStream.readShort();
         players = new Record[playerTotal];


         for (int index = 0; index < playerTotal; ++index) {
            players[index] = new Record(inputStream);
         }

         // The number of fixture rounds comes from the stream, not from totalRounds.
         byte roundCount = inputStream.readByte();
         fixtures = new int[roundCount][matchesPerRound][3];


         for (int roundIndex = 0; roundIndex < roundCount; ++roundIndex) {

            for (int fixtureIndex = 0; fixtureIndex < matchesPerRound; ++fixtureIndex) {
               fixtures[roundIndex][fixtureIndex][0] = inputStream.readByte();
               fixtures[roundIndex][fixtureIndex][1] = inputStream.readByte();
               fixtures[roundIndex][fixtureIndex][2] = inputStream.readByte();
            }
         }

         maxSquadSize = inputStream.readByte();
         seasonStart = inputStream.readByte();
         seasonRounds = inputStream.readByte();
         Record.maxRoundsListed = inputStream.readByte();
         SaveData.limitLow = inputStream.readInt();
         SaveData.amountLow = inputStream.readInt();
         SaveData.limitHigh = inputStream.readInt();
         SaveData.amountHigh = inputStream.readInt();
         SaveData.seedValue = inputStream.readInt();
         bonusLimitPair = new int[]{SaveData.limitLow, SaveData.limitHigh};
         bonusAmountPair = new int[]{SaveData.amountLow, SaveData.amountHigh};
         currentRound = inputStream.readByte();
         playerTeamIndex = inputStream.readByte();
         // The name is stored as a one-byte length followed by raw bytes in the platform's default
         // encoding.
         byte leagueNameLength = inputStream.readByte();
         byte[] leagueNameBytes = new byte[leagueNameLength];
         inputStream.read(leagueNameBytes, 0, leagueNameLength);
         leagueName = new String(leagueNameBytes);
         opponentIndex = inputStream.readByte();
         matchIncome = inputStream.readInt();
         ticketIncome = inputStream.readInt();
         spentOnTransfers = inputStream.readInt();
         wageBill = inputStream.readInt();
         cashCollected = inputStream.readInt();
         sponsorRevenue = inputStream.readInt();
         previousBalance = inputStream.readInt();
         bonusPaid = inputStream.readInt();
         wagesPaid = inputStream.readInt();
         prizeMoney = inputStream.readInt();
         newsItems.removeAllElements();
      } catch (IOException e) {
         throw e;
      }

      // Derived state is rebuilt from file order: ids and starting ranks equal array indices, each
      // player's team comes from the squad that holds him, and freeAgents gets every team's
      // transfer list before the final sort.
      teamOrder = new byte[teamCount];
      freeAgents = new Vector();


      for (int teamIndex = 0; teamIndex < teamCount; ++teamIndex) {
         teams[teamIndex].id = (byte)teamIndex;
         teams[teamIndex].rank = (byte)teamIndex;
         teamOrder[teamIndex] = (byte)teamIndex;
         Vector squad = teams[teamIndex].squad;


         for (int playerIndex = 0; playerIndex < squad.size(); ++playerIndex) {
            int recordId = ((Integer)squad.elementAt(playerIndex)).intValue();
            players[recordId].team = (byte)teamIndex;
         }

         Vector transferPool = teams[teamIndex].transferListed;


         for (int poolIndex = 0; poolIndex < transferPool.size(); ++poolIndex) {
            freeAgents.addElement(transferPool.elementAt(poolIndex));
         }
      }

      sortTeamsByRank();
   }

   /**
    * Returns another squad member wearing the same shirt number, or the player itself when there
    * is no clash.
    */
   private static Record findSameNumberPlayer(Record player) {
      SaveData team = teams[player.team];


      for (int playerIndex = 0; playerIndex < team.squad.size(); ++playerIndex) {
         Record candidate = playerInSquad(team, playerIndex);
         if (candidate != player && candidate.number == player.number) {
            return candidate;
         }
      }

      return player;
   }
   /**
    * Synchronized with the tick block of gameLoop, so drawing and state changes do not overlap.
    */
   public synchronized void paint(Graphics g) {
      if (screenStack != null) {
         screenStack.paintElements(g);
      }
   }

   public synchronized void startThread() {
      this.gameThread = new Thread(this);
      this.gameThread.start();
      // loopState is set after start, but the loop only sleeps until it sees 1.
      this.loopState = 1;
   }

   public synchronized void pauseGame() {
      // The paused state keeps the loop thread sleeping in 30 ms steps without ticking.
      this.loopState = 2;
      gameState.release();
   }

   public synchronized void startGame() {
      this.resetKeys();
      this.loopState = 1;
      gameState.startPlayback();
   }

   public void update() {
      // GAME_A opens instructions once; the flag is cleared here so holding the key does not
      // reopen the dialog.
      if (gameAPressed && !this.instructionsOpen) {
         this.showInstructions();
         gameAPressed = false;
      }
   }

   /**
    * Rebuilds the market for the player's team and returns its size, capped at 25.
    */
   public static int loadTransferList() {
      freeAgents = collectAvailablePlayers(playerTeamIndex);
      return freeAgents.size();
   }

   /**
    * result 2 pays the win bonus and 1 the draw bonus from the player's balance; any other value
    * pays none, and both bonuses are zeroed either way.
    */
   public static void settleRound(int result) {
      prizeMoney = 0;
      cashCollected = 0;
      sponsorRevenue = 0;
      ticketIncome = 0;
      matchIncome = 0;


      for (int index = 0; index < matchesPerRound; ++index) {
         SaveData home = homeTeamInRound(index);
         SaveData away = awayTeamInRound(index);
         // Reads teamStrength and sets activeTeam, so updateMarket must have run for this round.
         int[] income = computeMatchIncome(index);
         int homeWages = teamWageBill(home);
         int awayWages = teamWageBill(away);
         // Only the home side earns ticket and sponsor income; both sides pay their wage bill,
         // wagesOwed and loanOwed.
         home.balance += income[0] + income[1] - homeWages - home.wagesOwed - home.loanOwed;
         away.balance -= awayWages + away.wagesOwed + away.loanOwed;
         if (home.id == playerTeamIndex) {
            // The first and second income entries are kept only when the player's team is at home;
            // an away match just records the wage bill.
            matchIncome = income[0];
            ticketIncome = income[1];
            wageBill = homeWages;
         } else if (away.id == playerTeamIndex) {
            wageBill = awayWages;
         }
      }

      SaveData playerTeam = teams[playerTeamIndex];
      if (result == 2) {
         cashCollected += playerTeam.bonusEarned;
         playerTeam.balance -= playerTeam.bonusEarned;
      }

      if (result == 1) {
         cashCollected += playerTeam.drawBonus;
         playerTeam.balance -= playerTeam.drawBonus;
      }

      playerTeam.bonusEarned = 0;
      playerTeam.drawBonus = 0;
      bonusPaid = 0;
      // Owed payments reduce debt; once debt reaches 0 or less both owed amounts are cleared, so
      // payments stop.
      wagesPaid = playerTeam.wagesOwed + playerTeam.loanOwed;
      playerTeam.debt -= wagesPaid;
      if (playerTeam.debt <= 0) {
         playerTeam.debt = 0;
         playerTeam.wagesOwed = 0;
         playerTeam.loanOwed = 0;
      }

   }

   /**
    * Resolves a shirt number clash: the other player gets 11 added, then moves up by one until
    * unique; for example a clash on 7 moves the peer to 18, or 19 if 18 is taken.
    */
   public static void pushPlayerDown(Record player) {
      Record peer = findSameNumberPlayer(player);
      if (peer != player) {
         peer.number += 11;


         while (findSameNumberPlayer(peer) != peer) {
            ++peer.number;
         }

      }
   }
   public static void removeFromSquad(Integer recordRef) {
      Record player = players[recordRef.intValue()];
      SaveData team = teams[player.team];
      Vector squad = team.squad;
      // When the player is in the first 11, the first bench player (index 11 or above) of the same
      // position takes his slot, or the player at index 11 when none matches.
      if (squad.indexOf(recordRef) < 11) {
         int replacementIndex = 11;
         for (int index = 11; index < squad.size(); ++index) {
            if (playerInSquad(team, index).position == player.position) {
               replacementIndex = index;
               break;
            }
         }

         Integer replacementRef = (Integer)squad.elementAt(replacementIndex);
         squad.removeElement(replacementRef);
         // The replacement is always behind the leaving player, so removing it first does not
         // shift the index; the insert pushes the leaving player one place back before he is
         // removed.
         squad.insertElementAt(replacementRef, squad.indexOf(recordRef));
      }

      squad.removeElement(recordRef);
      team.transferListed.removeElement(recordRef);
   }

   public static void saveLeague(DataOutputStream outputStream) throws IOException {
      try {
         outputStream.writeByte(teamCount);


         for (int index = 0; index < teamCount; ++index) {
            teams[index].save(outputStream);
         }

         outputStream.writeShort(players.length);


         for (int index = 0; index < players.length; ++index) {
            players[index].write(outputStream);
         }

         // Writes totalRounds as the round count, which loadLeague reads back as roundCount.
         outputStream.writeByte(totalRounds);


         for (int roundIndex = 0; roundIndex < totalRounds; ++roundIndex) {

            for (int fixtureIndex = 0; fixtureIndex < matchesPerRound; ++fixtureIndex) {
               outputStream.writeByte(fixtures[roundIndex][fixtureIndex][0]);
               outputStream.writeByte(fixtures[roundIndex][fixtureIndex][1]);
               outputStream.writeByte(fixtures[roundIndex][fixtureIndex][2]);
            }
         }

         outputStream.writeByte(maxSquadSize);
         outputStream.writeByte(seasonStart);
         outputStream.writeByte(seasonRounds);
         outputStream.writeByte(Record.maxRoundsListed);
         outputStream.writeInt(SaveData.limitLow);
         outputStream.writeInt(SaveData.amountLow);
         outputStream.writeInt(SaveData.limitHigh);
         outputStream.writeInt(SaveData.amountHigh);
         outputStream.writeInt(SaveData.seedValue);
         outputStream.writeByte(currentRound);
         outputStream.writeByte(playerTeamIndex);
         // Writes the name length as one byte, matching the one-byte read in loadLeague.
         outputStream.writeByte(leagueName.length());
         outputStream.write(leagueName.getBytes(), 0, leagueName.length());
         outputStream.writeByte(opponentIndex);
         outputStream.writeInt(matchIncome);
         outputStream.writeInt(ticketIncome);
         outputStream.writeInt(spentOnTransfers);
         outputStream.writeInt(wageBill);
         outputStream.writeInt(cashCollected);
         outputStream.writeInt(sponsorRevenue);
         outputStream.writeInt(previousBalance);
         outputStream.writeInt(bonusPaid);
         outputStream.writeInt(wagesPaid);
         outputStream.writeInt(prizeMoney);
      } catch (IOException e) {
         throw e;
      }

   }
   public static void updateMarket() {
      spentOnTransfers = 0;
      // Saved so the finance screens can compare against the balance before this round's
      // transfers.
      previousBalance = teams[playerTeamIndex].balance;


      // First pass, per fixture: records teamStrength and, for AI home sides, sets ticketPrice
      // before computeOffer reads it, then sets sponsorPrice from computeSalary.
      for (int fixtureIndex = 0; fixtureIndex < matchesPerRound; ++fixtureIndex) {
         activeTeam = homeTeamInRound(fixtureIndex);
         teamStrength[fixtureIndex] = estimateMatchOutcome(activeTeam, awayTeamInRound(fixtureIndex), matchAttendance(fixtureIndex));
         if (activeTeam.id != teams[playerTeamIndex].id) {
            int wageEstimate = computeWage(fixtureIndex);
            // nextInt can be negative, so the random spread goes both ways; for wageEstimate 50
            // the price falls between 46 and 54.
            activeTeam.ticketPrice = wageEstimate + random.nextInt() % (wageEstimate / 10);
            int offerEstimate = computeOffer(fixtureIndex, wageEstimate);
            int sponsorEstimate = computeSalary(offerEstimate);
            activeTeam.sponsorPrice = sponsorEstimate + random.nextInt() % (sponsorEstimate / 10);
         }
      }


      for (int marketIndex = 0; marketIndex < teamCount; ++marketIndex) {
         SaveData team = teams[marketIndex];
         // Balance as a percentage difference from capacity; a team at 40 percent of capacity gets
         // -60.
         int balanceChange = relativeChange(team.balance, team.capacity);
         if (team.id != teams[playerTeamIndex].id) {
            // debtLevel -60 / 20 = 3 asks for three listed players; the target is clamped to 1 to
            // 5, and the list moves by at most one entry per round.
            int debtLevel = -balanceChange / 20;
            int desiredSquad = Math.min(debtLevel, 5);
            desiredSquad = Math.max(desiredSquad, 1);
            if (team.transferListed.size() < desiredSquad) {
               signBestAvailable(team);
            } else if (team.transferListed.size() > desiredSquad + 1) {
               team.transferListed.removeElementAt(team.transferListed.size() - 1);
            }

            // Price cuts start only past a change of -100: -200 gives debtLevel 10 and a 50
            // percent cut, capped at 60.
            int discount = (debtLevel - 5) * 10;
            discount = Math.min(discount, 60);
            discount = Math.max(discount, 0);


            for (int squadIndex = 0; squadIndex < team.transferListed.size(); ++squadIndex) {
               Record contract = players[((Integer)team.transferListed.elementAt(squadIndex)).intValue()];
               if (++contract.roundsListed >= Record.maxRoundsListed) {
                  // Decrementing squadIndex keeps the next entry from being skipped after the
                  // removal; an expired listing is replaced through signBestAvailable.
                  team.transferListed.removeElementAt(squadIndex--);
                  signBestAvailable(team);
               } else {
                  contract.value = (short)(contract.value * (100 - discount) / 100);
               }
            }

            // About one AI team in ten tries to buy each round.
            if (rollChance(10, 100)) {
               Vector available = collectAvailablePlayers(team.id);
               int bestPriority = 0;
               Integer transferTarget = null;
               int replaceIndex = 0;


               for (int candidateIndex = 0; candidateIndex < available.size(); ++candidateIndex) {
                  Integer candidateRef = (Integer)available.elementAt(candidateIndex);
                  Record candidate = players[candidateRef.intValue()];
                  int projectedBalance = team.balance - candidate.value * 50000;
                  int projectedChange = relativeChange(projectedBalance, team.capacity);
                  // A purchase is allowed only if it leaves the balance above -60 percent of
                  // capacity.
                  if (projectedChange > -60) {

                     for (int squadIndex = 0; squadIndex < 11; ++squadIndex) {
                        Record current = playerInSquad(team, squadIndex);
                        if (current.position == candidate.position && candidate.quality > current.quality) {
                           // Among better players for a same-position starter, the highest value
                           // per point of quality wins.
                           int priority = candidate.value / candidate.quality;
                           if (priority > bestPriority) {
                              bestPriority = priority;
                              transferTarget = candidateRef;
                              replaceIndex = squadIndex;
                           }
                        }
                     }
                  }
               }

               if (transferTarget != null) {
                  Vector squad = team.squad;
                  if (squad.size() == maxSquadSize) {
                     Integer lastPlayerRef = (Integer)squad.elementAt(squad.size() - 1);
                     squad.removeElement(lastPlayerRef);
                     team.transferListed.removeElement(lastPlayerRef);
                  }

                  // The incoming player takes the starter's slot and the displaced starter goes to
                  // the end of the squad.
                  Integer replacedRef = (Integer)squad.elementAt(replaceIndex);
                  squad.removeElementAt(replaceIndex);
                  squad.insertElementAt(transferTarget, replaceIndex);
                  squad.addElement(replacedRef);
                  Record incoming = players[transferTarget.intValue()];
                  SaveData sellerTeam = teams[incoming.team];
                  sellerTeam.balance += incoming.value * 50000;
                  team.balance -= incoming.value * 50000;
                  // Must run while incoming.team still names the seller, since removeFromSquad
                  // finds the squad through it.
                  removeFromSquad(transferTarget);
                  incoming.team = team.id;
                  // Settles any shirt number clash in the buying squad.
                  pushPlayerDown(incoming);
                  if (sellerTeam.id == playerTeamIndex) {
                     newsItems.addElement(new TextEntry((byte)0, currentRound, Screen.format("a LEAVES THE TEAM!", new Object[]{incoming.name}), Screen.format("YOUR PLAYER\na HAS BEEN BOUGHT\nBY b FOR\n c EUROS.", new Object[]{incoming.name, team.name, Screen.formatAmount(incoming.value * 50000)})));
                     spentOnTransfers += incoming.value * 50000;
                  } else {
                     newsItems.addElement(new TextEntry((byte)1, currentRound, Screen.format("a SWITCH TEAMS.", new Object[]{incoming.name}), Screen.format("a LEAVES\n b TEAM A JOINS\n c FOR\n d EUROS.", new Object[]{incoming.name, sellerTeam.name, team.name, Screen.formatAmount(incoming.value * 50000)})));
                  }
               }
            }
         } else if (balanceChange < -100) {
            // Only the player's team counts warnings: a change below -100 adds one, the fourth in
            // a row fires the manager, and any round at or above -100 resets the count.
            ++team.fireWarnings;
            String warningTitle = "BANKRUPTCY RISK!!!";
            String warningMessage;
            if (team.fireWarnings < 4) {
               warningMessage = "THE CLUB HAS REACHED A FRAGILE\nECONOMIC SITUATION\nADMINISTRATION COUNCIL\nIS STARTING TO GET WORRIED.";
            } else {
               warningTitle = "YOU HAS BEEN FIRED!!!";
               warningMessage = Screen.format("AFTER a ROUNDS IN A BAD\nECONOMIC SITUATION THE CLUB\nIS IN BANKRUPTCY\nAND THE ADMINISTRATION COUNCIL\nHAS DECIDED TO FIRE YOU.", new Object[]{new Integer(team.fireWarnings)});
               fired = true;
            }

            newsItems.addElement(new TextEntry((byte)0, currentRound, warningTitle, warningMessage));
         } else {
            team.fireWarnings = 0;
         }
      }

   }
   public static void simulateMatch(SaveData homeTeam, SaveData visitorTeam, Vector[] output, int round) {
      // The loop below runs round / 10 + 2 times: twice in rounds 0 to 9, four times in round 25.
      int injuryRolls = round / 10 + 1;
      // The home side gets 50 extra rating points.
      int homeRating = teamRating(homeTeam) + 50;
      int homeWinPct = winChancePercent(homeTeam);
      int homeLossPct = 100 - homeWinPct;
      int homeAttackPower = homeWinPct * homeRating;
      int homeDefensePower = homeLossPct * homeRating;
      int visitorRating = teamRating(visitorTeam) + 0;
      int visitorWinPct = winChancePercent(visitorTeam);
      int visitorLossPct = 100 - visitorWinPct;
      int visitorAttackPower = visitorWinPct * visitorRating;
      int visitorDefensePower = visitorLossPct * visitorRating;

      for (int rollIndex = 0; rollIndex <= injuryRolls; ++rollIndex) {
         int homeThreshold = homeDefensePower + visitorAttackPower + randomInt(20000) + 300000;
         int visitorThreshold = visitorDefensePower + homeAttackPower + randomInt(20000) + 300000;
         // Each pass may add one random record from squad slots 5 to 10 to the side's output
         // vector, with chance equal to that side's defence power over a threshold of at least
         // 300000.
         if (rollChance(homeDefensePower, homeThreshold)) {
            output[0].addElement(playerInSquad(homeTeam, 5 + randomInt(6)));
         }

         if (rollChance(visitorDefensePower, visitorThreshold)) {
            output[1].addElement(playerInSquad(visitorTeam, 5 + randomInt(6)));
         }
      }

   }

   /**
    * 0 idle, 1 ticking, 2 paused; set by startThread, startGame, pauseGame and stopLoop.
    */
   int loopState = 0;
   /**
    * Set by switchScreen and cleared by gameLoop before the swap.
    */
   boolean screenChanged;
   Screen pendingScreen;
   byte nextScreenIndex;
   long startTime;
   /**
    * volatile so the loop thread sees stopLoop's null.
    */
   private volatile Thread gameThread;
   /**
    * The screen the loop shows and ticks; it becomes previousScreen at the next swap.
    */
   public Screen currentScreen;
   boolean instructionsOpen;
   /**
    * The open instructions dialog, or null; onEvent closes only this dialog.
    */
   Navigator activeDialog;

}
