/*
 * Runs the user's match as a phase machine. onEvent turns each phase's menu choice into a step.
 * tick drives the pitch engine during the halves and reacts to its goal and half-over results.
 * endMatch records this match and the round's others before the last menu offers the table or the
 * next round. reset either starts a fresh match or, when continuing is set, resumes the one left
 * for Tactics or Formation; finish keeps the teams, goals and players only in that case. Every
 * phase change must go through updateBanners, which reopens the phase's menu and switches the
 * banners.
 */
import graphics.*;
import base.*;
import std.*;
import core.Handler;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Screen 16: the user's match on the live pitch, then the rest of the round. Phases: 0 before the
 * kick-off, 1 first half, 2 half time, 3 second half, 4 over. The match goes on where it was when
 * Tactics (screen 10) or Formation (screen 6) return here.
 */
public class MatchScreen extends GameScreen implements Listener {

  /** The menu of each phase: {Start, Back}, {Options, Finish}, {Continue, Options, Finish}, {View Results, Continue league}. */
  static final byte[] menuIds = { 19, 20, 21, 20, 22 };

  /**
   * The current phase's panel, replaced on every updateBanners; it must leave the command stack
   * before another screen is sent.
   */
  SelectMenu menu;

  /**
   * Non-null only while the Options dialog is open; tick checks it to hold the engine still.
   */
  CheckMenu options;

  /**
   * optionsDialog frames options, alert reports the substitution limit and results shows the
   * table; each is nulled when closed, and an open alert also holds the engine.
   */
  ListMenu optionsDialog, alert, results;

  TextLabel phaseText, scoreText, homeName, awayName;

  AnimatedImage homeFlag, awayFlag;

  /**
   * Built on the first reset and kept for later visits, so its players survive a trip to Tactics
   * or Formation.
   */
  MatchView view;

  TeamRecord homeTeam, awayTeam;

  /**
   * Index 0 holds the home side's goals and index 1 the away side's, one element per goal, so each
   * size is that side's score; the same array is handed to the view and to generateBids, which add
   * to it.
   */
  Vector[] goals;

  /**
   * sideSign is 1 or -1, the end the home side defends; speed is the number of engine steps per
   * tick; substitutionsMade is checked against League.substitutionsAllowed.
   */
  int phase, speed, sideSign, substitutionsMade;

  /**
   * Set just before leaving for Tactics or Formation so that finish keeps the match and reset
   * resumes it; reset clears it again.
   */
  boolean continuing;

  public void onEvent(Object source, int n) {
    if (source == menu) {
      // Packs phase and choice into one key, phase * 4 + selected: at half time Continue is 8,
      // Options 9 and Finish 10; in the second half Options is 12; at the end View Results is 16.
      // No menu has more than four entries, so the keys never collide.
      switch (phase * 4 + menu.selected) {
        case 0: // Start
          LeagueEconomy.updateMarket();
          // The shared goals array lets the view add each scorer as it happens.
          view.setup(homeTeam, awayTeam, sideSign, goals);
          view.startHalf(0);
          phase = 1;
          updateBanners();
          break;
        case 1: // Back
          // Back before the kick-off records nothing; the round stays unplayed.
          commands.remove(menu);
          sendByte((byte) 2);
          break;
        case 4: // Options
        case 9:
        case 12:
          openOptions();
          break;
        case 5: // Finish
        case 10:
        case 13:
          finishNow();
          break;
        case 8: // Continue
          // Both the banners' sign and the view's side factors flip, so each side attacks the
          // other end; side 1 kicks off because side 0 did in the first half.
          sideSign = -sideSign;
          view.swapSides();
          view.startHalf(1);
          phase = 3;
          updateBanners();
          break;
        case 16: // View Results
          results = game.openDialog((byte) 27, 0, false);
          results.listener = this;
          results.moveTo(2, 2);
          results.setLabel("Results");
          // The child of the table at League.selectedIndex is unselected before the table is
          // shown.
          std.Node table = (std.Node) ImageCache.getCachedItem((byte) 41);
          ((Selectable) ((ComponentGroup) table.target).getChild(League.selectedIndex)).setSelected(false);
          results.setCurrent(table);
          // Added through both add overloads, as alert and options are too.
          commands.add((core.Node) results);
          commands.add(results);
          break;
        case 17: // Continue league
          continueLeague();
          break;
      }
    } else if (source == options) {
      // n == 1 reports a change of the speed switch: only the speed is read and the dialog stays
      // open.
      if (n == 1) {
        speed = ((Switchable) options.itemAt(0)).getValue();
        return;
      }
      switch (options.selected) {
        case 1: // Tactics
          closeOptions();
          // Without this flag, finish would clear the match and reset would start a new one on
          // return.
          continuing = true;
          commands.remove(menu);
          sendByte((byte) 10);
          break;
        case 2: // Substitutions
          closeOptions();
          // With 3 allowed and 1 made, the Formation screen is given a limit of 2.
          if (substitutionsMade < League.substitutionsAllowed) {
            FormationScreen.maxSubstitutions = (byte) (League.substitutionsAllowed - substitutionsMade);
            continuing = true;
            commands.remove(menu);
            sendByte((byte) 6);
          } else {
            alert = game.openDialog((byte) 26, 0, false);
            alert.listener = this;
            alert.addPart(new TextLabel(MainCanvas.smallFont, "YOU HAVE ALREADY MADE\nTHE MAXIMUM NUMBER\nOF SUBTITUTIONS ALLOWED."));
            commands.add((core.Node) alert);
            commands.add(alert);
          }
          break;
        case 3: // Back
          closeOptions();
          break;
      }
    } else if (source == alert) {
      // Closing the alert or results only drops them; with alert null, tick resumes the engine.
      commands.remove(alert);
      alert = null;
    } else if (source == results) {
      commands.remove(results);
      results = null;
    }
  }

