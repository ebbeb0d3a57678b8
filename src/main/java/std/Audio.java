/*
 * Empty abstract base class that MidiPlayer extends for sound playback.
 */
package std;

public abstract class Audio 
{
}
