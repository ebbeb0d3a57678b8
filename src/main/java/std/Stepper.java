/*
 * Two-call interface for stepping some state forward or back.
 */
package std;

/** Mutable-state stepper. */
public interface Stepper
{
	public void stepForward();
	public void stepBack();
}
