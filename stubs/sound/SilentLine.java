// Stand-in for a sound card's output line (see SilentMixerProvider): it takes the samples at the
// rate their format gives and plays nothing.
package sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;

public class SilentLine implements Clip, SourceDataLine
{
	Line.Info info;
	AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
	Vector listeners = new Vector();
	boolean open, running;
	int bufferSize, frameLength, loops;
	long position;

	SilentLine(Line.Info info)
	{
		this.info = info;
	}

	// Milliseconds that a number of bytes lasts in this line's format.
	long millis(long bytes)
	{
		return (long) (bytes * 1000 / (format.getFrameSize() * format.getFrameRate()));
	}

	void fire(LineEvent.Type type)
	{
		for (int i = 0; i < listeners.size(); i++)
			((LineListener) listeners.elementAt(i)).update(new LineEvent(this, type, position));
	}

	public void open(AudioFormat format, int bufferSize)
	{
		this.format = format;
		this.bufferSize = bufferSize;
		open = true;
		fire(LineEvent.Type.OPEN);
	}

	public void open(AudioFormat format)
	{
		open(format, (int) (format.getFrameRate() * format.getFrameSize()) / 2);
	}

	public void open()
	{
		open(format);
	}

	/**
	 * Only the length of data is kept, as frameLength. The samples are dropped, whereas a Java
	 * Sound Clip loads them for playback.
	 */
	public void open(AudioFormat format, byte[] data, int offset, int bufferSize)
	{
		frameLength = bufferSize / format.getFrameSize();
		open(format, bufferSize);
	}

	public void open(AudioInputStream stream) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = stream.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		open(stream.getFormat(), bytes.toByteArray(), 0, bytes.size());
	}

	public void close()
	{
		stop();
		open = false;
		fire(LineEvent.Type.CLOSE);
	}

	/**
	 * Sleeps for as long as len bytes would play, then returns len. A Java Sound SourceDataLine
	 * instead queues the bytes and blocks only while its buffer is full.
	 */
	public int write(byte[] b, int off, int len)
	{
		try
		{
			Thread.sleep(millis(len));
		}
		catch (InterruptedException e) {}
		position += len / format.getFrameSize();
		return len;
	}

	public synchronized void start()
	{
		if (!open || running)
			return;
		running = true;
		fire(LineEvent.Type.START);
		if (frameLength > 0)
			new Thread() {
				public void run()
				{
					try
					{
						Thread.sleep(millis((long) frameLength * format.getFrameSize() * (loops + 1)));
					}
					catch (InterruptedException e) {}
					SilentLine.this.stop();
				}
			}.start();
	}

	public synchronized void stop()
	{
		if (!running)
			return;
		running = false;
		fire(LineEvent.Type.STOP);
	}

	public void loop(int count)
	{
		loops = count;
		start();
	}

	public boolean isRunning()
	{
		return running;
	}

	public boolean isActive()
	{
		return running;
	}

	public boolean isOpen()
	{
		return open;
	}

	public void drain() {}

	public void flush() {}

	public int available()
	{
		return bufferSize;
	}

	public AudioFormat getFormat()
	{
		return format;
	}

	public int getBufferSize()
	{
		return bufferSize;
	}

	public int getFrameLength()
	{
		return frameLength;
	}

	public long getMicrosecondLength()
	{
		return (long) (frameLength * 1000000L / format.getFrameRate());
	}

	public int getFramePosition()
	{
		return (int) position;
	}

	public long getLongFramePosition()
	{
		return position;
	}

	public long getMicrosecondPosition()
	{
		return (long) (position * 1000000L / format.getFrameRate());
	}

	public void setFramePosition(int frames)
	{
		position = frames;
	}

	public void setMicrosecondPosition(long microseconds)
	{
		position = (long) (microseconds * format.getFrameRate() / 1000000L);
	}

	/**
	 * Loop points are ignored here; a Java Sound Clip would loop between them.
	 */
	public void setLoopPoints(int start, int end) {}

	public float getLevel()
	{
		return -1;
	}

	public Line.Info getLineInfo()
	{
		return info;
	}

	public Control[] getControls()
	{
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type type)
	{
		return false;
	}

	public Control getControl(Control.Type type)
	{
		throw new IllegalArgumentException();
	}

	public void addLineListener(LineListener listener)
	{
		listeners.addElement(listener);
	}

	public void removeLineListener(LineListener listener)
	{
		listeners.removeElement(listener);
	}
}
