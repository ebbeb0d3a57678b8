public class MatchScreen extends GameScreen
{
}
