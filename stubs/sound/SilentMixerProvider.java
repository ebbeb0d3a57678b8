// Stand-in for a sound card, which machines without one lack: a Java Sound mixer whose Clip and
// SourceDataLine play silently in real time, so that MicroEmulator's media players can open.
// Java Sound asks its own devices first, so a real sound card still plays.
package sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider
{
	static final SilentMixer MIXER = new SilentMixer();

	public Mixer.Info[] getMixerInfo()
	{
		return new Mixer.Info[] { MIXER.getMixerInfo() };
	}

	public Mixer getMixer(Mixer.Info info)
	{
		if (info != null && info != MIXER.getMixerInfo())
			throw new IllegalArgumentException();
		return MIXER;
	}
}
