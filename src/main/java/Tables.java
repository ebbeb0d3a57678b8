public class Tables
{
    /**
     * Indexed by a player's position, so position must stay within 0..3.
     */
    public static final String[] positionNames = { "GK", "DEF", "MID", "FW" };

    public static final String[] eventNames = { "Kickoff", "Halftime", "Game over" };

    public static final int[] helpOffsets = { 0, 350, 413, 679, 798, 945, 1176, 1344, 1463, 1659, 1764, 1848, 2079, 2163, 2268, 2366, 2478, 2870, 0
      };
}
