import graphics.*;
import base.*;
import std.*;
import core.*;
import java.util.Vector;

public class SellPlayersScreen extends GameScreen implements Listener {

  int selectedPlayer;

  int selectedIndex;

  CheckMenu priceMenu;

  Vector playerList;

  ButtonGrid playerSelector;

  Vector listedPlayers;

  ListMenu squadDialog;

  ListMenu warningDialog;

  ListMenu priceDialog;

  public void onEvent(Object source, int selectedIndex) {
    if (source == squadDialog) {
      commands.remove(playerSelector);
      commands.remove(squadDialog);
      // Leaving returns to the previous screen.
      setScreen(canvas.previousScreen.number);
      return;
    }
    if (source == playerSelector) {
      // A player already marked for sale is unmarked on a second press. Integer equality lets
      // indexOf match the new Integer that was stored.
      int i = listedPlayers.indexOf(playerList.elementAt(selectedIndex));
      if (i >= 0) {
        playerSelector.highlightItem(selectedIndex);
        listedPlayers.removeElementAt(i);
      } else if (listedPlayers.size() < League.maxListed) {
        playerSelector.onChoose(selectedIndex);
        this.selectedPlayer = ((Integer) playerList.elementAt(selectedIndex)).intValue();
        // The parameter shadows the field. The row is kept here because the price priceMenu needs it
        // later to update the right cell.
        this.selectedIndex = selectedIndex;
        listedPlayers.addElement(new Integer(this.selectedPlayer));
        priceDialog = game.openDialog((byte) 25, 0, false);
        priceDialog.scrollTo(game.scaleX(568), game.scaleY(210));
        priceDialog.setLabel(League.players[this.selectedPlayer].name);
        priceMenu = (CheckMenu) ImageCache.getCachedItem((byte) 12);
        priceMenu.listener = this;
        priceMenu.moveTarget(game.scaleX(284), 2);
        commands.add((core.Node) priceMenu);
        ((Switchable) priceMenu.itemAt(0)).setValue(League.players[this.selectedPlayer].price);
        priceDialog.setCurrent(priceMenu);
        commands.add(priceMenu);
      } else {
        warningDialog = game.openDialog((byte) 26, 0, false);
        warningDialog.listener = this;
        warningDialog.addPart(new TextLabel(MainCanvas.smallFont, "YOU HAVE ALREADY REACHED\nTHE MAXIMUM NUMBER OF\nTRANSFERIBLE PLAYERS."));
        commands.add((core.Node) warningDialog);
        commands.add(warningDialog);
      }
    } else if (source == warningDialog) {
      commands.remove(warningDialog);
      game.dialogLayer.removeChild(warningDialog.target);
      warningDialog = null;
    } else if (source == priceMenu) {
      // Only choice 0 applies the price and closes the priceMenu. Any other choice leaves it open.
      if (selectedIndex == 0) {
        int askingPrice = ((Switchable) priceMenu.itemAt(0)).getValue();
        League.players[this.selectedPlayer].price = askingPrice;
        ((TextLabel) ((TileSet) playerSelector.target).grid[this.selectedIndex][1]).wrapText(Strings.formatScore(askingPrice).toUpperCase());
        commands.remove(priceMenu);
        game.dialogLayer.removeChild(priceDialog.target);
        priceMenu = null;
        priceDialog = null;
      }
    }
  }

  public void finish() {
    squadDialog = null;
    warningDialog = null;
    priceDialog = null;
    playerSelector = null;
    priceMenu = null;
    super.finish();
  }

  public void reset() {
    game.subtitle.wrapText("Sell Players");
    squadDialog = game.openDialog((byte) 27, MainCanvas.rowSpacing, true);
    squadDialog.listener = this;
    squadDialog.moveTo(2, 2);
    squadDialog.setLabel(League.teams[League.userTeam].managerName);
    playerSelector = (ButtonGrid) ImageCache.getCachedItem((byte) 44);
    playerSelector.listener = this;
    commands.add((core.Node) playerSelector);
    // Clear any selection, then re-mark players already listed for sale.
    playerSelector.selected = -1;
    playerList = League.teams[League.userTeam].squadIds;
    // This is the team's own vector, not a copy, so marks made here are kept on the team.
    listedPlayers = League.teams[League.userTeam].listedIds;
    for (int i = 0; i < listedPlayers.size(); ++i) {
      playerSelector.onChoose(playerList.indexOf((Integer) listedPlayers.elementAt(i)));
    }
    squadDialog.setCurrent(playerSelector);
    commands.add((core.Node) squadDialog);
    commands.add(squadDialog);
    start();
  }

}