  public void finish() {
    // Runs on every exit: the pitch is hidden and the header, sub sprite and team flag are shown
    // again.
    view.setEnabled(false);
    game.headerSprite.setEnabled(true);
    game.subSprite.setEnabled(true);
    game.teamFlag.setEnabled(true);
    if (!continuing) {
      // clear keeps the pitch image, its first child, and removes the players and ball.
      view.clear();
      homeTeam = null;
      awayTeam = null;
      goals = null;
    }
    // The banners and menu are dropped every time because reset always builds them anew.
    menu = null;
    phaseText = null;
    scoreText = null;
    homeName = null;
    awayName = null;
    homeFlag = null;
    awayFlag = null;
    super.finish();
  }

  public void reset() {
    game.headerSprite.setEnabled(false);
    game.subSprite.setEnabled(false);
    game.teamFlag.setEnabled(false);
    // The view is added to pitchLayer once and reused.
    if (view == null) {
      view = new MatchView();
      game.pitchLayer.addChild(view);
      // Positions are 8.8 fixed point and the shift binds last: with centerY 100 the y is 92 << 8
      // = 23552, the same 8 pixels above centre as scoreText.
      view.setPosition(game.centerX << 8, game.centerY - 8 << 8);
    }
    if (!continuing) {
      phase = 0;
      speed = 1;
      substitutionsMade = 0;
      goals = new Vector[] { new Vector(), new Vector() };
      homeTeam = League.getCurrentHome();
      awayTeam = League.getCurrentAway();
      // nextInt() & 2 is 0 or 2, so this gives -1 or 1, a random end for the home side.
      sideSign = (MainCanvas.random.nextInt() & 2) - 1;
    } else {
      // Back from the formation, the swaps made there count as substitutions.
      if (((Handler) game.previousScreen).mode == 6) {
        substitutionsMade += FormationScreen.substitutionCount;
        // refreshPlayers puts the substituted players into their slots on the pitch.
        view.refreshPlayers();
      }
      // Cleared here so the next finish clears the match unless the flag is set again.
      continuing = false;
    }
    view.setEnabled(true);

    MatchView.label = new TextLabel(game.font);
    phaseText = new TextLabel(game.font);
    MatchView.label.anchor = phaseText.anchor = Graphics.TOP | Graphics.HCENTER;
    MatchView.label.setPosition(game.centerX, 1);
    phaseText.setPosition(game.centerX, 1);
    scoreText = new TextLabel(game.font);
    scoreText.anchor = Graphics.VCENTER | Graphics.HCENTER;
    scoreText.setPosition(game.centerX, game.centerY - 8);
    homeFlag = (AnimatedImage) ImageCache.getCachedItem((byte) 4);
    homeFlag.emit(homeTeam.index);
    awayFlag = (AnimatedImage) ImageCache.getCachedItem((byte) 4);
    awayFlag.emit(awayTeam.index);
    homeName = new TextLabel(game.font, homeTeam.name);
    awayName = new TextLabel(game.font, awayTeam.name);
    homeFlag.anchor = homeName.anchor = Graphics.VCENTER | Graphics.LEFT;
    awayFlag.anchor = awayName.anchor = Graphics.VCENTER | Graphics.RIGHT;
    // All banners are added to matchAligner; updateBanners then enables only those that belong to
    // the phase.
    Widget[] banners = { MatchView.label, phaseText, scoreText, homeFlag, awayFlag, homeName, awayName };
    for (int i = 0; i < banners.length; i++)
      game.matchAligner.addChild(banners[i]);
    updateBanners();
    start();
  }

