/*
 * Lets the user mark squad players for transfer and set their asking prices. playerList and
 * soldPlayers are the user team's own squadIds and listedIds vectors, so marking or unmarking here
 * edits the team's transfer list directly. Picking an unmarked player opens price table id 12, and
 * confirming it writes the price to the player and to that grid row. Picking a marked player
 * unmarks it, and once League.maxListed players are marked, a warning dialog appears instead.
 */
import graphics.*;
import base.*;
import std.*;
import core.*;
import java.util.Vector;

public class SellPlayersScreen extends GameScreen implements Listener {

  int selectedPlayer;

  int selectedIndex;

  CheckMenu dialog;

  Vector playerList;

  ButtonGrid playerSelector;

  Vector soldPlayers;

  ListMenu sellButtonList;

  ListMenu warningDialog;

  ListMenu priceField;

  /**
   * The parameter shadows the field of the same name, so the field is always written as
   * this.selectedIndex.
   */
  public void onEvent(Object source, int selectedIndex) {
    if (source == sellButtonList) {
      commands.remove(playerSelector);
      commands.remove(sellButtonList);
      sendByte(((Handler) ((GameView) sink).previousScreen).mode);
      return;
    }
    if (source == playerSelector) {
      // Vector.indexOf compares with equals, so a listed id matches the squad's Integer even when
      // the two are separate objects.
      int i = soldPlayers.indexOf(playerList.elementAt(selectedIndex));
      if (i >= 0) {
        playerSelector.highlightItem(selectedIndex);
        soldPlayers.removeElementAt(i);
      } else if (soldPlayers.size() < League.maxListed) {
        playerSelector.onChoose(selectedIndex);
        this.selectedPlayer = ((Integer) playerList.elementAt(selectedIndex)).intValue();
        this.selectedIndex = selectedIndex;
        soldPlayers.addElement(new Integer(this.selectedPlayer));
        priceField = game.openDialog((byte) 25, 0, false);
        priceField.scrollTo(game.scaleX(568), game.scaleY(210));
        priceField.setLabel(League.players[this.selectedPlayer].name);
        dialog = (CheckMenu) ImageCache.getCachedItem((byte) 12);
        dialog.listener = this;
        dialog.moveTarget(game.scaleX(284), 2);
        commands.add((core.Node) dialog);
        ((Switchable) dialog.itemAt(0)).setValue(League.players[this.selectedPlayer].price);
        priceField.setCurrent(dialog);
        commands.add(dialog);
      } else {
        warningDialog = game.openDialog((byte) 26, 0, false);
        warningDialog.listener = this;
        warningDialog.addPart(new TextLabel(MainCanvas.smallFont, "YOU HAVE ALREADY REACHED\nTHE MAXIMUM NUMBER OF\nTRANSFERIBLE PLAYERS."));
        commands.add((core.Node) warningDialog);
        commands.add(warningDialog);
      }
    } else if (source == warningDialog) {
      commands.remove(warningDialog);
      game.matchAligner.removeChild(warningDialog.target);
      warningDialog = null;
    } else if (source == dialog) {
      // Only choice 0 commits: the price goes to the player, then Strings.formatScore formats it,
      // upper-cased, into column 1 of the chosen row.
      if (selectedIndex == 0) {
        int askingPrice = ((Switchable) dialog.itemAt(0)).getValue();
        League.players[this.selectedPlayer].price = askingPrice;
        ((TextLabel) ((TileSet) playerSelector.target).grid[this.selectedIndex][1]).wrapText(Strings.formatScore(askingPrice).toUpperCase());
        commands.remove(dialog);
        game.matchAligner.removeChild(priceField.target);
        dialog = null;
        priceField = null;
      }
    }
  }

  public void finish() {
    sellButtonList = null;
    warningDialog = null;
    priceField = null;
    playerSelector = null;
    dialog = null;
    super.finish();
  }

  public void reset() {
    game.subSprite.wrapText("Sell Players");
    sellButtonList = game.openDialog((byte) 27, MainCanvas.rowSpacing, true);
    sellButtonList.listener = this;
    sellButtonList.moveTo(2, 2);
    sellButtonList.setLabel(League.teams[League.userTeam].managerName);
    playerSelector = (ButtonGrid) ImageCache.getCachedItem((byte) 44);
    playerSelector.listener = this;
    commands.add((core.Node) playerSelector);
    // No row starts highlighted; the loop then marks each already-listed player at its index in
    // squadIds.
    playerSelector.selected = -1;
    playerList = League.teams[League.userTeam].squadIds;
    soldPlayers = League.teams[League.userTeam].listedIds;
    for (int i = 0; i < soldPlayers.size(); ++i) {
      playerSelector.onChoose(playerList.indexOf((Integer) soldPlayers.elementAt(i)));
    }
    sellButtonList.setCurrent(playerSelector);
    commands.add((core.Node) sellButtonList);
    commands.add(sellButtonList);
    start();
  }

}
