/*
 * Shows the finance menu, panel id 15, under the title Finance, and passes a byte code chosen by
 * the picked entry to sendByte before removing the menu from commands. The selection field
 * outlives reset, so the menu reopens on the last entry picked.
 */
import std.*;

public class FinanceScreen extends GameScreen implements Listener {

  SelectMenu menu;

  int selection;

  public void onEvent(Object source, int n) {
    if (source == menu) {
      selection = menu.selected;
      switch (selection) {
        case 0:
          sendByte((byte) 12);
          break;
        case 1:
          sendByte((byte) 13);
          break;
        case 2:
          sendByte((byte) 14);
          break;
        case 3:
          sendByte((byte) 15);
          break;
        case 4:
          sendByte((byte) 2);
          // Entry 4 sends code 2 and clears selection, so the next reset highlights entry 0 again.
          selection = 0;
          break;
      }
      commands.remove(menu);
    }
  }

  public void finish() {
    menu = null;
    super.finish();
  }

  public void reset() {
    game.subSprite.wrapText("Finance");
    menu = game.openPanel((byte) 15);
    menu.listener = this;
    menu.moveTarget(game.centerX, game.scaleY(290));
    menu.selected = selection;
    commands.add(menu);
  }

}
