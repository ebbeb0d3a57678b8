/*
 * Base for menu screens: start shows instructions only on its first call, and finish empties the
 * match aligner.
 */
import core.Handler;

abstract public class GameScreen extends Handler
{
    std.MenuStack commands;
    int entryCount;
    MainCanvas game;

    public void finish()
    {
        game.matchAligner.removeAllChildren();
        System.gc();
    }

    public void start()
    {
        if ( entryCount++ == 0 )
            game.showInstructions();
    }
}
