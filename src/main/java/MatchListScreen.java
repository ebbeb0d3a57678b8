/*
 * Browses the league fixtures one round at a time. reset opens dialog 29, labelled Premier
 * division, starting at the current League.round. Dialog choices 1 and 2 step forward or back
 * through the rounds, wrapping between 0 and roundCount - 1. Choice 0 removes both nodes and sends
 * the previous screen's mode.
 */
import graphics.*;
import base.*;
import std.*;
import core.*;

public class MatchListScreen extends GameScreen implements Listener {

  int roundIndex;

  std.Node roundSelector;

  ListMenu matchList;

  public void onEvent(Object source, int n) {
    if (source == matchList) {
      switch (n) {
        case 0:
          commands.remove(roundSelector);
          commands.remove(matchList);
          sendByte(((Handler) ((GameView) sink).previousScreen).mode);
          return;
        case 1:
          if (roundIndex < League.roundCount - 1) {
            ++roundIndex;
          } else {
            roundIndex = 0;
          }
          showRound(roundIndex);
          break;
        case 2:
          if (roundIndex > 0) {
            --roundIndex;
          } else {
            roundIndex = League.roundCount - 1;
          }
          showRound(roundIndex);
          break;
      }
    }
  }

  public void finish() {
    matchList = null;
    roundSelector = null;
    super.finish();
  }

  public void reset() {
    game.subSprite.wrapText("Matchs");
    roundIndex = League.round;
    matchList = game.openDialog((byte) 29, MainCanvas.rowSpacing, true);
    matchList.listener = this;
    matchList.moveTo(2, 2);
    matchList.setLabel("Premier division");
    showRound(roundIndex);
    commands.add((core.Node) matchList);
    commands.add(matchList);
    start();
  }

  /**
   * League.round is saved, the requested round is selected just long enough to build fixture table
   * id 41, and then the saved round is selected again. The previous table node is taken out of
   * commands first, so only one table is registered at a time.
   */
  private void showRound(int r) {
    byte round = League.round;
    League.selectRound(r);
    if (roundSelector != null) {
      commands.remove(roundSelector);
    }
    roundSelector = (std.Node) ImageCache.getCachedItem((byte) 41);
    commands.add((core.Node) roundSelector);
    matchList.setCurrent(roundSelector);
    ((Selectable) ((ComponentGroup) roundSelector.target).getChild(League.selectedIndex)).setSelected(false);
    League.selectRound(round);
  }

}
