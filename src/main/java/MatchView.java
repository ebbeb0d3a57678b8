import graphics.TextLabel;

public class MatchView
{
    public static int halfWidth, halfLength, goalWidth, pitchLength, startX;
    public static TextLabel label;
}
