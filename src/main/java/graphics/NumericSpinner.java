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
	public NumericSpinner(Font font, String prefix, String suffix, int minValue, int maxValue, int mode, int step) {
		super(font);
		this.prefix = prefix;
		this.suffix = suffix;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
		// Runs after prefix and suffix are set, because the text is built from them.
		setMode(mode);
	}

	public void setMode(int value) {
		this.value = value;

		// The value is passed through groupThousands and shown between prefix and suffix.
		wrapText(String.valueOf(prefix+Strings.groupThousands(value)+suffix));
	}

	public int getMode() {
		return value;
	}

	public void cancel() {
		if (isDisabled()) {
			// Raises the value by step, up to maxValue, only while isDisabled reports it is below.
			setMode(Math.min(value+step, maxValue));
		}
	}

	public void confirm() {
		if (isChecked()) {
			// Lowers the value by step, down to minValue, only while isChecked reports it is above.
			setMode(Math.max(value-step, minValue));
		}
	}

	public boolean isDisabled() {
		return value < maxValue;
	}

	public boolean isChecked() {
		return value > minValue;
	}

	public void detach() {
		prefix = null;
		suffix = null;
		super.detach();
	}
}
