import graphics.AnimatedImage;
import graphics.ImageSprite;
import graphics.TextLabel;
import std.Listener;
import std.SelectMenu;

import base.GameView;
import core.Handler;
import core.Point;
import javax.microedition.lcdui.Graphics;

/**
 * Lets the user choose the team tactic from a select menu next to a pitch image that holds eleven
 * player sprites with shirt-number labels. reset builds the menu, pitch, sprites and labels and
 * then calls placePlayers. Each selection except 9 stores the tactic index and moves the players,
 * and 9 returns to the previous screen's mode.
 */
public class TacticsScreen extends GameScreen implements Listener
{
  ImageSprite pitch;
  SelectMenu tacticsMenu;
  AnimatedImage[] playerSprites;
  TextLabel[] numberLabels;
  
  public void onEvent(Object source,int param) {
    if (source == tacticsMenu) {
      // Index 9 exits, and any other index is stored directly as tacticIndex, so menu rows and
      // tactic tables must line up.
      if (tacticsMenu.selected == 9) {
        commands.remove(tacticsMenu);
        sendByte(((Handler)((GameView)sink).previousScreen).mode);
      }
      else {
        League.teams[League.userTeam].tacticIndex = (byte)tacticsMenu.selected;
        placePlayers();
      }
    }
  }
  
  public void finish() {
    tacticsMenu = null;
    pitch = null;
    playerSprites = null;
    numberLabels = null;
    super.finish();
  }
  
  public void reset() {
    game.subSprite.wrapText("Tactics");
    tacticsMenu = (SelectMenu)game.openPanel((byte)18);
    tacticsMenu.listener = this;
    tacticsMenu.moveTarget(game.scaleX(750),game.scaleY(202));
    // Preselects the saved tactic so the menu matches the formation drawn first.
    tacticsMenu.selected = League.teams[League.userTeam].tacticIndex;
    commands.add(tacticsMenu);
    pitch = (ImageSprite)ImageCache.getCachedItem((byte)5);
    game.matchAligner.addChild(pitch);
    // The pitch is placed before placePlayers, because the player positions are offsets from its
    // posX and posY.
    pitch.setPosition(game.scaleX(300),game.scaleY(520));
    pitch.anchor = Graphics.VCENTER | Graphics.HCENTER;
    
    playerSprites = new AnimatedImage[11];
    numberLabels = new TextLabel[11];
    for (int i = 0; i < 11; i++) {
      playerSprites[i] = (AnimatedImage)ImageCache.getCachedItem((byte)6);
      // Each label shows a player's shirt number, fixed here. Changing tactics moves the labels but
      // never changes their text.
      numberLabels[i] = new TextLabel(game.smallFont,"" + League.getPlayerAt(League.teams[League.userTeam],i).number);
      game.matchAligner.addChild(playerSprites[i]);
      game.matchAligner.addChild(numberLabels[i]);
      playerSprites[i].anchor = numberLabels[i].anchor = Graphics.VCENTER | Graphics.HCENTER;
    }
    
    placePlayers();
  }
  
  private void placePlayers() {
    // Offsets are stored as x,y pairs relative to the pitch
    byte[] playerPositions = TeamRecord.tacticTables[League.teams[League.userTeam].tacticIndex][1];
    for (int i = 0; i < 11; i++) {
      // j is 2*i, so player 3 reads offsets 6 and 7. The offsets are signed bytes from -128 to
      // 127.
      int j = i + i;
      playerSprites[i].setPosition(pitch.posX + playerPositions[j],((Point)pitch).posY + playerPositions[j + 1]);
      // Each label sits 7 pixels above its sprite's centre and follows the sprite when the tactic
      // changes.
      numberLabels[i].setPosition(playerSprites[i].posX,((Point)playerSprites[i]).posY - 7);
    }
  }
}
