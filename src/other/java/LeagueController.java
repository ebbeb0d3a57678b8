/*
 * Drives the screens of a football league manager game, from the title menu, name entry and team
 * choice through the round menu, squad, transfer, training, tactics, finance and loan screens to a
 * two-half match view and a timed splash screen. The field state holds the current screen id;
 * enterState builds that screen's widgets, onEvent reacts to the widgets that report back through
 * the listener field, and reset drops the screen's references before the next one is built. Moving
 * between screens goes through switchScreen to the canvas, which keeps previousScreen so that many
 * screens can return to where they were opened from. League data lives in static fields of
 * LeagueCanvas and is read and changed in place, and saved games go to one record in the
 * RecordStore named "WSM". A match keeps its teams, goal vectors and phase in fields of this
 * object, and the continuing flag keeps them alive while the match screen is left for tactics or
 * substitutions.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The same object serves as the listener for every widget it creates, so onEvent tells senders
 * apart by comparing object identity with the widget fields below.
 */
public class LeagueController
  implements EventListener, Updatable
{
  /**
   * Screen id, 0 to 17, that selects the branch taken in onEvent, enterState and reset.
   */
  public int state;
  public LeagueCanvas canvas;
  /**
   * Match stage on screen 16: 0 before kick-off, 2 at half time and 4 at full time; updateBanners
   * and the screen 16 menu branch both switch on it.
   */
  byte phase = 0;
  /**
   * Loan amount taken from the slider and held until the confirmation dialog answers.
   */
  int loanAmount;
  /**
   * Goals of the shown match, home at index 0 and away at index 1; a side's score is the size of
   * its vector, and both halves add to the same two vectors.
   */
  Vector[] goals;
  /**
   * True while the match screen is left for tactics or substitutions, so that reset keeps the
   * match teams and goals and enterState does not start a new match on return.
   */
  boolean continuing;
  /**
   * Squad of the player's team on the sell screen, where list row i shows the player whose index
   * is element i.
   */
  Vector squadList;
  /**
   * Round whose results are shown on screen 4; the prev and next keys move it with wrap-around.
   */
  int viewedRound;
  /**
   * Static, so the title background is set on the first visit to screen 0 only.
   */
  static boolean firstVisit = true;
  /**
   * Player index into LeagueCanvas.players of the player being priced on the sell screen.
   */
  int pickedPlayer;
  /**
   * List row of that player, used to update its price column once the slider is confirmed.
   */
  int pickedSlot;
  /**
   * Frames left on the splash screen; update counts it down and leaves the screen once it drops
   * below zero.
   */
  static int countdownTicks;
  GridMover keyboard;
  /**
   * Substitution allowance of the current formation visit; 0 means no cap, as on the formation
   * screen opened from the team menu, and the match options set it above 0.
   */
  public static byte substitutionsLeft;
  /**
   * Swaps made during the current formation visit; enterState zeroes it when screen 6 opens.
   */
  public static byte substitutionsUsed;
  /**
   * Substitutions counted across the whole match; the match screen adds substitutionsUsed to it
   * when it returns from screen 6.
   */
  int substitutionsMade = 0;
  /**
   * Remembered menu cursor, written back into the menu when its screen is built again.
   */
  int menuChoice;
  ImageSprite titleImage;
  TextView footerText;
  TextView scoreText;
  GridMover teamPicker;
  TextView nameText;
  TextView teamNameText;
  ChildState menu;
  ChildState actionMenu;
  Navigator dialog;
  Navigator confirmDialog;
  Navigator alertDialog;
  Navigator signDialog;
  Navigator marketDialog;
  Navigator newsDialog;
  ToggleController sliderGroup;
  PlayerList playerList;
  EventBus eventBus;
  TextView[] numberLabels;
  Widget resultsTable;
  /**
   * The same Vector object as the team's transferListed field, so adding or removing an entry here
   * changes the team's transfer list directly.
   */
  Vector selectedIndices;
  ImageSprite splashIcon;
  SaveData homeTeam;
  SaveData awayTeam;
  TeamBadge homeLabel;
  TextView homeName;
  TeamBadge awayLabel;
  TextView awayName;
  TextEntry currentNews;
  /**
   * Row marked on the formation screen as the first half of a swap, or -1 while no row is marked.
   */
  int dragIndex;
  /**
   * Player picked on the buy screen; candidateIndex is the index of the same player in
   * LeagueCanvas.players.
   */
  Record candidate;
  Integer candidateIndex;
  ImageSprite pitchImage;
  ImageSprite[] playerIcons;
  /**
   * Static formation table loaded on entering tactics and released in reset, 22 signed bytes per
   * formation.
   */
  static byte[] formationOffsets;
  Layer popupLayer;
  public Vector teamList;
  String managerName;
  TextView phaseText;
  TextView loanText;
  /**
   * Either 1 or -1; it sets which end of the pitch each team's badge sits at and is flipped at
   * half time.
   */
  int sideSign;
  LeagueCanvas league;
  
  /**
   * Handles every widget event by first switching on the current screen and then on which widget
   * sent it; the meaning of type depends on the sender, such as 0 for a cursor move and 1 for a
   * confirm on the team picker, or 0 for OK and other values for cancel or paging on dialogs.
   */
  public void onEvent(Object element, int type)
  {
    switch (this.state)
    {
    case 0: 
      // Any exception while loading a league or opening the record store is caught below and
      // dropped, so the title screen simply stays as it was.
      try
      {
        if (element == this.menu)
        {
          switch (this.menu.selected)
          {
          case 0: 
            // A new league is read from the bundled resource, and the game then moves on to name
            // entry on screen 1.
            InputStream in = getClass().getResourceAsStream("/r/equipos.bin");
            LeagueCanvas.loadLeague(new DataInputStream(in));
            
            in.close();
            this.league.initLeague();
            this.eventBus.remove(this.menu);
            switchScreen(1);
            
            break;
          case 1: 
            // The store is opened with create set to true, so a missing store comes back empty,
            // getNumRecords returns 0 and the load choice does nothing.
            RecordStore rs = RecordStore.openRecordStore("WSM", true);
            try
            {
            if (rs.getNumRecords() > 0)
            {
              // Only the first enumerated record is read, which matches saving, since saving
              // deletes the whole store and adds a single record.
              RecordEnumeration re = rs.enumerateRecords(null, null, false);
              if (re.hasNextElement())
              {
                byte[] data = rs.getRecord(re.nextRecordId());
                ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                DataInputStream dataInput = new DataInputStream(inputStream);
                LeagueCanvas.loadLeague(dataInput);
                
                dataInput.close();
                inputStream.reset();
                inputStream.close();
                
                this.league.initLeague();
                this.eventBus.remove(this.menu);
                // The team is fetched only after loadLeague, because the loaded data sets
                // playerTeamIndex and the teams array.
                SaveData team = LeagueCanvas.teams[LeagueCanvas.playerTeamIndex];
                // The loaded round is shown plus one because rounds are counted from zero, so a
                // save made at currentRound 4 reports round 5.
                LeagueCanvas.newsItems.addElement(
                  new TextEntry((byte)0, LeagueCanvas.currentRound, 
                  "GAME LOADED !", 
                  
                  formatMessage("SEASON KEEPS GOING\n" + "AT ROUND a AS\n" + "TEAM MANAGER\n" + 
                  "b.\n" + "\n" + "GOOD LUCK!!!", 
                  new Object[] {new Integer(LeagueCanvas.currentRound + 1), team.name })));
                switchScreen(2);
              }
            }
            }
            finally
            {
            // The store is closed in finally even when loading throws; the exception still goes on
            // to the outer catch.
            rs.closeRecordStore();
            }
            
            break;
          case 2: 
            this.league.openOptions();
            break;
          case 3: 
            // Opens the credits text in a scrolling option menu whose width comes from the text
            // and whose height is scaleY(500).
            this.dialog = this.league.openOptionMenu(27, 
            0, false, "Credits");
            this.dialog.listener = this;
            this.dialog.setMargins(3, 3);
            TextView text = new TextView(LeagueCanvas.headerFont, "DESIGN AND PRODUCED\nBY:\n\n\nSAMPLE STUDIO\n\n\nPROJECT DIRECTOR:\n\nDIEGO MARTIN RUIZ\nPABLO SANZ ORTEGA\n\n\nPROGRAMING:\n\nLUIS NAVARRO GIL\nPABLO SANZ ORTEGA\n\n\nGFXS:\n\nRAUL MORENO DIAZ\n\n\nSOUNDS AND MUSICS:\n\nSERGIO VEGA\n\n\nTESTERS:\n\nANDRES MOLINA CRUZ\nHUGO CASTRO LEON\nIVAN ROMERO SOTO\n\n\n(C) COPYRIGHT 2005");
            
            this.dialog.setSize(text.width, this.league.scaleY(500));
            text.alignment = 1;
            
            this.dialog.addChild(text);
            // The dialog is registered both as a key handler and as an element of the event bus,
            // and its close event removes it again below.
            this.eventBus.addKeyHandler((KeyHandler)this.dialog);
            this.eventBus.add(this.dialog);
            
            break;
          case 4: 
            this.league.midlet.exit();
            
            break;
          default: 
            break;
          }
        }
        else if (element == this.dialog)
        {
          this.eventBus.remove(this.dialog);
        }
      }
      catch (Exception ignored) {}
      break;
    case 1: 
      if (element == this.keyboard)
      {
        // Only type 1, a key confirm, changes the name; other keyboard events are ignored.
        if (type == 1)
        {
          int letterBase;
          switch (this.keyboard.selected)
          {
          // Key 26 deletes the last letter and does nothing once the name is empty.
          case 26: 
            if (this.managerName.length() > 0)
            {
              this.managerName = this.managerName.substring(0, this.managerName.length() - 1);
            }
            break;
          // Key 27 ends name entry: the keyboard is removed, the popup layer cleared and a team
          // picker opened in a new dialog.
          case 27: 
            this.eventBus.remove(this.keyboard);
            
            this.popupLayer.clear();
            
            this.alertDialog = this.league.openOptionMenu(25, 
            
            this.league.scaleY(30), true, "Choose your team");
            
            this.alertDialog.setSize(120, 90);
            
            this.alertDialog.setMargins(3, 3);
            
            this.teamPicker = ((GridMover)LeagueCanvas.createComponent(46));
            this.teamPicker.listener = this;
            this.eventBus.addKeyHandler((KeyHandler)this.teamPicker);
            this.alertDialog.addChild(this.teamPicker);
            this.eventBus.add(this.teamPicker);
            
            // The label starts on team 0's name and then follows the picker through its move
            // events.
            this.teamNameText = new TextView(LeagueCanvas.bodyFont, 
            
            LeagueCanvas.teams[0].name);
            
            this.popupLayer.add(this.teamNameText);
            this.teamNameText.setOrigin(this.league.centerX, this.league.screenHeight - 4);
            
            this.teamNameText.anchor = 33;
            
            // Returns instead of breaking, so the name label, already cleared from the popup
            // layer, is not set again below.
            return;
          default: 
            // Names are capped at 10 letters; any key from 0 to 25 beyond that is ignored.
            if (this.managerName.length() < 10)
            {
              // The first letter is upper case, the rest lower case
              letterBase = this.managerName.length() == 0 ? 65 : 97;
              // The key index is added to 'A' for the first letter and to 'a' for the rest, so
              // pressing key 2 twice gives "Cc".
              this.managerName = (this.managerName + (char)(letterBase + this.keyboard.selected));
            }
            break;
          }
          this.nameText.setText(this.managerName);
        }
      }
      else if (element == this.teamPicker)
      {
        // Type 0 is a cursor move, which updates the team name label, and type 1 confirms the
        // team.
        switch (type)
        {
        case 0: 
          this.teamNameText.setText(LeagueCanvas.teams[this.teamPicker.selected].name);
          
          break;
        case 1: 
          LeagueCanvas.playerTeamIndex = (byte)this.teamPicker.selected;
          // The team's starting money is kept as previousBalance, the starting figure on the
          // weekly balance screen.
          LeagueCanvas.previousBalance = LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].money;
          LeagueCanvas.managerName = this.managerName;
          
          this.eventBus.remove(this.teamPicker);
          this.popupLayer.clear();
          
          SaveData team = LeagueCanvas.teams[LeagueCanvas.playerTeamIndex];
          // Target 1 means winning the league; a target from 2 to 8 uses the top-six message; a
          // target above 8 asks only to stay in the division.
          String targetPos = "WIN THE LEAGUE";
          if (team.targetPosition > 1)
          {
            targetPos = "REACHING AT LEAST THE\n" + "POSITION 6 OF THE TABLE";
            if (team.targetPosition > 8) {
              targetPos = "KEEP PERMANENCE";
            }
          }
          LeagueCanvas.newsItems.addElement(
            new TextEntry((byte)0, LeagueCanvas.currentRound, 
            "LEAGUE STARTS !!!", 
            
            formatMessage("YEAR 2010. FIFA HAS ORGANI-\n" + "ZED THE WORLD SOCCER LEAGUE\n" + 
            "THE WORLDS THE MOST COMPE-\n" + "TITION BETWEEN THE BEST 16\n" + 
            "TOP WORLDWIDE TEAMS. SEASON\n" + "STARTS AS THE a TEAM\n" + 
            "MANAGER. YOUR GOAL IS\n" + "b.\n" + 
            "GOOD LUCK!!!", 
            new Object[] {team.name, targetPos })));
          
          // Selects round 0 before the round menu opens, so the fixtures of the first round are
          // current.
          LeagueCanvas.selectRound(0);
          switchScreen(2);
        }
      }
      break;
    case 2: 
      if (element == this.menu)
      {
        this.menuChoice = this.menu.selected;
        // Choices 1 to 6 open the table lookup screens below unless the manager has been fired;
        // for example choice 3 picks index 2, which is screen 7, the buy list.
        if ((this.menuChoice > 0) && (this.menuChoice < 7) && (!LeagueCanvas.fired))
        {
          this.eventBus.remove(this.menu);
          switchScreen(new int[] { 4, 5, 7, 8, 11, 16 }[(this.menuChoice - 1)]);
        }
        else
        {
          // When fired, choices 1 to 6 also reach this switch, find no case and so do nothing,
          // which leaves only choices 0 and 7 working.
          switch (this.menuChoice)
          {
          case 0: 
            this.eventBus.remove(this.menu);
            switchScreen(3);
            
            break;
          // Choice 7 asks before saving in a running season; after the season is over it returns
          // to the title and clears the fired flag.
          case 7: 
            if (!LeagueCanvas.fired)
            {
              this.dialog = this.league.openOptionMenu(28, 0, 
              
              false, "");
              this.dialog.listener = this;
              
              this.dialog.addChild(new TextView(LeagueCanvas.headerFont, "PREVIOUS SAVED\nGAME WILL BE ERASED.\nSAVE GAME?"));
              
              this.eventBus.addKeyHandler((KeyHandler)this.dialog);
              this.eventBus.add(this.dialog);
            }
            else
            {
              this.eventBus.remove(this.menu);
              switchScreen(0);
              this.menuChoice = 0;
              LeagueCanvas.fired = false;
            }
            break;
          }
        }
      }
      else if (element == this.dialog)
      {
        // Type 0 confirms the save; any other type skips saving but still falls through to close
        // the menu and go back to the title.
        if (type == 0)
        {
          RecordStore rs = null;
          try
          {
            // The old store is deleted first so the new one holds a single record; the delete
            // fails harmlessly when no store exists yet.
            RecordStore.deleteRecordStore("WSM");
          }
          catch (Exception ignored) {}
          try
          {
            rs = RecordStore.openRecordStore("WSM", true);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(outputStream);
            // The whole league is written to a byte array first, then stored as one record.
            LeagueCanvas.saveLeague(dataOut);
            byte[] serializedData = outputStream.toByteArray();
            rs.addRecord(serializedData, 0, serializedData.length);
            
            outputStream.reset();
            outputStream.close();
            dataOut.close();
          }
          catch (Exception e)
          {
            // Not saved: the dialog closes and the round menu stays, so the game can be saved again.
            e.printStackTrace();
            this.eventBus.remove(this.dialog);
            return;
          }
          finally
          {
            try
            {
              // rs stays null when opening the store failed, and a failing close is ignored, so
              // the finally block itself never throws.
              if (rs != null)
                rs.closeRecordStore();
            }
            catch (Exception ignored) {}
          }
        }
        // Reached after a confirmed, successful save or a declined one: both dialogs close and the
        // game returns to the title.
        this.eventBus.remove(this.dialog);
        this.eventBus.remove(this.menu);
        switchScreen(0);
        this.menuChoice = 0;
      }
      else if (element == this.newsDialog)
      {
        // News dialogs live on the canvas dialog stack rather than on this controller's event bus,
        // so they are removed from there.
        LeagueCanvas.dialogStack.remove(this.newsDialog);
        
        this.popupLayer.remove(this.newsDialog.target);
        this.newsDialog = null;
        
        if (LeagueCanvas.newsItems.size() > 0)
        {
          TextEntry news = this.currentNews;
          // Only when the closed entry is still the last one is it removed, and the next entry
          // from the end is shown, so news is read newest first until the vector is empty.
          if (news == LeagueCanvas.newsItems.lastElement())
          {
            LeagueCanvas.newsItems.removeElement(this.currentNews);
            this.currentNews = null;
            showNextNews();
          }
        }
      }
      break;
    case 3: 
      if (element == this.dialog)
      {
        this.eventBus.remove(this.dialog);
        // Closing the table returns to whichever screen opened it, as recorded by the canvas.
        switchScreen(this.canvas.previousScreen.state);
      }
      break;
    case 4: 
      if (element == this.dialog) {
        // Type 0 closes the results view, 1 pages to the next round and 2 to the previous one,
        // both wrapping around; with 30 rounds, going forward from round 29 shows round 0.
        switch (type)
        {
        case 0: 
          this.eventBus.remove(this.resultsTable);
          
          this.eventBus.remove(this.dialog);
          switchScreen(this.canvas.previousScreen.state);
          
          break;
        case 1: 
          if (this.viewedRound < LeagueCanvas.totalRounds - 1) {
            this.viewedRound += 1;
          } else {
            this.viewedRound = 0;
          }
          showMatch(this.viewedRound);
          
          break;
        case 2: 
          if (this.viewedRound > 0) {
            this.viewedRound -= 1;
          } else {
            this.viewedRound = (LeagueCanvas.totalRounds - 1);
          }
          showMatch(this.viewedRound);
        }
      }
      break;
    case 5: 
      if (element == this.menu)
      {
        this.menuChoice = this.menu.selected;
        switch (this.menuChoice)
        {
        case 0: 
          // A zero allowance lets the formation screen swap players without limit outside a match.
          substitutionsLeft = 0;
          switchScreen(6);
          
          break;
        case 1: 
          switchScreen(9);
          
          break;
        case 2: 
          switchScreen(10);
          
          break;
        case 3: 
          switchScreen(2);
          
          this.menuChoice = 0;
          
          break;
        }
        // The team menu is removed after the choice so that the next screen builds its own
        // widgets.
        this.eventBus.remove(this.menu);
      }
      break;
    case 6: 
      if (element == this.dialog)
      {
        this.eventBus.remove(this.playerList);
        this.eventBus.remove(this.dialog);
        switchScreen(this.canvas.previousScreen.state);
      }
      else if (element == this.playerList)
      {
        // The limit is checked before anything else, so once the allowance is used even a marked
        // row can no longer be unmarked.
        if ((substitutionsLeft > 0) && (substitutionsUsed == substitutionsLeft))
        {
          this.alertDialog = this.league.openOptionMenu(26, 
          
          0, false, "");
          this.alertDialog.listener = this;
          
          this.alertDialog.addChild(new TextView(LeagueCanvas.headerFont, "YOU HAVE ALREADY MADE\nTHE MAXIMUM NUMBER\nOF SUBTITUTIONS ALLOWED."));
          
          this.eventBus.addKeyHandler((KeyHandler)this.alertDialog);
          this.eventBus.add(this.alertDialog);
        }
        else if (type == this.dragIndex)
        {
          this.playerList.unmark(type);
          this.dragIndex = -1;
        }
        else if (this.dragIndex == -1)
        {
          this.playerList.mark(type);
          this.dragIndex = type;
        }
        else
        {
          // Swap the two marked players in the squad
          Vector squad = LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].squad;
          
          Integer dragged = (Integer)squad.elementAt(this.dragIndex);
          
          squad.setElementAt((Integer)squad.elementAt(type), this.dragIndex);
          
          squad.setElementAt(dragged, type);
          
          this.playerList.swap(this.dragIndex, type);
          this.playerList.unmark(this.dragIndex);
          this.dragIndex = -1;
          substitutionsUsed += 1;
        }
      }
      else if (element == this.alertDialog)
      {
        this.eventBus.remove(this.alertDialog);
      }
      break;
    case 7: 
      if (element == this.dialog)
      {
        this.eventBus.remove(this.playerList);
        this.eventBus.remove(this.dialog);
        switchScreen(this.canvas.previousScreen.state);
      }
      else if (element == this.playerList)
      {
        // The list row index picks the transfer list entry, which holds the player's index into
        // LeagueCanvas.players.
        this.candidateIndex = ((Integer)LeagueCanvas.transferList.elementAt(type));
        this.candidate = LeagueCanvas.players[this.candidateIndex.intValue()];
        // Prices are value times 50000, so a player with value 3 costs 150000 and is refused when
        // the team holds less money than that.
        if (this.candidate.value * 50000 > LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].money)
        {
          this.alertDialog = this.league.openOptionMenu(26, 
          
          0, false, "");
          this.alertDialog.listener = this;
          
          this.alertDialog.addChild(new TextView(LeagueCanvas.headerFont, "YOU DO NOT HAVE\nENOUGH MONEY TO\n COMPLETE THIS OPERATION."));
          
          this.eventBus.addKeyHandler((KeyHandler)this.alertDialog);
          this.eventBus.add(this.alertDialog);
        }
        else if (LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].squad.size() >= LeagueCanvas.maxSquadSize)
        {
          this.alertDialog = this.league.openOptionMenu(26, 
          
          0, false, "");
          this.alertDialog.listener = this;
          
          this.alertDialog.addChild(new TextView(LeagueCanvas.headerFont, "YOU HAVE ALREADY REACHED\nTHE MAXIMUM NUMBER\nOF PLAYERS PER TEAM."));
          
          this.eventBus.addKeyHandler((KeyHandler)this.alertDialog);
          this.eventBus.add(this.alertDialog);
        }
        else
        {
          // The list and its dialog are closed before the confirmation opens; openBuyPlayers
          // rebuilds the list afterwards.
          this.eventBus.remove(this.playerList);
          this.eventBus.remove(this.dialog);
          this.popupLayer.remove(this.dialog.target);
          this.playerList = null;
          this.dialog = null;
          
          this.confirmDialog = this.league.openOptionMenu(28, 
          
          0, false, "");
          this.confirmDialog.listener = this;
          
          this.confirmDialog.addChild(
            new TextView(LeagueCanvas.headerFont, 
            
            formatMessage("BUY a FOR\n" + "b$.\n" + 
            "ARE YOU SURE?", 
            
            new Object[] { this.candidate.name.toUpperCase(), new Integer(this.candidate.value * 50000) })));
          
          this.eventBus.addKeyHandler((KeyHandler)this.confirmDialog);
          this.eventBus.add(this.confirmDialog);
        }
      }
      else if (element == this.alertDialog)
      {
        this.eventBus.remove(this.alertDialog);
        this.popupLayer.remove(this.alertDialog.target);
        this.alertDialog = null;
      }
      else if (element == this.confirmDialog)
      {
        this.eventBus.remove(this.confirmDialog);
        this.popupLayer.remove(this.confirmDialog.target);
        this.confirmDialog = null;
        // Type 0 buys the player and type 1 declines and reopens the list.
        switch (type)
        {
        case 0: 
          // The price moves from the buyer to the seller; the seller is credited while
          // candidate.team still names the selling club, before that field is overwritten below.
          LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].money -= this.candidate.value * 50000;
          
          LeagueCanvas.transferExpense += this.candidate.value * 50000;
          
          LeagueCanvas.teams[this.candidate.team].money += this.candidate.value * 50000;
          
          // The player's index leaves the seller's squad and is then added to the player's squad,
          // so it is never in both.
          LeagueCanvas.removeFromSquad(this.candidateIndex);
          this.candidate.team = LeagueCanvas.playerTeamIndex;
          
          LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].squad.addElement(this.candidateIndex);
          LeagueCanvas.signPlayer(this.candidate);
          
          this.signDialog = this.league.openOptionMenu(26, 
          
          0, false, "");
          this.signDialog.listener = this;
          
          // The sign-up message is built after signPlayer, so it shows the shirt number the player
          // holds after signing.
          this.signDialog.addChild(
            new TextView(LeagueCanvas.headerFont, 
            
            formatMessage("a SIGNS UP FOR\n" + "YOUR TEAM WITH\n" + 
            "NUMBER b.", 
            
            new Object[] { this.candidate.name.toUpperCase(), new Integer(this.candidate.number) })));
          
          this.eventBus.addKeyHandler((KeyHandler)this.signDialog);
          this.eventBus.add(this.signDialog);
          break;
        case 1: 
          openBuyPlayers();
        }
      }
      else if (element == this.marketDialog)
      {
        this.eventBus.remove(this.marketDialog);
        switchScreen(this.canvas.previousScreen.state);
      }
      else if (element == this.signDialog)
      {
        this.eventBus.remove(this.signDialog);
        this.popupLayer.remove(this.signDialog.target);
        this.signDialog = null;
        // After the sign-up notice the list is rebuilt, so it no longer offers the player just
        // bought.
        openBuyPlayers();
      }
      break;
    case 8: 
      if (element == this.dialog)
      {
        this.eventBus.remove(this.playerList);
        this.eventBus.remove(this.dialog);
        switchScreen(this.canvas.previousScreen.state);
      }
      else if (element == this.playerList)
      {
        // Vector.indexOf compares with equals, so the squad's Integer is found in the transfer
        // list by value.
        int index = this.selectedIndices.indexOf(this.squadList.elementAt(type));
        if (index >= 0)
        {
          // Unlisting a player removes the entry but leaves the price set earlier unchanged.
          this.playerList.unmark(type);
          this.selectedIndices.removeElementAt(index);
        }
        else if (this.selectedIndices.size() < LeagueCanvas.maxTransferListed)
        {
          this.playerList.mark(type);
          this.pickedPlayer = ((Integer)this.squadList.elementAt(type)).intValue();
          this.pickedSlot = type;
          // The player is listed at once and the price slider opens, starting from the current
          // price of value times 50000.
          this.selectedIndices.addElement(new Integer(this.pickedPlayer));
          
          this.confirmDialog = this.league.openOptionMenu(25, 0, 
          
          false, LeagueCanvas.players[this.pickedPlayer].name);
          
          this.confirmDialog.setSize(this.league.scaleX(568), this.league.scaleY(210));
          
          this.sliderGroup = ((ToggleController)LeagueCanvas.createComponent(12));
          
          this.sliderGroup.listener = this;
          
          this.sliderGroup.setPosition(this.league.scaleX(284), 2);
          
          this.eventBus.addKeyHandler((KeyHandler)this.sliderGroup);
          
          ((ToggleSprite)this.sliderGroup.getItem(0)).setValue(LeagueCanvas.players[this.pickedPlayer].value * 50000);
          
          this.confirmDialog.addChild(this.sliderGroup);
          this.eventBus.add(this.sliderGroup);
        }
        else
        {
          this.alertDialog = this.league.openOptionMenu(26, 
          
          0, false, "");
          this.alertDialog.listener = this;
          
          this.alertDialog.addChild(new TextView(LeagueCanvas.headerFont, "YOU HAVE ALREADY REACHED\nTHE MAXIMUM NUMBER OF\nTRANSFERIBLE PLAYERS."));
          
          this.eventBus.addKeyHandler((KeyHandler)this.alertDialog);
          this.eventBus.add(this.alertDialog);
        }
      }
      else if (element == this.alertDialog)
      {
        this.eventBus.remove(this.alertDialog);
        this.popupLayer.remove(this.alertDialog.target);
        this.alertDialog = null;
      }
      else if ((element == this.sliderGroup) && 
        (type == 0))
      {
        // The slider works in money and is stored as value divided by 50000, so 1250000 becomes
        // value 25 and the row shows "1,25m$".
        int value = ((ToggleSprite)this.sliderGroup.getItem(0)).getValue();
        LeagueCanvas.players[this.pickedPlayer].value = ((short)(value / 50000));
        
        ((TextView)((ListView)this.playerList.target).columns[1])
          .setLine(formatMillions(value).toUpperCase(), this.pickedSlot);
        
        // The slider and its dialog close, but the list stays open for more changes.
        this.eventBus.remove(this.sliderGroup);
        this.popupLayer.remove(this.confirmDialog.target);
        this.sliderGroup = null;
        this.confirmDialog = null;
      }
      break;
    case 9: 
      if (element == this.sliderGroup)
      {
        // Type 0 is a confirm; item 4 acts as the OK button and copies the four slider values into
        // the team's training array.
        if (type == 0)
        {
          switch (this.sliderGroup.selected)
          {
          case 4: 
            for (int i = 0; i < 4; i++)
            {
              LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].training[i] = ((byte)((ToggleSprite)this.sliderGroup.getItem(i)).getValue());
            }
            this.eventBus.remove(this.sliderGroup);
            
            switchScreen(this.canvas.previousScreen.state);
          }
        }
        else
        {
          // Whatever goes over 100 is taken from the other non-zero sliders
          int total = -100;
          
          // A slider change that pushes the sum above 100 takes the excess from the other positive
          // sliders: total starts at -100 so it ends as the excess, and active starts at -1 so it
          // ends as the count of positive sliders other than the one moved.
          int active = -1;
          for (int i = 0; i < 4; i++)
          {
            int value = ((ToggleSprite)this.sliderGroup.getItem(i)).getValue();
            if (value > 0) {
              active++;
            }
            total += value;
          }
          if (total > 0)
          {
            // Ceiling division gives the cut for each other slider; an excess of 10 spread over 2
            // sliders cuts 5 from each, and an excess of 11 cuts 6.
            active = (total + active - 1) / active;
            
            total = 0;
            for (int i = 0; i < 4; i++)
            {
              if (i != this.sliderGroup.selected)
              {
                ToggleSprite slider = (ToggleSprite)this.sliderGroup.getItem(i);
                
                int value = slider.getValue();
                if (value > 0)
                {
                  // A slider that cannot give its whole cut drops to 0, and the shortfall is
                  // carried into the next slider's cut; for example 2 minus 5 leaves 3 to carry.
                  value -= active + total;
                  if (value >= 0)
                  {
                    slider.setValue(value);
                    
                    total = 0;
                  }
                  else
                  {
                    slider.setValue(0);
                    total = 0 - value;
                  }
                }
              }
            }
            // A shortfall that no later slider absorbed is taken back from the moved slider; with
            // sliders 90, 18, 2 and 0, the cut is 5, giving 13 and 0 with 3 carried, and the moved
            // slider drops to 87 so the sum is 100.
            if (total > 0)
            {
              ToggleSprite slider = (ToggleSprite)this.sliderGroup.getItem(this.sliderGroup.selected);
              slider.setValue(slider.getValue() - total);
            }
          }
        }
      }
      break;
    case 10: 
      if (element == this.menu)
      {
        // Item 9 leaves tactics; any other item is a formation number, stored and drawn at once.
        if (this.menu.selected == 9)
        {
          this.eventBus.remove(this.menu);
          switchScreen(this.canvas.previousScreen.state);
        }
        else
        {
          LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].formation = ((byte)this.menu.selected);
          updateTactics();
        }
      }
      break;
    case 11: 
      if (element == this.menu)
      {
        this.menuChoice = this.menu.selected;
        // Finance items 0 to 3 open screens 12 to 15 and item 4 returns to the round menu with the
        // cursor reset.
        switch (this.menuChoice)
        {
        case 0: 
          switchScreen(12);
          
          break;
        case 1: 
          switchScreen(13);
          
          break;
        case 2: 
          switchScreen(14);
          
          break;
        case 3: 
          switchScreen(15);
          
          break;
        case 4: 
          switchScreen(2);
          
          this.menuChoice = 0;
          
          break;
        }
        this.eventBus.remove(this.menu);
      }
      break;
    case 12: 
      if (element == this.dialog)
      {
        this.eventBus.remove(this.dialog);
        switchScreen(this.canvas.previousScreen.state);
      }
      break;
    case 13: 
      if ((element == this.sliderGroup) && 
        (type == 0)) {
        // On the prices screen item 2 is the OK button, which stores the ticket and advertising
        // sliders and returns.
        switch (this.sliderGroup.selected)
        {
        case 2: 
          LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].ticketPrice = ((ToggleSprite)this.sliderGroup.getItem(0)).getValue();
          
          LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].advertPrice = ((ToggleSprite)this.sliderGroup.getItem(1)).getValue();
          
          this.eventBus.remove(this.sliderGroup);
          switchScreen(this.canvas.previousScreen.state);
        }
      }
      break;
    case 14: 
      if ((element == this.sliderGroup) && 
        (type == 0)) {
        // On the premiums screen item 2 is the OK button, which stores the win and draw premiums
        // and returns.
        switch (this.sliderGroup.selected)
        {
        case 2: 
          LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].winPremium = ((ToggleSprite)this.sliderGroup.getItem(0)).getValue();
          
          LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].drawPremium = ((ToggleSprite)this.sliderGroup.getItem(1)).getValue();
          
          this.eventBus.remove(this.sliderGroup);
          switchScreen(this.canvas.previousScreen.state);
        }
      }
      break;
    case 15: 
      if (element == this.sliderGroup)
      {
        if (type == 0)
        {
          switch (this.sliderGroup.selected)
          {
          case 0: 
            // Item 0 asks to confirm the loan amount; item 1 leaves the loan screen.
            this.loanAmount = ((ToggleSprite)this.sliderGroup.getItem(0)).getValue();
            this.dialog = this.league.openOptionMenu(28, 
            
            0, false, "");
            this.dialog.listener = this;
            
            this.dialog.addChild(new TextView(LeagueCanvas.headerFont, 
            
              formatMessage("ASK FOR A LOAN OF\n" + 
              "a$. ARE YOU SURE?", 
              
              new Object[] { formatMoney(this.loanAmount), new Integer(LeagueCanvas.totalRounds - LeagueCanvas.currentRound) })));
            
            this.eventBus.addKeyHandler((KeyHandler)this.dialog);
            this.eventBus.add(this.dialog);
            
            break;
          case 1: 
            this.eventBus.remove(this.sliderGroup);
            switchScreen(this.canvas.previousScreen.state);
          }
        }
      }
      else if (element == this.dialog) {
        // Type 0 grants the loan; any answer closes the dialog.
        switch (type)
        {
        case 0: 
          SaveData team = LeagueCanvas.teams[LeagueCanvas.playerTeamIndex];
          
          team.money += this.loanAmount;
          
          // The loan is paid back in equal parts over the remaining rounds
          int rounds = LeagueCanvas.totalRounds - LeagueCanvas.currentRound;
          
          // The loan is split evenly over the rounds left, with integer division: 1000000 over 20
          // rounds gives 50000 each, and with an interestRate of 10 the interest is 5000 per
          // round, so 1100000 is owed in total.
          int installment = this.loanAmount / rounds;
          int interest = installment * SaveData.interestRate / 100;
          int totalDue = (installment + interest) * rounds;
          
          // Repayments are added to any earlier loan, so the team's installment, interest and
          // balance all grow.
          LeagueCanvas.loanIncome += this.loanAmount;
          team.loanInstallment += installment;
          team.loanInterest += interest;
          team.loanBalance += totalDue;
          
          // The label on the loan screen is refreshed to the new balance.
          showLoan();
          
          break;
        }
        this.eventBus.remove(this.dialog);
      }
      break;
    case 16: 
      if (element == this.menu) {
        switch (this.phase)
        {
        // Before kick-off, item 0 plays the first half and item 1 returns to the round menu.
        case 0: 
          this.eventBus.remove(this.menu);
          switch (this.menu.selected)
          {
          case 0: 
            // The transfer market is updated before the first half is played.
            LeagueCanvas.updateMarket();
            
            // The first 45 minutes add goals to the shared goal vectors; phase 2 then shows the
            // half-time menu.
            LeagueCanvas.simulateMatch(this.homeTeam, this.awayTeam, this.goals, 45);
            
            this.phase = 2;
            updateBanners();
            
            break;
          case 1: 
            switchScreen(2);
            
            break;
          }
          break;
        case 2: 
          switch (this.menu.selected)
          {
          case 0: 
            this.eventBus.remove(this.menu);
            // Flipping sideSign makes updateBanners swap the badges to the other ends for the
            // second half.
            this.sideSign = (-this.sideSign);
            // The second half adds to the same goal vectors, then simulateRound records the result
            // and plays the other matches of the round.
            LeagueCanvas.simulateMatch(this.homeTeam, this.awayTeam, this.goals, 45);
            
            simulateRound();
            
            this.phase = 4;
            updateBanners();
            
            break;
          case 1: 
            // At half time, item 1 opens the options menu for tactics or substitutions.
            openOptionsMenu();
          }
          break;
        case 4: 
          switch (this.menu.selected)
          {
          case 0: 
            // At full time, item 0 shows the round's results with the player's match row set
            // apart.
            this.confirmDialog = this.league.openOptionMenu(27, 
            
            0, false, "Results");
            this.confirmDialog.listener = this;
            this.confirmDialog.setMargins(2, 2);
            
            Widget table 
            
              = (Widget)LeagueCanvas.createComponent(41);
            
            ((TableRow)((TableView)((ViewComponent)table).target).getChild(LeagueCanvas.playerMatchIndex)).setOn(false);
            
            this.confirmDialog.addChild(table);
            this.eventBus.addKeyHandler((KeyHandler)this.confirmDialog);
            this.eventBus.add(this.confirmDialog);
            
            break;
          case 1: 
            // Item 1 ranks the table, then moves to the next round or, after the last round, ends
            // the season.
            LeagueCanvas.sortTeamsByRank();
            // With 30 rounds, round 28 moves on to 29, while round 29 ends the season.
            if (LeagueCanvas.currentRound < LeagueCanvas.totalRounds - 1)
            {
              LeagueCanvas.selectRound(LeagueCanvas.currentRound + 1);
            }
            else
            {
              SaveData team = LeagueCanvas.teams[LeagueCanvas.playerTeamIndex];
              String result = "  CONTRATULATIONS !!!";
              // rank counts from 0 and the target from 1, so a target of 6 is met with rank 5 or
              // better, shown as position 6.
              if (team.rank > team.targetPosition - 1) {
                result = "  TRY AGAIN.";
              }
              LeagueCanvas.newsItems.addElement(new TextEntry((byte)0, 
              
                LeagueCanvas.currentRound, "LEAGUE IS OVER !!!", 
                
                formatMessage("  SEASON IS OVER.\n\n" + 
                "  YOUR GOAL WAS TO GET THE\n" + 
                "a POSTION, AND YOU PLACE THE\n" + 
                "POSITION NUMBER b.\n" + "\n" + 
                "c\n" + "\n" + 
                "  WE LOOK FORWARD TO SEE \n" + 
                "YOU AGAIN IN NEXT SEASON!", 
                new Object[] { new Integer(team.targetPosition), 
                new Integer(team.rank + 1), result })));
              
              // Marks the season as over; the round menu then allows only the table and a return
              // to the title.
              LeagueCanvas.fired = true;
            }
            this.eventBus.remove(this.menu);
            switchScreen(2);
          }
          break;
        }
      } else if (element == this.actionMenu) {
        switch (this.actionMenu.selected)
        {
        case 0: 
          // Removes the half-time menu before opening tactics; continuing stays true, so the match
          // resumes on return.
          this.eventBus.remove(this.menu);
          switchScreen(10);
          
          break;
        case 1: 
          // Substitutions are offered only while the match total is below maxSubstitutions.
          if (this.substitutionsMade < LeagueCanvas.maxSubstitutions)
          {
            // The formation screen gets the allowance left; with a maximum of 3 and 1 already
            // made, 2 more swaps are allowed.
            substitutionsLeft = ((byte)(LeagueCanvas.maxSubstitutions - this.substitutionsMade));
            
            this.eventBus.remove(this.menu);
            switchScreen(6);
          }
          else
          {
            this.alertDialog = this.league.openOptionMenu(26, 
            
            0, false, "");
            this.alertDialog.listener = this;
            
            this.alertDialog.addChild(new TextView(LeagueCanvas.headerFont, "YOU HAVE ALREADY MADE\nTHE MAXIMUM NUMBER\nOF SUBTITUTIONS ALLOWED."));
            
            this.eventBus.addKeyHandler((KeyHandler)this.alertDialog);
            this.eventBus.add(this.alertDialog);
          }
          break;
        case 2: 
          // Cancel only clears continuing; the half-time menu stays on the event bus.
          setContinuing(false);
        }
        // Whichever item was chosen, the options menu and its dialog are removed and dropped.
        this.eventBus.remove(this.actionMenu);
        this.eventBus.remove(this.dialog);
        this.popupLayer.remove(this.dialog.target);
        this.dialog = null;
        this.actionMenu = null;
      }
      else if (element == this.alertDialog)
      {
        // Closing the substitution notice also clears continuing, since the match screen is not
        // being left.
        this.eventBus.remove(this.alertDialog);
        this.popupLayer.remove(this.alertDialog.target);
        this.alertDialog = null;
        setContinuing(false);
      }
      else if (element == this.confirmDialog)
      {
        this.eventBus.remove(this.confirmDialog);
        this.popupLayer.remove(this.confirmDialog.target);
        this.confirmDialog = null;
      }
      break;
    }
  }
  
  /**
   * Screen changes are carried out by the canvas, which also records the previous screen.
   */
  public void switchScreen(int screenId)
  {
    this.canvas.switchScreen(screenId);
  }
  
  /**
   * Replaces every occurrence of one character with the value's text in upper case; for example
   * 'a' in "BUY a FOR" with value "Smith" gives "BUY SMITH FOR".
   */
  public static String replacePlaceholder(String source, char ph, Object value)
  {
    StringBuffer result = new StringBuffer();
    
    int start = 0;int pos;
    while ((pos = source.indexOf(ph, start)) != -1)
    {
      result.append(source.substring(start, pos));
      result.append(value.toString().toUpperCase());
      start = pos + 1;
    }
    result.append(source.substring(start));
    
    return result.toString();
  }
  
  // Replaces the lower case letters a, b, c... with the values in that order
  public static String formatMessage(String template, Object[] values)
  {
    // Inserted values are upper-cased, so a later pass for b or c cannot match letters from an
    // earlier value; the template itself must hold no other lower-case a, b or c.
    for (int i = 0; i < values.length; i++) {
      template = replacePlaceholder(template, (char)(97 + i), values[i]);
    }
    return template;
  }
  
  /**
   * Fills count rows of stride cells each, the first from val, the middle rows from val plus 3 and
   * the last from val plus 6; with stride 3, count 3 and val 0 the cells become 0 1 2, 3 4 5, 6 7
   * 8.
   */
  public static void fillStripes(byte[] cells, int stride, int count, byte val)
  {
    int pos = 0;
    fillBand(cells, pos, stride, val);
    pos += stride;
    byte middle = (byte)(val + 3);
    for (int i = 0; i < count - 2; i++)
    {
      fillBand(cells, pos, stride, middle);
      pos += stride;
    }
    fillBand(cells, pos, stride, (byte)(middle + 3));
  }
  
  /**
   * Writes val, then length minus 2 copies of val plus 1, then val plus 2; length 4 with val 10
   * writes 10 11 11 12, and any length below 2 still writes two cells.
   */
  public static void fillBand(byte[] cells, int offset, int length, byte val)
  {
    byte middle = (byte)(val + 1);
    
    int pos = offset;
    cells[(pos++)] = val;
    for (int i = 0; i < length - 2; i++) {
      cells[(pos++)] = middle;
    }
    cells[pos] = (byte)(middle + 1);
  }
  
  /**
   * Writes the runs one after another from offset, each run as long as the next entry of
   * runLengths and each ending in val plus 1.
   */
  public static void fillBands(byte[] cells, int offset, byte[] runLengths, byte val)
  {
    int n = runLengths.length;
    int pos = offset;
    for (int i = 0; i < n; i++)
    {
      fillRun(cells, pos, runLengths[i], val);
      pos += runLengths[i];
    }
  }
  
  /**
   * Writes length minus 1 copies of val and ends with val plus 1; length 3 with val 5 writes 5 5
   * 6, and length 1 writes only 6.
   */
  public static void fillRun(byte[] cells, int start, int length, byte val)
  {
    int pos = start;
    for (int i = 0; i < length - 1; i++) {
      cells[(pos++)] = val;
    }
    cells[pos] = (byte)(val + 1);
  }
  
  /**
   * Drops the widgets shared by all screens, then the ones of the current screen, and releases
   * that screen's images or data so the next screen starts from empty fields.
   */
  public void reset()
  {
    this.signDialog = null;
    this.marketDialog = null;
    this.confirmDialog = null;
    this.alertDialog = null;
    this.dialog = null;
    this.resultsTable = null;
    this.playerList = null;
    this.menu = null;
    this.sliderGroup = null;
    switch (this.state)
    {
    case 0: 
      this.titleImage = null;
      
      Resources.releaseImages(13);
      
      break;
    case 1: 
      this.keyboard = null;
      this.teamPicker = null;
      
      this.nameText = null;
      this.teamNameText = null;
      this.managerName = null;
      
      break;
    case 2: 
      this.newsDialog = null;
      this.currentNews = null;
      
      break;
    case 10: 
      this.pitchImage = null;
      this.playerIcons = null;
      this.numberLabels = null;
      
      // The static formation table is cleared together with its loaded data block.
      formationOffsets = null;
      
      Resources.releaseData(2);
      Resources.releaseImages(15);
      
      break;
    case 15: 
      this.loanText = null;
      
      break;
    case 16: 
      this.actionMenu = null;
      
      this.pitchImage = null;
      this.phaseText = null;
      
      this.homeName = null;
      this.awayName = null;
      this.scoreText = null;
      this.homeLabel = null;
      this.awayLabel = null;
      // The match teams and goals survive only while the match is being continued after tactics or
      // substitutions.
      if (!this.continuing)
      {
        this.homeTeam = null;
        this.awayTeam = null;
        
        this.goals = null;
      }
      // The header, footer and scroll bar hidden during the match are shown again.
      this.league.headerImage.setVisible(true);
      this.footerText.setVisible(true);
      this.league.scrollBar.setVisible(true);
      
      Resources.releaseImages(15);
      
      break;
    case 17: 
      this.league.backLayer.clear();
      
      this.splashIcon = null;
      
      Resources.releaseImages(20);
    }
    // The popup layer and footer references are renewed from the canvas by the next enterState.
    this.popupLayer.clear();
    this.popupLayer = null;
    this.footerText = null;
  }
  
  /**
   * Records the player's match from the goal vectors, plays and records every other match of the
   * round over 90 minutes, then settles the round with the player's outcome.
   */
  private void simulateRound()
  {
    // 2 = the player's team won, 1 = draw, 0 = lost
    int outcome = 0;
    // A home win counts as 2 only when the player is the home side; a draw is 1 for either side;
    // an away win counts as 2 only when the player is away, and anything else stays 0.
    if (this.goals[0].size() > this.goals[1].size())
    {
      if (this.homeTeam.index == LeagueCanvas.playerTeamIndex) {
        outcome = 2;
      }
    }
    else if (this.goals[0].size() == this.goals[1].size()) {
      outcome = 1;
    } else if (this.awayTeam.index == LeagueCanvas.playerTeamIndex) {
      outcome = 2;
    }
    recordMatch(this.homeTeam, this.awayTeam, this.goals);
    
    // Play the other matches of the round
    Vector[] matchGoals = { new Vector(), new Vector() };
    // The player's match is skipped here because it was already recorded from the two halves.
    for (int i = 0; i < LeagueCanvas.matchesPerRound; i++) {
      if (i != LeagueCanvas.playerMatchIndex)
      {
        // The two vectors are reused and emptied for each match.
        matchGoals[0].removeAllElements();
        matchGoals[1].removeAllElements();
        SaveData home = LeagueCanvas.homeTeamInRound(i);
        SaveData away = LeagueCanvas.awayTeamInRound(i);
        LeagueCanvas.simulateMatch(home, away, matchGoals, 90);
        
        recordMatch(home, away, matchGoals);
      }
    }
    // The outcome code 0, 1 or 2 is passed to settleRound.
    LeagueCanvas.settleRound(outcome);
  }
  
  /**
   * Builds the widgets of the screen in state, taking the popup layer and footer from the canvas
   * first, since reset cleared them.
   */
  public void enterState()
  {
    this.popupLayer = this.league.popupLayer;
    this.footerText = this.league.footerText;
    switch (this.state)
    {
    case 0: 
      this.league.backLayer.clear();
      // The title background is set once for the whole run.
      if (firstVisit)
      {
        this.league.rootScreen.setBackground(
        
          (ImageSprite)LeagueCanvas.createComponent(0));
        
        firstVisit = false;
      }
      this.titleImage = ((ImageSprite)LeagueCanvas.createComponent(1));
      this.popupLayer.add(this.titleImage);
      this.titleImage.setOrigin(this.league.centerX, this.league.scaleY(48));
      this.titleImage.anchor = 17;
      
      this.menu = this.league.openListMenu(9);
      this.menu.listener = this;
      // The menu is centred by shifting it half the distance between its first and last items;
      // with items 40 wide and 5 items it starts 80 left of centre.
      this.menu.setPosition(this.league.centerX - 
        (((MenuView)this.menu.target)
          .itemWidth * (this.menu.itemCount - 1) >> 1), this.league.scaleY(410));
      
      this.eventBus.add(this.menu);
      this.canvas.resetKeys();
      
      break;
    case 1: 
      this.footerText.setText("New League");
      
      // The name is built up by keyboard events in onEvent, starting from empty.
      this.managerName = "";
      
      this.league.scrollBar.setVisible(false);
      
      this.dialog = this.league.openOptionMenu(25, 
      
      this.league.scaleY(20), true, "Insert your name");
      
      this.dialog.setSize(126, 72);
      
      this.dialog.setMargins(2, 0);
      
      this.keyboard = ((GridMover)LeagueCanvas.createComponent(47));
      this.keyboard.listener = this;
      this.eventBus.addKeyHandler((KeyHandler)this.keyboard);
      this.dialog.addChild(this.keyboard);
      this.eventBus.add(this.keyboard);
      this.nameText = new TextView(LeagueCanvas.bodyFont, this.managerName);
      
      this.popupLayer.add(this.nameText);
      this.nameText.setOrigin(this.league.centerX, this.league.screenHeight - 4);
      
      this.nameText.anchor = 33;
      
      break;
    case 2: 
      // Rounds are shown counting from 1.
      this.footerText.setText("Round " + (LeagueCanvas.currentRound + 1));
      
      this.league.scrollBar.selectTeam(LeagueCanvas.playerTeamIndex);
      this.league.scrollBar.setVisible(true);
      
      this.menu = this.league.openListMenu(10);
      this.menu.listener = this;
      this.menu.setPosition(this.league.centerX, this.league.scaleY(200));
      // The cursor returns to the last choice made in the round menu.
      this.menu.selected = this.menuChoice;
      this.eventBus.add(this.menu);
      // Any pending news is shown on top of the round menu.
      showNextNews();
      // The round music starts only when arriving from the title or from name entry.
      if ((this.league.previousScreen.state == 1) || 
      
        (this.league.previousScreen.state == 0))
      {
        LeagueCanvas.soundPlayer.stop();
        LeagueCanvas.soundPlayer.play(1, 1);
      }
      break;
    case 3: 
      this.footerText.setText("Table");
      this.dialog = this.league.openOptionMenu(27, 
      
        LeagueCanvas.headerHeight, true, "Premier division");
      
      this.dialog.listener = this;
      this.dialog.setMargins(2, 2);
      // The player's team row, found by its rank, is set apart in the table.
      Widget resultsTable = (Widget)LeagueCanvas.createComponent(40);
      
      ((TableRow)((TableView)((ViewComponent)resultsTable).target).getChild(LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].rank))
        .setOn(false);
      
      this.dialog.addChild(resultsTable);
      this.eventBus.addKeyHandler((KeyHandler)this.dialog);
      this.eventBus.add(this.dialog);
      
      break;
    case 4: 
      this.footerText.setText("Matchs");
      // Paging starts from the current round.
      this.viewedRound = LeagueCanvas.currentRound;
      this.dialog = this.league.openOptionMenu(29, 
      
        LeagueCanvas.headerHeight, true, "Premier division");
      
      this.dialog.listener = this;
      this.dialog.setMargins(2, 2);
      showMatch(this.viewedRound);
      
      this.eventBus.addKeyHandler((KeyHandler)this.dialog);
      this.eventBus.add(this.dialog);
      
      break;
    case 5: 
      this.footerText.setText("Team");
      this.menu = this.league.openListMenu(24);
      this.menu.listener = this;
      this.menu.setPosition(this.league.centerX, this.league.scaleY(340));
      
      this.menu.selected = this.menuChoice;
      this.eventBus.add(this.menu);
      
      break;
    case 6: 
      this.footerText.setText("Formation");
      // No row is marked and no swaps are counted on entering the formation screen.
      this.dragIndex = -1;
      substitutionsUsed = 0;
      this.dialog = this.league.openOptionMenu(27, 
      
        LeagueCanvas.headerHeight, true, LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].name);
      
      this.dialog.listener = this;
      this.dialog.setMargins(2, 2);
      this.playerList = ((PlayerList)LeagueCanvas.createComponent(43));
      this.playerList.listener = this;
      this.eventBus.addKeyHandler((KeyHandler)this.playerList);
      this.dialog.addChild(this.playerList);
      this.eventBus.addKeyHandler((KeyHandler)this.dialog);
      this.eventBus.add(this.dialog);
      
      break;
    case 7: 
      this.footerText.setText("Buy Players");
      openBuyPlayers();
      
      break;
    case 8: 
      this.footerText.setText("Sell Players");
      this.dialog = this.league.openOptionMenu(27, 
      
        LeagueCanvas.headerHeight, true, LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].name);
      
      this.dialog.listener = this;
      this.dialog.setMargins(2, 2);
      this.playerList = ((PlayerList)LeagueCanvas.createComponent(44));
      this.playerList.listener = this;
      this.eventBus.addKeyHandler((KeyHandler)this.playerList);
      // No row is selected at first, so the first key event does not pick a player.
      this.playerList.selected = -1;
      this.squadList = LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].squad;
      
      this.selectedIndices = LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].transferListed;
      
      // Rows of players already on the transfer list are marked from the start.
      for (int i = 0; i < this.selectedIndices.size(); i++) {
        this.playerList.mark(this.squadList
        
          .indexOf((Integer)this.selectedIndices.elementAt(i)));
      }
      this.dialog.addChild(this.playerList);
      this.eventBus.addKeyHandler((KeyHandler)this.dialog);
      this.eventBus.add(this.dialog);
      
      break;
    case 9: 
      this.footerText.setText("Training");
      this.sliderGroup 
      
        = ((ToggleController)this.league.openListMenu(11));
      this.sliderGroup.listener = this;
      this.sliderGroup.setPosition(this.league.centerX, this.league.scaleY(288));
      this.eventBus.add(this.sliderGroup);
      // The four training sliders start from the team's stored values.
      for (int i = 0; i < 4; i++) {
        ((ToggleSprite)this.sliderGroup.getItem(i)).setValue(LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].training[i]);
      }
      break;
    case 10: 
      this.footerText.setText("Tactics");
      formationOffsets = Resources.loadData(2);
      this.menu = this.league.openListMenu(18);
      this.menu.listener = this;
      this.menu.setPosition(this.league.scaleX(750), this.league.scaleY(202));
      
      // The menu cursor starts on the team's current formation.
      this.menu.selected = LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].formation;
      this.eventBus.add(this.menu);
      this.pitchImage = ((ImageSprite)LeagueCanvas.createComponent(5));
      this.popupLayer.add(this.pitchImage);
      this.pitchImage.setOrigin(this.league.scaleX(300), this.league.scaleY(520));
      
      this.pitchImage.anchor = 3;
      // One icon and one shirt number label are made for each of the first 11 squad players, and
      // updateTactics places them.
      this.playerIcons = new ImageSprite[11];
      this.numberLabels = new TextView[11];
      for (int i = 0; i < 11; i++)
      {
        this.playerIcons[i] = ((ImageSprite)LeagueCanvas.createComponent(6));
        this.numberLabels[i] = new TextView(LeagueCanvas.headerFont, 
        
          "" + LeagueCanvas.playerInSquad(LeagueCanvas.teams[LeagueCanvas.playerTeamIndex], 
          i).number);
        
        this.popupLayer.add(this.playerIcons[i]);
        this.popupLayer.add(this.numberLabels[i]);
        
        this.playerIcons[i].anchor = 3;
        this.numberLabels[i].anchor = 3;
      }
      updateTactics();
      
      break;
    case 11: 
      this.footerText.setText("Finance");
      this.menu = this.league.openListMenu(15);
      this.menu.listener = this;
      this.menu.setPosition(this.league.centerX, this.league.scaleY(300));
      
      this.menu.selected = this.menuChoice;
      this.eventBus.add(this.menu);
      
      break;
    case 12: 
      this.footerText.setText("Situation");
      FontHolder font 
      
        = LeagueCanvas.headerFont;int maxWidth = this.league.scaleX(840);
      this.dialog = this.league.openOptionMenu(27, 
      
        LeagueCanvas.headerHeight, true, "WEEKLY BALANCE");
      
      this.dialog.listener = this;
      
      this.dialog.setSize(maxWidth, this.league.scaleY(538));
      this.dialog.setMargins(2, 2);
      SaveData team = LeagueCanvas.teams[LeagueCanvas.playerTeamIndex];
      
      // Income and expenses are summed from the round totals kept by the canvas.
      int totalIncome = LeagueCanvas.ticketIncome + 
      
        LeagueCanvas.advertisingIncome + LeagueCanvas.transferIncome + LeagueCanvas.loanIncome;
      
      int totalExpense = LeagueCanvas.salaryExpense + 
      
        LeagueCanvas.premiumExpense + LeagueCanvas.transferExpense + LeagueCanvas.loanExpense + LeagueCanvas.miscExpense;
      
      // Three text columns share one background rectangle: headings on the left, item names
      // indented by 16 and the amounts aligned right at maxWidth.
      TextView headings = new TextView(font, 
      
        "INCOME:\n\n\n\n\n\n\n\n\n" + "EXPENSES:\n\n\n\n\n\n\n\n\n\n" + "REMAINING LOAN\n\n" + 
        "AVAILABLE\n" + "WEEKLY BALANCE\n\n" + "CURRENTLY");
      
      TextView items = new TextView(font, 
      
        "\n\nTickets".toUpperCase() + "\n" + "ADVERTISING" + "\n" + "TRANSFERS" + "\n" + 
        "Loans".toUpperCase() + "\n\n" + "TOTAL" + "\n\n\n\n" + "SALARIES" + 
        "\n" + "Premiums".toUpperCase() + "\n" + "TRANSFERS" + "\n" + 
        "Loans".toUpperCase() + "\n" + "MISC" + "\n\n" + "TOTAL");
      
      TextView amounts = new TextView(font, 
      
        "\n\n" + formatMoney(LeagueCanvas.ticketIncome) + "$\n" + formatMoney(LeagueCanvas.advertisingIncome) + 
        "$\n" + formatMoney(LeagueCanvas.transferIncome) + "$\n" + formatMoney(LeagueCanvas.loanIncome) + 
        "$\n" + "----------" + "\n" + formatMoney(totalIncome) + 
        "$\n\n\n\n" + formatMoney(LeagueCanvas.salaryExpense) + "$\n" + formatMoney(LeagueCanvas.premiumExpense) + 
        "$\n" + formatMoney(LeagueCanvas.transferExpense) + "$\n" + formatMoney(LeagueCanvas.loanExpense) + 
        
        "$\n" + formatMoney(LeagueCanvas.miscExpense) + "$\n" + "----------" + "\n" + 
        formatMoney(totalExpense) + "$\n\n" + formatMoney(team.loanBalance) + 
        
        "$\n\n" + formatMoney(LeagueCanvas.previousBalance) + "$\n" + 
        formatMoney(totalIncome - totalExpense) + "$\n" + "----------" + 
        "\n" + formatMoney(team.money) + "$");
      
      // The rectangle takes its height from the headings column, the longest of the three.
      Rect table = new Rect(maxWidth, headings.bottom);
      table.setColor(9519);
      items.setOrigin(16, 0);
      amounts.setOrigin(maxWidth, 0);
      amounts.anchor = 24;
      amounts.alignment = 8;
      
      table.addChild(headings);
      table.addChild(items);
      table.addChild(amounts);
      
      this.dialog.addChild(table);
      this.eventBus.addKeyHandler((KeyHandler)this.dialog);
      this.eventBus.add(this.dialog);
      
      break;
    case 13: 
      this.footerText.setText("Prices");
      this.sliderGroup = 
      
        ((ToggleController)this.league.openListMenu(13));
      this.sliderGroup.listener = this;
      this.sliderGroup.setPosition(this.league.centerX, this.league.scaleY(336));
      this.eventBus.add(this.sliderGroup);
      
      break;
    case 14: 
      this.footerText.setText("Premiums");
      this.sliderGroup 
      
        = ((ToggleController)this.league.openListMenu(14));
      this.sliderGroup.listener = this;
      this.sliderGroup.setPosition(this.league.centerX, this.league.scaleY(336));
      this.eventBus.add(this.sliderGroup);
      
      break;
    case 15: 
      this.footerText.setText("Loans");
      this.loanText = new TextView(LeagueCanvas.bodyFont);
      showLoan();
      this.popupLayer.add(this.loanText);
      this.loanText.setOrigin(this.league.centerX, this.league.scaleY(212));
      this.loanText.anchor = 17;
      
      this.sliderGroup 
      
        = ((ToggleController)this.league.openListMenu(16));
      this.sliderGroup.listener = this;
      this.sliderGroup.setPosition(this.league.centerX, this.league.scaleY(400));
      this.eventBus.add(this.sliderGroup);
      
      break;
    case 16: 
      this.league.headerImage.setVisible(false);
      this.footerText.setVisible(false);
      this.league.scrollBar.setVisible(false);
      // A new match sets phase 0, empty goal vectors, no substitutions and the selected fixture's
      // teams; a continued match keeps all of these.
      if (!this.continuing)
      {
        this.phase = 0;
        this.goals = new Vector[] { new Vector(), new Vector() };
        this.substitutionsMade = 0;
        this.homeTeam = LeagueCanvas.selectedHomeTeam();
        this.awayTeam = LeagueCanvas.selectedAwayTeam();
      }
      this.pitchImage = ((ImageSprite)LeagueCanvas.createComponent(5));
      this.pitchImage.setRotated(true);
      this.pitchImage.anchor = 3;
      this.pitchImage.setOrigin(this.league.centerX, this.league.centerY - 8);
      
      this.phaseText = new TextView(LeagueCanvas.bodyFont);
      this.phaseText.anchor = 17;
      this.phaseText.setOrigin(this.league.centerX, 1);
      
      this.scoreText = new TextView(LeagueCanvas.bodyFont);
      this.scoreText.anchor = 3;
      this.scoreText.setOrigin(this.league.centerX, this.league.centerY - 8);
      
      this.homeLabel = ((TeamBadge)LeagueCanvas.createComponent(4));
      this.homeLabel.setTeam(this.homeTeam.index);
      this.homeLabel.anchor = 6;
      this.awayLabel = ((TeamBadge)LeagueCanvas.createComponent(4));
      this.awayLabel.setTeam(this.awayTeam.index);
      this.awayLabel.anchor = 10;
      this.homeName = new TextView(LeagueCanvas.bodyFont, 
      
        this.homeTeam.name);
      
      this.homeName.anchor = 6;
      this.awayName = new TextView(LeagueCanvas.bodyFont, 
      
        this.awayTeam.name);
      
      this.awayName.anchor = 10;
      this.popupLayer.add(this.pitchImage);
      this.popupLayer.add(this.phaseText);
      this.popupLayer.add(this.scoreText);
      this.popupLayer.add(this.homeLabel);
      this.popupLayer.add(this.awayLabel);
      this.popupLayer.add(this.homeName);
      this.popupLayer.add(this.awayName);
      if (!this.continuing) {
        // The random bit chooses sideSign: bit 1 set gives 1 and clear gives -1.
        this.sideSign = ((LeagueCanvas.random.nextInt() & 0x2) - 1);
      } else {
        // A continued match clears the flag once its state is restored.
        setContinuing(false);
      }
      // Swaps made on the formation screen count against the match's substitution limit.
      if (this.canvas.previousScreen.state == 6) {
        this.substitutionsMade += substitutionsUsed;
      }
      updateBanners();
      
      break;
    
    case 17: 
      countdownTicks = 500;
      
      this.splashIcon = 
      
        ((ImageSprite)LeagueCanvas.createComponent(48));
      
      this.league.backLayer.add(this.splashIcon);
      
      LeagueCanvas.soundPlayer.stop();
      LeagueCanvas.soundPlayer.play(0, 1);
    }
  }
  
  /**
   * Shows the score as the sizes of the two goal vectors, for example "2 - 1".
   */
  private void updateScore()
  {
    this.scoreText.setText(
    
      "" + this.goals[0].size() + 
      
      " - " + 
      this.goals[1].size());
  }
  
  /**
   * Shows or hides the phase title, both team names and the score together.
   */
  private void setBannersVisible(boolean visible)
  {
    this.phaseText.setVisible(visible);
    this.homeName.setVisible(visible);
    this.awayName.setVisible(visible);
    this.scoreText.setVisible(visible);
  }
  
  /**
   * Opens the half-time options menu in a dialog sized to its items and sets continuing, so
   * leaving for tactics or substitutions keeps the match.
   */
  private void openOptionsMenu()
  {
    this.actionMenu 
    
      = ((ChildState)LeagueCanvas.createComponent(23));
    this.actionMenu.listener = this;
    this.actionMenu.setPosition(this.league.scaleX(300), 
    
      1);
    
    this.dialog = this.league.openOptionMenu(25, 0, 
    
      false, "Options");
    this.dialog.setSize(this.league.scaleX(600), 
    
      ((MenuView)this.actionMenu.target).itemHeight * this.actionMenu.itemCount);
    this.dialog.setMargins(0, 
    
      0);
    this.eventBus.addKeyHandler((KeyHandler)this.actionMenu);
    this.dialog.addChild(this.actionMenu);
    this.eventBus.add(this.actionMenu);
    
    setContinuing(true);
  }
  
  private void setContinuing(boolean continuing)
  {
    this.continuing = continuing;
  }
  
  /**
   * Rebuilds the buy list from a fresh transfer list, or shows a notice when loadTransferList
   * reports no players.
   */
  private void openBuyPlayers()
  {
    int players = LeagueCanvas.loadTransferList();
    if (players > 0)
    {
      this.dialog = this.league.openOptionMenu(27, 
      
        LeagueCanvas.headerHeight, true, "Available Players");
      
      this.dialog.listener = this;
      this.dialog.setMargins(2, 2);
      this.playerList = ((PlayerList)LeagueCanvas.createComponent(42));
      this.playerList.listener = this;
      this.eventBus.addKeyHandler((KeyHandler)this.playerList);
      this.dialog.addChild(this.playerList);
      this.eventBus.addKeyHandler((KeyHandler)this.dialog);
      this.eventBus.add(this.dialog);
    }
    else
    {
      this.marketDialog = this.league.openOptionMenu(26, 
      
        0, false, "");
      this.marketDialog.listener = this;
      
      this.marketDialog.addChild(new TextView(LeagueCanvas.headerFont, "THERE ARE NOT AVAILABLE\nPLAYERS FOR SALE\nAT THIS MOMENT."));
      
      this.eventBus.addKeyHandler((KeyHandler)this.marketDialog);
      this.eventBus.add(this.marketDialog);
    }
  }
  
  // Shows the menu and the labels of the current match phase
  private void updateBanners()
  {
    // Phases 0, 2 and 4 use phase titles 0, 1 and 2 and menus 19, 21 and 22; the score is hidden
    // before kick-off.
    switch (this.phase)
    {
    case 0: 
      this.phaseText.setText(LeagueCanvas.phaseTitles[0]);
      this.scoreText.setVisible(false);
      this.menu = this.league.openListMenu(19);
      this.menu.setPosition(this.league.centerX, this.league.screenHeight - this.league.scaleY(200));
      LeagueCanvas.soundPlayer.stop();
      LeagueCanvas.soundPlayer.play(2, 1);
      break;
    case 2: 
      this.phaseText.setText(LeagueCanvas.phaseTitles[1]);
      setBannersVisible(true);
      this.menu = this.league.openListMenu(21);
      this.menu.setPosition(this.league.centerX, this.league.screenHeight - this.league.scaleY(200));
      LeagueCanvas.soundPlayer.stop();
      LeagueCanvas.soundPlayer.play(3, 1);
      break;
    case 4: 
      this.phaseText.setText(LeagueCanvas.phaseTitles[2]);
      setBannersVisible(true);
      this.menu = this.league.openListMenu(22);
      this.menu.setPosition(this.league.centerX, this.league.screenHeight - this.league.scaleY(200));
      LeagueCanvas.soundPlayer.stop();
      LeagueCanvas.soundPlayer.play(3, 1);
      break;
    }
    // The badges sit scaleY(192) above and below the centre, on opposite sides chosen by sideSign;
    // the names follow each badge.
    this.homeLabel.setOrigin(4, this.league.centerY + this.league.scaleY(192) * this.sideSign - 8);
    this.homeName.setOrigin(4 + this.homeLabel.width, this.homeLabel.top);
    this.awayLabel.setOrigin(this.league.screenWidth - 4, this.league.centerY - this.league.scaleY(192) * this.sideSign - 8);
    this.awayName.setOrigin(this.league.screenWidth - this.awayLabel.width - 4, this.awayLabel.top);
    // Every phase menu gets this object as its listener and is added to the event bus.
    this.menu.listener = this;
    this.eventBus.add(this.menu);
    updateScore();
  }
  
  private void updateTactics()
  {
    // Each formation holds 11 (x, y) offsets relative to the pitch
    int index = LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].formation * 22;
    // Formation 2 reads bytes 44 to 65, as an x then y offset for each of the 11 players from the
    // pitch's left and top edges.
    for (int i = 0; i < 11; i++)
    {
      int j = i + i;
      this.playerIcons[i].setOrigin(this.pitchImage.left + formationOffsets[(index + j)], 
      
        this.pitchImage.top + formationOffsets[(index + j + 1)]);
      
      // Each shirt number sits 7 pixels above its icon's top.
      this.numberLabels[i].setOrigin(this.playerIcons[i].left, 
      
        this.playerIcons[i].top - 7);
    }
  }
  
  // Builds the results table of the given round, then goes back to the current round
  private void showMatch(int index)
  {
    byte currentRound = LeagueCanvas.currentRound;
    // The table component reads the selected round, so the viewed round is selected while it is
    // built and the current round restored afterwards.
    LeagueCanvas.selectRound(index);
    
    // Only the previous table leaves the event bus before the new one is added to the dialog.
    if (this.resultsTable != null) {
      this.eventBus.remove(this.resultsTable);
    }
    this.resultsTable = ((Widget)LeagueCanvas.createComponent(41));
    this.eventBus.addKeyHandler((KeyHandler)this.resultsTable);
    
    this.dialog.addChild(this.resultsTable);
    ((TableRow)((TableView)((ViewComponent)this.resultsTable).target).getChild(LeagueCanvas.playerMatchIndex)).setOn(false);
    
    LeagueCanvas.selectRound(currentRound);
  }
  
  /**
   * Shows the team's remaining loan balance with grouped digits.
   */
  private void showLoan()
  {
    this.loanText.setText("Current loan = " + 
    
      formatMoney(LeagueCanvas.teams[LeagueCanvas.playerTeamIndex].loanBalance) + "$");
  }
  
  /**
   * Newton's method on integers: each step averages y and n divided by y until the estimate stops
   * falling; for 10 the estimates go 10, 5, 3, 3, so it returns 3, and 0 returns 0.
   */
  public static int isqrt(int n)
  {
    int x = n;
    for (int y = n; y != 0; y = n)
    {
      // Addition binds tighter than the shift, so this is (x / y + y) halved.
      n = x / y + y >> 1;
      if (n >= y) {
        return y;
      }
    }
    return n;
  }
  
  /**
   * Only the splash screen, state 17, uses the frame update: it waits for the countdown or the
   * fire key and then opens the title.
   */
  public void update()
  {
    if (this.state == 17)
    {
      // Leaves after 500 frames, or earlier when fire is pressed.
      if (--countdownTicks >= 0)
      {
        if (!LeagueCanvas.firePressed) {
          return;
        }
      }
      switchScreen(0);
    }
  }
  
  // Groups the digits in threes: 1234567 -> 1.234.567
  public static String formatMoney(int value)
  {
    StringBuffer buffer = new StringBuffer();
    String s = value + "";
    // Negative values get the sign first and are grouped without it, so -45000 gives "-45.000".
    if (value < 0)
    {
      buffer.append("-");
      s = s.substring(1);
    }
    // The first group takes the leftover digits; 1234567 has 7 digits, so it starts with 1 and
    // adds ".234" and ".567".
    int start = (s.length() - 1) % 3 + 1;
    buffer.append(s.substring(0, start));
    int pos = start;
    while (pos < s.length())
    {
      buffer.append(".");
      buffer.append(s.substring(pos, pos + 3));
      pos += 3;
    }
    return buffer.toString();
  }
  
  /**
   * Shows whole millions, a comma and two digits of hundredths of a million, cutting off the rest:
   * 1250000 gives "1,25m$" and 1050000 gives "1,05m$".
   */
  public static String formatMillions(int value)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(value / 1000000);
    buffer.append(",");
    
    String decimal = (value % 1000000 / 10000)+"";
    // Pads the hundredths to two digits, so 5 becomes "05".
    for (int i = 0; i < 2 - 
      decimal.length(); i++) {
      buffer.append("0");
    }
    buffer.append(decimal);
    buffer.append("m$");
    return buffer.toString();
  }
  
  /**
   * Stores each side's goals for the current round and updates the table: 3 points for a win, 1
   * each for a draw, plus wins, draws, losses and goal totals.
   */
  private void recordMatch(SaveData homeTeam, SaveData awayTeam, Vector[] goals)
  {
    int homeGoals = goals[0].size();
    int awayGoals = goals[1].size();
    homeTeam.roundGoals[LeagueCanvas.currentRound] = ((byte)homeGoals);
    awayTeam.roundGoals[LeagueCanvas.currentRound] = ((byte)awayGoals);
    if (homeGoals > awayGoals)
    {
      homeTeam.points += 3;
      homeTeam.wins += 1;
      awayTeam.losses += 1;
    }
    else if (homeGoals == awayGoals)
    {
      homeTeam.points += 1;
      awayTeam.points += 1;
      awayTeam.draws += 1;
      homeTeam.draws += 1;
    }
    else
    {
      awayTeam.points += 3;
      awayTeam.wins += 1;
      homeTeam.losses += 1;
    }
    homeTeam.goalsFor += homeGoals;
    homeTeam.goalsAgainst += awayGoals;
    awayTeam.goalsFor += awayGoals;
    awayTeam.goalsAgainst += homeGoals;
  }
  
  /**
   * Opens a news dialog on the canvas dialog stack and remembers the entry shown, so the close
   * handler can tell whether it is still the last entry.
   */
  private void showNews(TextEntry news)
  {
    this.currentNews = news;
    this.newsDialog = this.league.openOptionMenu(26, 
    
      0, false, "News");
    
    this.newsDialog.listener = this;
    String message = news.text;
    // A label, when present, is put above the text with a blank line between them.
    if (news.label != "") {
      message = news.label + "\n\n" + message;
    }
    this.newsDialog.addChild(new TextView(LeagueCanvas.headerFont, message));
    
    LeagueCanvas.dialogStack.addKeyHandler((KeyHandler)this.newsDialog);
    
    LeagueCanvas.dialogStack.add(this.newsDialog);
  }
  
  /**
   * Shows the last entry of the news vector; it is removed only when its dialog closes.
   */
  private void showNextNews()
  {
    if (LeagueCanvas.newsItems.size() > 0)
    {
      showNews((TextEntry)LeagueCanvas.newsItems.lastElement());
    }
  }
}
