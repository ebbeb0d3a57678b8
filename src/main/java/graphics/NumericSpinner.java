package graphics;

import std.Strings;

/**
 * Numeric increment and decrement, shown as text between a prefix and a
 * suffix.
 */

public class NumericSpinner extends TextLabel implements std.Switchable {
	// Fields
	///////////////////////////////////////////////////////////////////////////

	String prefix, suffix;
	int value;
	int minValue, maxValue;	/** Absolute spinner limits */
	int step;

	// Interface
	///////////////////////////////////////////////////////////////////////////

	/**
	 * @param minValue absolute lower limit.
	 * @param maxValue absolute upper limit.
	 * @param step     step to change by at each action.
	 */
	public NumericSpinner(Font font, String prefix, String suffix, int minValue, int maxValue, int value, int step) {
		super(font);
		this.prefix = prefix;
		this.suffix = suffix;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
		// Runs after prefix and suffix are set, because the text is built from them.
		setValue(value);
	}

	public void setValue(int value) {
		this.value = value;

		// The value is passed through groupThousands and shown between prefix and suffix.
		wrapText(String.valueOf(prefix+Strings.groupThousands(value)+suffix));
	}

	public int getValue() {
		return value;
	}

	public void increment() {
		if (canIncrement()) {
			// Raises the value by step, up to maxValue, only while canIncrement reports it is below.
			setValue(Math.min(value+step, maxValue));
		}
	}

	public void decrement() {
		if (canDecrement()) {
			// Lowers the value by step, down to minValue, only while canDecrement reports it is above.
			setValue(Math.max(value-step, minValue));
		}
	}

	public boolean canIncrement() {
		return value < maxValue;
	}

	public boolean canDecrement() {
		return value > minValue;
	}

	public void detach() {
		prefix = null;
		suffix = null;
		super.detach();
	}
}
