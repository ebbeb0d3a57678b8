package std;

/**
 * PatternPlayer feeds each pattern byte to emit, one per period.
 */
public interface Input
{
	/** 
	 * Updates the state with the given code.
	 */
	public void emit(byte code);

	static final byte[][] ROUTES = { {0, 1 }};
	static final byte[][] ROUTES3 = { {0, 1, 2 }};
}
