/**
 * Plays a byte pattern on a Surface, one value every interval updates, and fires once the pattern
 * ends. countdown starts at 0, so the first value plays on the first update; with PATTERN_LONG and
 * interval 1, values 1, 0, 1 play on three updates and fire follows the third.
 */
public class PatternPlayer extends Event {
				public static final byte[] PATTERN_SHORT = { 1, 0 };
				public static final byte[] PATTERN_LONG = { 1, 0, 1 };
				byte[] pattern;
				int index;
				int interval;
				int countdown;

				public PatternPlayer(byte type, Surface target, EventListener listener, int data, byte[] pattern, int interval) {
								super(type, target, listener, data);
								this.pattern = pattern;
								this.index = 0;
								this.interval = interval;
								this.countdown = 0;
				}

				public void detach() {
								pattern = null;
								super.detach();
				}

				public void update() {
								if (!super.paused && --countdown <= 0) {
												countdown = interval;
												((Surface) target).pulse(pattern[index]);
												if (++index >= pattern.length) {
																index = 0;
																fire();
												}
								}
				}
}
