import std.CheckMenu;
import std.Listener;
import std.Switchable;

import base.GameView;
import core.Handler;
public class TrainingScreen extends GameScreen implements Listener
{
  CheckMenu menu;

  public void onEvent(Object source,int param) {
    if (source == menu) {
      if (param == 0) {
        switch (menu.selected) {
          // Item 4 confirms, copying the four values into the user team's trainingSplit. Nonzero
          // params instead rebalance after a change.
          case 4: for (int i = 0; i < 4; i++)
                    League.teams[League.userTeam].trainingSplit[i] = (byte)((Switchable)menu.itemAt(i)).getValue();
                  commands.remove(menu);
                  sendByte(((Handler)((GameView)sink).previousScreen).mode);
                  break;
        }
      }
      else {
        // Keep the attribute total at 100 by taking the excess from the other attributes
        int total = -100,numActive = -1;
        int i;
        for (i = 0; i < 4; i++) {
          int attribute = ((Switchable)menu.itemAt(i)).getValue();
          if (attribute > 0)
            numActive++;
          total += attribute;
        }
        if (total > 0) {
          // Rounds the excess up over the active attributes other than the selected one. For
          // example, values 40,30,30,10 give excess 10, numActive 3 and each 4, leaving 40,26,26,6.
          int each = (total + numActive - 1) / numActive;
          int remainder = 0;
          for (i = 0; i < 4; i++) {
            if (i != menu.selected) {
              Switchable subMenu = (Switchable)menu.itemAt(i);
              if (subMenu.getValue() > 0) {
                int newAttr = subMenu.getValue() - each - remainder;
                if (newAttr >= 0) {
                  subMenu.setValue(newAttr);
                  remainder = 0;
                }
                else {
                  subMenu.setValue(0);
                  remainder = -newAttr;
                }
              }
            }
          }
          // A shortfall one attribute could not absorb passes to the next. Whatever is left after
          // the last one is taken back from the selected attribute.
          if (remainder > 0) {
            Switchable m = (Switchable)menu.itemAt(menu.selected);
            m.setValue(m.getValue() - remainder);
          }
        }
      }
    }
  }
  
  public void finish() {
    menu = null;
    super.finish();
  }
  
  public void reset() {
    game.subSprite.wrapText("Training");
    menu = (CheckMenu)game.openPanel((byte)11);
    menu.listener = this;
    menu.moveTarget(game.centerX,game.scaleY(288));
    commands.add(menu);
    for (int i = 0; i < 4; i++)
      ((Switchable)menu.itemAt(i)).setValue(League.teams[League.userTeam].trainingSplit[i]);
    start();
  }
}
