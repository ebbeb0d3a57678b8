package std;

public class IntSqrt
{
	public static int sqrt(int n)
	{
		// Example: n = 24 steps through 12, 7, 5 and 4, and returns 4; n = 0 returns 0.
		int val = n, root = n, next = n;
		// Newton's iteration on integers, stops once the estimate no longer falls.
		while (root != 0)
		{
			next = (val / root + root) >> 1;
			if (next >= root)
				return root;
			root = next;
		}
		return next;
	}
}
