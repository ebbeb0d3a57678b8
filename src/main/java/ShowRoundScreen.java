import graphics.*;
import base.*;
import std.*;

public class ShowRoundScreen extends GameScreen implements Listener {

  ImageSprite sprite;

  static int delay;

  public void onEvent(Object source, int n) {
  }

  public void finish() {
    // Id 0 is cached, so this removes the same sprite instance that was added to the stage.
    game.stage.remove((ImageSprite) ImageCache.getCachedItem((byte) 0));
    game.sprites.clear();
    sprite = null;
    ResourceLoader.images[21] = null;
    super.finish();
  }

  public void reset() {
    // The screen ends after 501 ticks, or sooner while fire is held.
    delay = 500;
    sprite = (ImageSprite) ImageCache.getCachedItem((byte) 49);
    game.sprites.add(sprite);
    MainCanvas.soundManager.stop();
    MainCanvas.soundManager.play(0, 1);
  }

  public void tick() {
    delay--;
    if (delay < 0 || GameView.fireKeyHeld) {
      setScreen((byte) 0);
    }
  }

}
