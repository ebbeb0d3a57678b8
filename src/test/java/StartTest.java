/*
 * Checks the first moments of a fresh game, in name order, because each test starts where the
 * previous one stopped. The tests cover the splash (screen 18) with its tune, the five-option main
 * menu, the New League screen 1 with the league data it loads, and the help overlay.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import graphics.Scrollable;
import std.SelectMenu;

/** The start: splash, main menu, New League, and the help that GAME_A opens on any screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
	static MainCanvas game;

	@BeforeClass
	public static void start()
	{
		game = Driver.start();
	}

	@Test
	public void a_splashPlaysTheTuneUntilFireThenTheMainMenuOpens()
	{
		assertEquals(18, Driver.screen());
		Object[] players = (Object[]) Driver.field(MainCanvas.soundManager, std.MidiPlayer.class, "players");
		assertSame(players[0], Driver.field(MainCanvas.soundManager, std.MidiPlayer.class, "current"));
		assertEquals(javax.microedition.media.Player.STARTED, ((javax.microedition.media.Player) players[0]).getState());

		Driver.press(Driver.FIRE);
		assertEquals(0, Driver.screen());
		assertEquals(5, ((SelectMenu) Driver.top()).size);
	}

	@Test
	public void b_newLeagueReadsTheLeagueFileWholeAndBuildsTheHeader() throws Exception
	{
		Driver.choose(0);
		assertEquals(1, Driver.screen());
		assertEquals(16, League.teamCount);
		assertEquals(288, League.players.length);
		assertEquals(30, League.fixtures.length);
		assertEquals(22, League.maxSquadSize);
		assertEquals(10, TeamRecord.interestPercent);
		assertNotNull(game.subSprite);
		assertTrue(game.sprites.children.contains(game.teamFlag));

		// The league file is loaded a second time from a fresh stream; zero bytes available
		// afterwards shows that load consumes the whole file.
		DataInputStream in = new DataInputStream(MainCanvas.class.getResourceAsStream("/resources/equipos.bin"));
		League.load(in);
		assertEquals(0, in.available());
	}

	@Test
	public void c_gameAOpensTheHelpAtThisScreensPartAndAnyKeyClosesIt()
	{
		Driver.press(Driver.GAME_A);
		assertTrue(game.instructionsShown);
		assertSame(game.instructionsScreen, Driver.top());
		graphics.TextLabel text = (graphics.TextLabel) ((Scrollable) game.instructionsScreen.target).target;
		// The help text is scrolled so that helpOffsets[1], the offset for screen 1, sits at the
		// top.
		assertEquals(-Tables.helpOffsets[1], text.posY);

		Driver.press(Driver.FIRE);
		assertFalse(game.instructionsShown);
		assertTrue(Driver.top() instanceof std.TabMenu);
	}
}
