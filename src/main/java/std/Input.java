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

	static final byte[][] TWO_FRAMES = { {0, 1 }};
	static final byte[][] THREE_FRAMES = { {0, 1, 2 }};
}
