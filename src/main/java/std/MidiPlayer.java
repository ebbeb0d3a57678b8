/*
 * Holds one MMAPI Player per sound slot and plays one at a time while the on flag is set. load
 * opens each slot's resource by its index, with the extension and MIME type chosen by its type
 * code, and realizes it up front. An unknown code or a load error leaves that slot null.
 */
package std;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import base.ResourceLoader;

/**
 * A simple player for a set of sound resources.
 */
public class MidiPlayer
	extends std.Audio
{
	/** Players for the loaded sounds. */
	Player[]		players;
	/**
	 * The player last chosen by play; stop and start act only on it.
	 */
	Player		current;

	boolean playing = true;

	public void toggle()
	{
		playing = !playing;
		// Turning sound off stops the current player, but turning it back on does not restart it.
		if (!playing)
			stop();
	}

	public void load(int[] types)
	{
		players = new Player[types.length];
		for (int i = 0; i < types.length; ++i)
		{
			try
			{
				switch (types[i])
				{
					case 0:
						InputStream stream = ResourceLoader.openStream(i, ".mid");
						players[i] = Manager.createPlayer(stream, "audio/midi");
						players[i].realize();
						break;
					case 1:
						stream = ResourceLoader.openStream(i, ".wav");
						players[i] = Manager.createPlayer(stream, "audio/x-wav");
						players[i].realize();
						break;
					case 2:
						stream = ResourceLoader.openStream(i, ".mp3");
						players[i] = Manager.createPlayer(stream, "audio/mpeg");
						players[i].realize();
						break;
					case 3:
						stream = ResourceLoader.openStream(i, ".amr");
						players[i] = Manager.createPlayer(stream, "audio/amr");
						players[i].realize();
						break;
				}
			}
	    	catch (IOException ex)
	    	{
	    	}
		    catch (MediaException ex)
		    {
		    }
		}
	}

	public void play(int idx, int loopCount)
	{
		if (!playing)
			return;

		stop();
	    current = players[idx];
	    // A slot whose load failed stays silent.
	    if (current == null)
	    	return;
	    // A count of 0 becomes -1, which a Player treats as looping without end; other counts pass
	    // through unchanged.
	    if (loopCount == 0)
	    	loopCount = -1;
	    current.setLoopCount(loopCount);
	    start();
	}

	public void stop()
	{
		try
		{
	    	// Only a started player is stopped, and media errors are ignored.
	    	if (current != null && current.getState() == Player.STARTED)
				current.stop();
		}
		catch (MediaException ex)
		{
		}
	}

	public void pause()
	{
		stop();
	}

	public void start()
	{
		try
		{
	    	if (current != null && playing)
	    		current.start();
		}
		catch (MediaException ex)
		{
		}
	}
}
