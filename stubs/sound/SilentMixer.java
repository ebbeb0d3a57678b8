// Stand-in for a sound card (see SilentMixerProvider): the mixer that hands out silent lines.
package sound;

import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;

public class SilentMixer implements Mixer
{
	static final Mixer.Info INFO = new Mixer.Info("Silent", "stand-in", "Silent output", "1") {};

	public Mixer.Info getMixerInfo()
	{
		return INFO;
	}

	public boolean isLineSupported(Line.Info info)
	{
		return info.getLineClass().isAssignableFrom(SilentLine.class);
	}

	public Line getLine(Line.Info info)
	{
		if (!isLineSupported(info))
			throw new IllegalArgumentException();
		return new SilentLine(info);
	}

	public Line.Info[] getSourceLineInfo()
	{
		return new Line.Info[] { new Line.Info(SilentLine.class) };
	}

	public Line.Info[] getSourceLineInfo(Line.Info info)
	{
		return isLineSupported(info) ? new Line.Info[] { info } : new Line.Info[0];
	}

	public Line.Info[] getTargetLineInfo()
	{
		return new Line.Info[0];
	}

	public Line.Info[] getTargetLineInfo(Line.Info info)
	{
		return new Line.Info[0];
	}

	public int getMaxLines(Line.Info info)
	{
		return -1;
	}

	/**
	 * Always an empty array here, even while lines from getLine are open, unlike a Java Sound
	 * Mixer, which lists its open source lines.
	 */
	public Line[] getSourceLines()
	{
		return new Line[0];
	}

	public Line[] getTargetLines()
	{
		return new Line[0];
	}

	public void synchronize(Line[] lines, boolean maintainSync)
	{
		throw new IllegalArgumentException();
	}

	public void unsynchronize(Line[] lines) {}

	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync)
	{
		return false;
	}

	public Line.Info getLineInfo()
	{
		return new Line.Info(Mixer.class);
	}

	public void open() {}

	public void close() {}

	public boolean isOpen()
	{
		return true;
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

	public void addLineListener(LineListener listener) {}

	public void removeLineListener(LineListener listener) {}
}