  public void tick() {
    // The match runs in the halves while no dialog is open, speed engine steps a frame.
    if ((phase & 1) == 1 && options == null && alert == null) {
      // The phase is rechecked on each step, so at speed 10 a half that ends on step 3 runs no
      // more steps that tick.
      for (int i = 0; i < speed && (phase & 1) == 1; i++) {
        switch (view.step()) {
          case MatchView.GOAL:
            updateScore();
            break;
          case MatchView.HALF_OVER:
            if (phase == 1) {
              phase = 2;
              updateBanners();
            } else
              endMatch();
            break;
        }
      }
    } else
      view.idle();
  }

  /** Opens the menu of the phase and shows its banners: names and flags except during play. */
  private void updateBanners() {
    if (menu != null)
      commands.remove(menu);
    // Phases 1 and 3 are the halves.
    boolean playing = (phase & 1) == 1;
    MatchView.label.setEnabled(playing);
    phaseText.setEnabled(!playing);
    homeFlag.setEnabled(!playing);
    awayFlag.setEnabled(!playing);
    homeName.setEnabled(!playing);
    awayName.setEnabled(!playing);
    // The score is hidden only before the kick-off.
    scoreText.setEnabled(phase > 0);
    // phase >> 1 maps phase 0 to 0, phases 1 and 2 to 1, and phases 3 and 4 to 2.
    phaseText.wrapText(Tables.eventNames[phase >> 1]);
    if (!playing) {
      MainCanvas.soundManager.stop();
      // Tune 2 plays before the kick-off, tune 3 at half time and at the end.
      MainCanvas.soundManager.play(phase == 0 ? 2 : 3, 1);
    }
    // Each side's flag and name stand at the end it defends, so they swap at half time.
    int y = game.scaleY(192) * sideSign;
    homeFlag.setPosition(4, game.centerY + y - 8);
    // The home name starts just right of its flag; the away name ends just left of its flag.
    homeName.setPosition(4 + homeFlag.maxX, game.centerY + y - 8);
    awayFlag.setPosition(game.screenWidth - 4, game.centerY - y - 8);
    awayName.setPosition(game.screenWidth - awayFlag.maxX - 4, game.centerY - y - 8);

    menu = game.openPanel(menuIds[phase]);
    menu.listener = this;
    menu.moveTarget(game.centerX, game.screenHeight - game.scaleY(200));
    commands.add(menu);
    updateScore();
  }

  private void updateScore() {
    // The goal vectors' sizes give the score, for example "2 - 1".
    scoreText.wrapText(goals[0].size() + " - " + goals[1].size());
  }

  /** The Options dialog: the engine speed, Tactics, Substitutions and Back. */
  private void openOptions() {
    optionsDialog = game.openDialog((byte) 25, 0, false);
    optionsDialog.scrollTo(game.scaleX(600), 64);
    optionsDialog.setLabel("Options");
    options = (CheckMenu) ImageCache.getCachedItem((byte) 23);
    options.listener = this;
    options.moveTarget(game.scaleX(300), 2);
    commands.add((core.Node) options);
    ((Switchable) options.itemAt(0)).setValue(speed);
    optionsDialog.setCurrent(options);
    commands.add(options);
  }

  private void closeOptions() {
    commands.remove(options);
    // Taking the frame off matchAligner and nulling options lets tick resume the engine.
    game.matchAligner.removeChild(optionsDialog.target);
    options = null;
    optionsDialog = null;
  }

