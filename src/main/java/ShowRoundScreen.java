/*
 * Shows image id 49 in the sprite layer, plays sound 0, and sends code 0 once the delay runs out
 * or the fire key is held.
 */
import graphics.*;
import base.*;
import std.*;

public class ShowRoundScreen extends GameScreen implements Listener {

  ImageSprite sprite;

  static int delay;

  public void onEvent(Object source, int n) {
  }

  public void finish() {
    // Id 0 is cached and is the stage's background listener, not a child, so it stays.
    game.stage.removeChild((ImageSprite) ImageCache.getCachedItem((byte) 0));
    game.sprites.removeAllChildren();
    sprite = null;
    ResourceLoader.images[21] = null;
    super.finish();
  }

  public void reset() {
    // delay is static, but it is reset to 500 each time; tick sends code 0 only once delay drops
    // below 0, which first happens on the 501st tick.
    delay = 500;
    sprite = (ImageSprite) ImageCache.getCachedItem((byte) 49);
    game.sprites.addChild(sprite);
    MainCanvas.soundManager.stop();
    MainCanvas.soundManager.play(0, 1);
  }

  public void tick() {
    delay--;
    if (delay < 0 || GameView.fireKeyHeld) {
      sendByte((byte) 0);
    }
  }

}
