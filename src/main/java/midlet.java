/*
 * Connects the MIDlet lifecycle to MainCanvas. When nothing is shown yet, startApp creates the
 * canvas, shows it and starts it; when the canvas is already current, startApp resumes it.
 * pauseApp pauses the canvas and destroyApp stops it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class midlet extends MIDlet
{
    MainCanvas canvas;
    Display display;

    public midlet() {}

    protected void destroyApp( boolean unconditional )
    {
        if ( canvas != null )
            canvas.stop();
    }

    public void quit()
    {
        // Stops the canvas through destroyApp before telling the platform the MIDlet has ended.
        destroyApp( false );
        notifyDestroyed();
    }

    protected void pauseApp()
    {
        if ( canvas != null )
            canvas.pause();
    }

    protected void startApp() throws MIDletStateChangeException
    {
        display = Display.getDisplay( this );
        Displayable cur = display.getCurrent();

        if ( cur == null )
        {
            canvas = new MainCanvas( this );
            display.setCurrent( canvas );
            canvas.start();
        } else
        if ( cur == canvas )
            canvas.resume();
    }
}
