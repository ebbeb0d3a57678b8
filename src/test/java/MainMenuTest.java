/*
 * Checks the main menu's entries through the real midlet, one test per job in name order, all
 * against the SelectMenu captured after the splash. Each test ends back on that menu, which is why
 * the later tests can reuse it; the last one ends the midlet.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import graphics.Scrollable;
import std.SelectMenu;

/** The main menu's jobs: Load League without a save, Instructions, Credits, sound, pause, Exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest
{
	static MainCanvas game;
	static SelectMenu menu;

	@BeforeClass
	public static void start()
	{
		game = Driver.start();
		Driver.press(Driver.FIRE);
		menu = (SelectMenu) Driver.top();
	}

	@Test
	public void a_loadLeagueWithoutASaveLeavesTheMenuUsable()
	{
		Driver.choose(1);
		// With no save to load, the screen stays 0 and no league is loaded.
		assertEquals(0, Driver.screen());
		assertNull(League.teams);
		assertSame(menu, Driver.top());
		Driver.press(Driver.DOWN);
		assertEquals(2, menu.selected);
	}

	@Test
	public void b_instructionsScrollAndTheirButtonClosesThem()
	{
		Driver.choose(2);
		assertSame(game.instructionsScreen, Driver.top());
		Scrollable box = (Scrollable) game.instructionsScreen.target;
		Driver.press(Driver.DOWN);
		// A DOWN scrolls the content up, to a negative posY.
		assertTrue(box.target.posY < 0);

		Driver.press(Driver.FIRE);
		assertFalse(game.instructionsShown);
		assertSame(menu, Driver.top());
	}

	@Test
	public void c_creditsScrollAndTheirButtonClosesThem()
	{
		Driver.choose(3);
		std.ListMenu credits = ((MainMenu) game.screenStack[0]).credits;
		assertSame(credits, Driver.top());
		Scrollable box = (Scrollable) credits.target;
		Driver.press(Driver.DOWN);
		assertTrue(box.target.posY < 0);

		Driver.press(Driver.FIRE);
		assertSame(menu, Driver.top());
		// Closing takes the credits' content off matchAligner.
		assertFalse(game.matchAligner.children.contains(credits.target));
	}

	@Test
	public void d_gameBTurnsTheSoundOffAndOn()
	{
		// The player is taken before the toggle so its state can be checked once it has stopped.
		Player tune = (Player) Driver.field(MainCanvas.soundManager, std.MidiPlayer.class, "current");
		Driver.press(Driver.GAME_B);
		assertEquals(Boolean.FALSE, Driver.field(MainCanvas.soundManager, std.MidiPlayer.class, "playing"));
		assertTrue(tune.getState() != Player.STARTED);

		Driver.press(Driver.GAME_B);
		assertEquals(Boolean.TRUE, Driver.field(MainCanvas.soundManager, std.MidiPlayer.class, "playing"));
	}

	@Test
	public void e_theHostsPauseStopsTheGameAndResumeGoesOn() throws Exception
	{
		int selected = menu.selected;
		// While paused, a DOWN must not move the cursor.
		MIDletBridge.getMIDletAccess().pauseApp();
		Driver.press(Driver.DOWN);
		assertEquals(selected, menu.selected);

		MIDletBridge.getMIDletAccess().startApp();
		Driver.press(Driver.DOWN);
		assertEquals(selected + 1, menu.selected);
	}

	@Test
	public void f_exitEndsTheMidlet()
	{
		Driver.choose(4);
		Driver.sleep(300);
		// Exit replaces the current midlet and stops the game loop.
		assertNotSame(Driver.app, MIDletBridge.getCurrentMIDlet());
		assertNull(Driver.field(game, base.GameView.class, "loopThread"));
	}
}
