/*
 * Shows the team menu, panel id 24, under the title Team, sends one byte code per entry and then
 * removes the menu. selection outlives reset, so the menu reopens on the last entry picked.
 */
import std.*;

public class TeamScreen extends GameScreen implements Listener {

  SelectMenu menu;

  int selection;

  public void onEvent(Object source, int n) {
    if (source == menu) {
      selection = menu.selected;
      switch (selection) {
        case 0:
          FormationScreen.maxSubstitutions = 0;
          sendByte((byte) 6);
          break;
        case 1:
          sendByte((byte) 9);
          break;
        case 2:
          sendByte((byte) 10);
          break;
        case 3:
          sendByte((byte) 2);
          // The last entry sends code 2 and resets selection, so the next reset highlights entry
          // 0.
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
    game.subSprite.wrapText("Team");
    menu = game.openPanel((byte) 24);
    menu.listener = this;
    menu.moveTarget(game.centerX, game.scaleY(340));
    menu.selected = selection;
    commands.add(menu);
  }

}
