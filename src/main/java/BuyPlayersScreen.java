/*
 * Runs the buy-players flow: showPlayerList opens a list of transferable players, or an alert when
 * there are none, and onEvent tells each callback apart by comparing its source with the dialog
 * fields. Picking a player checks cash, then squad size, and opens an alert or a confirmation.
 * Confirming moves the money and the player and opens a signed alert, and closing that alert
 * rebuilds the list. Closing the list or the no-players alert sends the previous screen's mode.
 * Dialogs go into commands twice, once cast to Node.
 */
import core.Node;
import graphics.TextLabel;
import std.ButtonGrid;
import std.Listener;
import std.ListMenu;
import std.Strings;

import base.GameView;
import core.Handler;
public class BuyPlayersScreen extends GameScreen implements Listener
{
  /**
   * Each field holds the dialog now open so onEvent can match the event source by reference, and
   * it is nulled once that dialog closes. moneyAlert serves both refusal alerts, so one branch
   * dismisses either.
   */
  ListMenu playerListDialog,moneyAlert,confirmDialog,noPlayersAlert,signedAlert;
  ButtonGrid playerList;
  Player2 player;
  /**
   * Kept from the list selection until the confirmation answers, because the buy branch reads them
   * there.
   */
  Integer playerIndex;
  
  public void onEvent(Object object,int param) {
    if (object == playerListDialog) {
      commands.remove(playerList);
      commands.remove(playerListDialog);
      sendByte(((Handler)((GameView)sink).previousScreen).mode);
    }
    else if (object == playerList) {
      // param is the row in the list, which transferPool maps to an index into League.players.
      playerIndex = (Integer)League.transferPool.elementAt(param);
      player = League.players[playerIndex.intValue()];
      // Cash is checked first, so a player the team cannot afford gets the money alert even when
      // the squad is also full.
      if (player.price > League.teams[League.userTeam].cash) {
        moneyAlert = game.openDialog((byte)26,0,false);
        moneyAlert.listener = this;
        moneyAlert.addPart(new TextLabel(game.smallFont,"YOU DO NOT HAVE\nENOUGH MONEY TO\n COMPLETE THIS OPERATION."));
        commands.add((Node)moneyAlert);
        commands.add(moneyAlert);
      }
      else if (League.teams[League.userTeam].squadIds.size() >= League.maxSquadSize) {
        moneyAlert = game.openDialog((byte)26,0,false);
        moneyAlert.listener = this;
        moneyAlert.addPart(new TextLabel(game.smallFont,"YOU HAVE ALREADY REACHED\nTHE MAXIMUM NUMBER\nOF PLAYERS PER TEAM."));
        commands.add((Node)moneyAlert);
        commands.add(moneyAlert);
      }
      else {
        confirmDialog = game.openDialog((byte)28,0,false);
        confirmDialog.listener = this;
        confirmDialog.addPart(new TextLabel(game.smallFont,Strings.format("BUY a FOR\nb$.\nARE YOU SURE?",
            new Object[] {player.name.toUpperCase(),Strings.groupThousands(player.price)})));
        commands.add((Node)confirmDialog);
        commands.add(confirmDialog);
      }
    }
    else if (object == moneyAlert) {
      // The alert is taken out of commands and its target out of matchAligner, and the list dialog
      // underneath stays open.
      commands.remove(moneyAlert);
      game.matchAligner.removeChild(moneyAlert.target);
      moneyAlert = null;
    }
    else if (object == confirmDialog) {
      commands.remove(confirmDialog);
      game.matchAligner.removeChild(confirmDialog.target);
      confirmDialog = null;
      // Any param other than 0 just closes the confirmation, leaving the list open for another
      // pick.
      switch (param) {
        // Only param 0 buys. The price moves from the user team's cash to the seller's and is
        // added to League.transferSpending. removePlayerFromTeam runs while teamIndex still names the
        // selling team.
        case 0: League.teams[League.userTeam].cash -= player.price;
                League.transferSpending += player.price;
                League.teams[player.teamIndex].cash += player.price;
                LeagueEconomy.removePlayerFromTeam(playerIndex);
                player.teamIndex = League.userTeam;
                League.teams[League.userTeam].squadIds.addElement(playerIndex);
                // Runs after the player has been added to the user squad and given the new
                // teamIndex.
                LeagueEconomy.reorderPlayer(player);
                signedAlert = game.openDialog((byte)26,0,false);
                signedAlert.listener = this;
                signedAlert.addPart(new TextLabel(game.smallFont,Strings.format("a SIGNS UP FOR\nYOUR TEAM WITH\nNUMBER b.",
                    new Object[] {player.name.toUpperCase(),new Integer(player.number)})));
                commands.add((Node)signedAlert);
                commands.add(signedAlert);
                break;
      }
    }
    else if (object == noPlayersAlert) {
      commands.remove(noPlayersAlert);
      sendByte(((Handler)((GameView)sink).previousScreen).mode);
    }
    else if (object == signedAlert) {
      commands.remove(signedAlert);
      commands.remove(playerListDialog);
      commands.remove(playerList);
      game.matchAligner.removeChild(signedAlert.target);
      game.matchAligner.removeChild(playerListDialog.target);
      signedAlert = null;
      playerListDialog = null;
      // If countTransferable now returns 0, the no-players alert opens here in place of the list.
      showPlayerList();
    }
  }
  
  /**
   * Drops every dialog reference so later callbacks cannot match a stale dialog.
   */
  public void finish() {
    playerListDialog = null;
    moneyAlert = null;
    confirmDialog = null;
    noPlayersAlert = null;
    signedAlert = null;
    playerList = null;
    super.finish();
  }
  
  public void reset() {
    game.subSprite.wrapText("Buy Players");
    showPlayerList();
    // start runs after the first dialog is in commands.
    start();
  }
    
  private void showPlayerList() {
    // Chooses between the list and the alert. Only the alert path leaves playerListDialog and
    // playerList unset.
    if (League.countTransferable() > 0) {
      playerListDialog = game.openDialog((byte)27,MainCanvas.rowSpacing,true);
      playerListDialog.listener = this;
      playerListDialog.moveTo(2,2);
      playerListDialog.setLabel("Available Players");
      playerList = (ButtonGrid)ImageCache.getCachedItem((byte)42);
      playerList.listener = this;
      commands.add((Node)playerList);
      // The grid becomes the dialog's current part, so selections in it reach onEvent with source
      // playerList.
      playerListDialog.setCurrent(playerList);
      commands.add((Node)playerListDialog);
      commands.add(playerListDialog);
    }
    else {
      noPlayersAlert = game.openDialog((byte)26,0,false);
      noPlayersAlert.listener = this;
      noPlayersAlert.addPart(new TextLabel(game.smallFont,"THERE ARE NOT AVAILABLE\nPLAYERS FOR SALE\nAT THIS MOMENT."));
      commands.add((Node)noPlayersAlert);
      commands.add(noPlayersAlert);
    }
  }
}