  /** Finish: generateBids plays out the minutes left of this half and the second half if unplayed. */
  private void finishNow() {
    // With clock 675, minutesLeft is 45 - 675 * 45 / 1350 = 45 - 22 = 23.
    int left = view.minutesLeft();
    if (left > 0)
      LeagueEconomy.generateBids(homeTeam, awayTeam, goals, left);
    // At half time the first half's clock is spent, so left is 0 and only the second half's 45
    // minutes run; Finish right at kick-off runs 45 + 45.
    if (phase < 3)
      LeagueEconomy.generateBids(homeTeam, awayTeam, goals, 45);
    endMatch();
  }

  /** Records the user's match, plays and records the round's other matches, settles the finances. */
  private void endMatch() {
    view.stop();
    // 2 = the user's team won, 1 = draw, 0 = lost
    int outcome = 0;
    if (goals[0].size() > goals[1].size()) {
      if (homeTeam.index == League.userTeam)
        outcome = 2;
    } else if (goals[0].size() == goals[1].size())
      outcome = 1;
    else if (awayTeam.index == League.userTeam)
      outcome = 2;
    recordMatch(homeTeam, awayTeam, goals);

    // One pair of vectors is reused and emptied before each of the other matches.
    Vector[] matchGoals = { new Vector(), new Vector() };
    for (int i = 0; i < League.matchesPerRound; i++) {
      // The user's match, at League.selectedIndex, is already recorded.
      if (i != League.selectedIndex) {
        matchGoals[0].removeAllElements();
        matchGoals[1].removeAllElements();
        // The other matches get the full 90 minutes at once.
        LeagueEconomy.generateBids(League.getHomeTeam(i), League.getAwayTeamOf(i), matchGoals, 90);
        recordMatch(League.getHomeTeam(i), League.getAwayTeamOf(i), matchGoals);
      }
    }
    LeagueEconomy.updateFinances(outcome);
    // Phase 4 brings up View Results and Continue league.
    phase = 4;
    updateBanners();
  }

  /** Points 3/1/0, won, drawn, lost, goals for and against. */
  private void recordMatch(TeamRecord home, TeamRecord away, Vector[] score) {
    int homeGoals = score[0].size();
    int awayGoals = score[1].size();
    // Each team keeps its goals per round, stored as a byte.
    home.scoreHistory[League.round] = (byte) homeGoals;
    away.scoreHistory[League.round] = (byte) awayGoals;
    if (homeGoals > awayGoals) {
      home.points += 3;
      home.wins++;
      away.losses++;
    } else if (homeGoals == awayGoals) {
      home.points++;
      away.points++;
      home.draws++;
      away.draws++;
    } else {
      away.points += 3;
      away.wins++;
      home.losses++;
    }
    // Each goal counts once for and once against, so league-wide totals stay equal.
    home.goalsFor += homeGoals;
    home.goalsAgainst += awayGoals;
    away.goalsFor += awayGoals;
    away.goalsAgainst += homeGoals;
  }

  /** Re-ranks the table and selects the next round; after the last one the season is over. */
  private void continueLeague() {
    commands.remove(menu);
    League.rankTeams();
    // Any round before the last index roundCount - 1 leads on to the next round.
    if (League.round < League.roundCount - 1)
      League.selectRound(League.round + 1);
    else {
      TeamRecord team = League.teams[League.userTeam];
      String result = "  CONTRATULATIONS !!!";
      // rank counts from 0 and the target from 1: with target 4, rank 3 (4th place) still wins
      // congratulations, but rank 4 gets the try-again line.
      if (team.rank > team.targetPosition - 1)
        result = "  TRY AGAIN.";
      // The three arguments are the target, the place counted from 1, and the verdict.
      MainCanvas.news.addNews(new NewsItem((byte) 0, League.round, "LEAGUE IS OVER !!!",
          Strings.format("  SEASON IS OVER.\n\n" +
                         "  YOUR GOAL WAS TO GET THE\n" +
                         "a POSTION, AND YOU PLACE THE\n" +
                         "POSITION NUMBER b.\n" + "\n" +
                         "c\n" + "\n" +
                         "  WE LOOK FORWARD TO SEE \n" +
                         "YOU AGAIN IN NEXT SEASON!",
                         new Object[] { new Integer(team.targetPosition), new Integer(team.rank + 1), result })), true);
      MainCanvas.gameOver = true;
    }
    // Both branches go back to screen 2.
    sendByte((byte) 2);
  }
}
