/**
 * Shows an integer between min and max as prefix, formatted number and suffix; increment and
 * decrement move it by step and clamp at the limits.
 */
public class IntStepper extends TextView implements Adjustable {
				int step;
				String suffix;
				String prefix;
				int min;
				int max;
				int value;

				public IntStepper(FontData font, String prefix, String suffix, int min, int max, int value, int step) {
								super(font);
								this.prefix = prefix;
								this.suffix = suffix;
								this.min = min;
								this.max = max;
								this.step = step;
								// prefix and suffix are set before this call because setValue
								// builds the text from them.
								setValue(value);
				}

				public void decrement() {
								if (canDecrement()) {
												// With min 0, max 10 and step 3: 10 goes to 7, and
												// from 2 the result clamps to 0.
												setValue(Math.max(value - step, min));
								}
				}

				public boolean canDecrement() {
								return value > min;
				}

				public void detach() {
								suffix = null;
								prefix = null;
								super.detach();
				}

				public int getValue() {
								return value;
				}

				public void increment() {
								if (canIncrement()) {
												setValue(Math.min(value + step, max));
								}
				}

				public boolean canIncrement() {
								return value < max;
				}

				/**
				 * Does not clamp; only increment and decrement keep the value inside the range.
				 */
				public void setValue(int newValue) {
								value = newValue;
								setText(new StringBuffer().append(prefix).append(Formatter.format(newValue)).append(suffix).toString());
				}
}
