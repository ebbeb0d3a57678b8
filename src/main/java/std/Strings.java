/*
 * Text helpers that fill lettered markers with uppercased argument text and format integers as
 * dotted thousands or as millions.
 */
package std;

public class Strings
{
	public static String format(String str, Object[] args)
	{
		// Argument i replaces every occurrence of the letter 'a'+i, so args[0] fills 'a' and
		// args[1] fills 'b'.
		for (int i = 0; i < args.length; ++i)
			str = replaceMarker(str, (char)('a' + i), args[i]);
		return str;
	}

	public static String replaceMarker(String text, char replaceMarker, Object args)
	{
		int next, current = 0;
		final StringBuffer sb = new StringBuffer();
		while ((next = text.indexOf(replaceMarker, current)) != -1)
		{
			sb.append(text.substring(current, next));
			sb.append(args.toString().toUpperCase());
			current = next + 1;
		}
		sb.append(text.substring(current));
		return sb.toString();
	}

	/**
	 * Groups the digits in threes, separated by dots.
	 */
	public static String groupThousands(int points)
	{
		final StringBuffer buf = new StringBuffer();

    final String str = "" + points;
    // Length of the first group, from 1 to 3. For 1234567, (7-1)%3+1 = 1, giving 1.234.567.
    int i = (str.length() - 1) % 3 + 1;
    buf.append(str.substring(0, i));

    while (i < str.length())
    {
    	buf.append(".");
    	buf.append(str.substring(i, i+3));
    	i += 3;
    }
    return buf.toString();
	}

	/**
	 * "1000000" to "1,00m$"
	 */
	public static String formatScore(int points)
	{
		final StringBuffer buf = new StringBuffer();
    	buf.append(points / 1000000);
    	buf.append(",");
    	// This gives two digits of the remainder. 1234567 gives 1, then 234567/10000 = 23, so
    	// "1,23m$". For 1050000 it gives "5", padded to "05".
    	final String str = "" + points % 1000000 / 10000;
    	for (int i = 0; i < 2 - str.length(); ++i)
    		buf.append("0");
    	buf.append(str);
    	buf.append("m$");
    	return buf.toString();
	}
}
