import std.CheckMenu;
import std.Listener;
import std.Switchable;

import base.GameView;
import core.Handler;
public class PricesScreen extends GameScreen implements Listener
{
  CheckMenu menu;
  
  public void onEvent(Object source,int param) {
    if (source == menu && param == 0) {
      switch (menu.selected) {
        // Item 2 confirms: the values of items 0 and 1 become the user team's ticketPrice and advertPrice.
        // Other selections and nonzero params change nothing.
        case 2: League.teams[League.userTeam].ticketPrice = ((Switchable)menu.itemAt(0)).getValue();
                League.teams[League.userTeam].advertPrice = ((Switchable)menu.itemAt(1)).getValue();
                commands.remove(menu);
                sendByte(((Handler)((GameView)sink).previousScreen).mode);
                break;
      }
    }
  }
  
  public void finish() {
    menu = null;
    super.finish();
  }
  
  public void reset() {
    game.subSprite.wrapText("Prices");
    menu = (CheckMenu)game.openPanel((byte)13);
    menu.listener = this;
    menu.moveTarget(game.centerX,game.scaleY(336));
    commands.add(menu);
    start();
  }
}
