/*
 * Drives one running game through a fixed sequence of the round menu and its screens. The tests
 * share the static game and the static League and MainCanvas state, and each starts on the screen
 * where the previous one stopped, so NAME_ASCENDING and the letter prefixes set the order they
 * need. The class setup starts the game and presses FIRE, which StartTest shows takes the splash
 * (screen 18) to the main menu (screen 0). Test a then creates the league with user team 5, which
 * every later test reads. Screen 2 is the round menu.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import javax.microedition.rms.RecordStore;

import graphics.ComponentGroup;
import graphics.ScrollView;
import graphics.StatefulSprite;
import graphics.TextLabel;

/** A new league, the round menu, the table, the calendar, the news, and saving the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoundTest
{
	static MainCanvas game;

	@BeforeClass
	public static void start()
	{
		game = Driver.start();
		Driver.press(Driver.FIRE);
	}

	static NewsItem latestNews()
	{
		// The tests treat the last element of the news Vector as the newest item; lastElement
		// throws NoSuchElementException on an empty Vector, which is why f puts back the items it
		// clears.
		return (NewsItem) MainCanvas.news.lastElement();
	}

	@Test
	public void a_theKeyboardTypesTheNameAndThePickerGivesTheTeam()
	{
		Driver.choose(0);
		NewLeagueScreen screen = (NewLeagueScreen) game.screenStack[1];
		Driver.cell(26, 7);
		assertEquals("", screen.typedName);
		// Twelve presses alternate between cells 0 and 1 of row 7, yet the expected name has nine
		// letters and begins with a capital.
		for (int i = 0; i < 12; i++)
			Driver.cell(i % 2, 7);
		Driver.cell(26, 7);
		assertEquals("Ababababa", screen.typedName);

		Driver.cell(27, 7);
		Driver.press(Driver.RIGHT);
		assertEquals(League.teams[1].name, Driver.text(screen.teamLabel));
		// After cell(5, 4) the user team is 5, not the team 1 that the picker showed after RIGHT.
		// The name is stored upper-cased as that team's manager.
		Driver.cell(5, 4);
		assertEquals(2, Driver.screen());
		assertEquals(5, League.userTeam);
		assertEquals("ABABABABA", League.teams[5].managerName);
		assertEquals("LEAGUE STARTS !!!", latestNews().headline);
		assertEquals(0, League.round);
		// The round-0 fixture at League.selectedIndex has team 5 on one side or the other, so
		// selectedIndex points at the user's match.
		int[] match = League.fixtures[0][League.selectedIndex];
		assertTrue(match[0] == 5 || match[1] == 5);
	}

	@Test
	public void b_theRoundMenuShowsRoundFlagAndNewsAndOpensItsScreens()
	{
		assertEquals("Round 1", Driver.text(game.subSprite));
		assertEquals(5, game.teamFlag.row);
		assertSame(MainCanvas.news.newsDialog, Driver.top());
		Driver.press(Driver.FIRE);
		assertTrue(Driver.top() instanceof std.SelectMenu);

		Driver.choose(2);
		assertEquals(5, Driver.screen());
		Driver.choose(3);
		assertEquals(2, Driver.screen());

		// With gameOver set, option 5 leaves the round menu in place; with it cleared, option 5
		// opens screen 11. The flag is reset at once because later tests share it.
		MainCanvas.gameOver = true;
		Driver.choose(5);
		assertEquals(2, Driver.screen());
		MainCanvas.gameOver = false;
		Driver.choose(5);
		assertEquals(11, Driver.screen());
		Driver.choose(4);
		assertEquals(2, Driver.screen());
	}

	@Test
	public void c_theTableMarksTheUsersRow()
	{
		Driver.choose(0);
		Driver.closeHelp();
		assertEquals(3, Driver.screen());
		ScrollView table = (ScrollView) ((std.Node) Driver.field(Driver.top(), std.ItemMenu.class, "current")).target;
		// The table row at the user team's rank is expected in sprite state 2. The rank is used
		// directly as the table's child index.
		assertEquals(2, ((StatefulSprite) table.getChild(League.teams[5].rank)).state);
		Driver.press(Driver.FIRE);
		assertEquals(2, Driver.screen());
	}

	@Test
	public void d_theCalendarStepsThroughTheRoundsAndWraps()
	{
		Driver.choose(1);
		Driver.closeHelp();
		MatchListScreen calendar = (MatchListScreen) game.screenStack[4];
		// Index 29 is the last of the 30 rounds that StartTest counts, shown as "ROUND 30". Two
		// presses of cell(1, 3) then give 1, so the index wraps 29 → 0 → 1. Browsing leaves
		// League.round at 0.
		Driver.cell(2, 3);
		assertEquals(29, calendar.roundIndex);
		assertEquals("ROUND 30", Driver.text((TextLabel) ((ScrollView) calendar.roundSelector.target).selected));
		Driver.cell(1, 3);
		Driver.cell(1, 3);
		assertEquals(1, calendar.roundIndex);
		assertEquals(0, League.round);
		Driver.cell(0, 3);
		assertEquals(2, Driver.screen());
	}

	@Test
	public void e_newsOpensTheChosenItem()
	{
		Driver.choose(7);
		Driver.closeHelp();
		// After UP and FIRE, the dialog shows the newest item; the FIRE, DOWN, FIRE that follow
		// end on the round menu.
		Driver.press(Driver.UP);
		Driver.press(Driver.FIRE);
		assertSame(MainCanvas.news.newsDialog, Driver.top());
		assertSame(latestNews(), MainCanvas.news.selectedItem);
		Driver.press(Driver.FIRE);
		Driver.press(Driver.DOWN);
		Driver.press(Driver.FIRE);
		assertEquals(2, Driver.screen());
	}

	@Test
	public void f_withoutNewsTheNewsScreenSaysSo()
	{
		// The items are kept here so they can be added back in their old order after clearNews,
		// since g counts the news and reads the latest item.
		java.util.Vector news = (java.util.Vector) MainCanvas.news.clone();
		MainCanvas.news.clearNews();
		Driver.choose(7);
		NewsScreen screen = (NewsScreen) game.screenStack[17];
		assertSame(screen.noNewsButton, Driver.top());
		Driver.press(Driver.FIRE);
		assertEquals(2, Driver.screen());
		for (int i = 0; i < news.size(); i++)
			MainCanvas.news.addNews((NewsItem) news.elementAt(i), false);
	}

	@Test
	public void g_aSavedGameLoadsBackAndNoKeepsTheSave()
	{
		// Option 8 then cell(0, 2) saves and lands on the main menu. Cash is then spoiled, and
		// loading with option 1 brings back the saved cash and name and adds exactly one "GAME
		// LOADED !" item. In the second round, cell(1, 2) is answered, and loading still yields
		// the first save's cash.
		int cash = League.teams[5].cash;
		int news = MainCanvas.news.size();
		Driver.choose(8);
		Driver.cell(0, 2);
		assertEquals(0, Driver.screen());

		League.teams[5].cash = 1;
		Driver.choose(1);
		assertEquals(2, Driver.screen());
		assertEquals("GAME LOADED !", latestNews().headline);
		assertEquals(news + 1, MainCanvas.news.size());
		assertEquals(5, League.userTeam);
		assertEquals(cash, League.teams[5].cash);
		assertEquals("ABABABABA", League.teams[5].managerName);
		Driver.press(Driver.FIRE);

		League.teams[5].cash = 1;
		Driver.choose(8);
		Driver.cell(1, 2);
		assertEquals(0, Driver.screen());
		Driver.choose(1);
		assertEquals(cash, League.teams[5].cash);
	}

	@Test
	public void h_aCutShortSaveIsNotLoaded() throws Exception
	{
		Driver.press(Driver.FIRE);
		Driver.choose(8);
		Driver.cell(0, 2);
		RecordStore rs = RecordStore.openRecordStore("WSM", false);
		byte[] raw = rs.getRecord(1);
		// Record 1 of "WSM" is rewritten without its last 4 bytes. Loading it must leave the game
		// on the main menu rather than open the round menu.
		rs.setRecord(1, raw, 0, raw.length - 4);
		rs.closeRecordStore();
		Driver.choose(1);
		assertEquals(0, Driver.screen());
	}
}
