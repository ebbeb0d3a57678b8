/*
 * Plays whole rounds through the real midlet in name order, each test starting from the round
 * screen the last one left. waitForPhase polls the screen's phase, and assertRecorded checks that
 * the table stays consistent after each round: games played, points from results, and equal goal
 * totals. The tests cover a full match at top speed, Back and an instant Finish, the substitution
 * limit, a save that keeps the draws, and the last round's end of the season.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import std.ListMenu;

/** Playing the round: the live match, Finish, substitutions, the season's end, and saving after it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest
{
	static MainCanvas game;
	static MatchScreen match;

	@BeforeClass
	public static void start()
	{
		game = Driver.start();
		Driver.press(Driver.FIRE);
		Driver.newLeague("", 5);
		// The match screen object is kept so its phase, goals and dialogs can be read.
		match = (MatchScreen) game.screenStack[16];
	}

	static void waitForPhase(int phase)
	{
		// Polls for up to 600 * 50 ms, 30 seconds.
		for (int i = 0; i < 600 && match.phase != phase; i++)
			Driver.sleep(50);
		assertEquals(phase, match.phase);
	}

	/** Every team has played the given number of matches, and the points follow the results. */
	static void assertRecorded(int played)
	{
		// Every goal is somebody's goal against, so the league totals must match.
		int goalsFor = 0, goalsAgainst = 0;
		for (int t = 0; t < League.teamCount; t++)
		{
			TeamRecord team = League.teams[t];
			assertEquals(played, team.wins + team.draws + team.losses);
			assertEquals(3 * team.wins + team.draws, team.points);
			goalsFor += team.goalsFor;
			goalsAgainst += team.goalsAgainst;
		}
		assertEquals(goalsFor, goalsAgainst);
	}

	/** Leaves the Formation screen's list: DOWN hands the focus to the dialog, FIRE goes back. */
	static void leaveFormation()
	{
		// Presses DOWN until a ListMenu is on top, at most 20 times, then chooses it.
		for (int i = 0; i < 20 && !(Driver.top() instanceof ListMenu); i++)
			Driver.press(Driver.DOWN);
		Driver.press(Driver.FIRE);
	}

	@Test
	public void a_aMatchPlayedThroughRecordsTheRoundAndContinueLeagueAdvancesIt()
	{
		TeamRecord home = League.getCurrentHome(), away = League.getCurrentAway();
		Driver.choose(6);
		Driver.closeHelp();
		assertEquals(16, Driver.screen());
		assertEquals(0, match.phase);
		Driver.choose(0);
		assertEquals(1, match.phase);
		// The home side's end in the first half, which must flip in the second.
		int firstFactor = match.view.sides[0].factor;
		Driver.choose(0);
		// Nine presses take the speed from 1 to 10.
		Driver.press(Driver.RIGHT, 9);
		assertEquals(10, match.speed);
		// Entry 3, Back, closes Options and lets the half run.
		Driver.choose(3);
		waitForPhase(2);
		Driver.choose(0);
		assertEquals(3, match.phase);
		assertEquals(-firstFactor, match.view.sides[0].factor);
		waitForPhase(4);

		assertEquals(match.goals[0].size(), home.scoreHistory[0]);
		assertEquals(match.goals[1].size(), away.scoreHistory[0]);
		assertRecorded(1);
		assertTrue(League.salaries > 0);

		Driver.choose(0);
		assertSame(match.results, Driver.top());
		Driver.press(Driver.FIRE);
		Driver.choose(1);
		assertEquals(2, Driver.screen());
		assertEquals(1, League.round);
		// After the ranking, teamOrder lists the teams by points, highest first.
		for (int i = 1; i < League.teamCount; i++)
			assertTrue(League.teams[League.teamOrder[i - 1]].points >= League.teams[League.teamOrder[i]].points);
	}

	@Test
	public void b_backLeavesTheRoundAndFinishAtOnceStillPlaysTheWholeMatch()
	{
		Driver.choose(6);
		// Back before the kick-off leaves the round unplayed, so still only one match is recorded.
		Driver.choose(1);
		assertEquals(2, Driver.screen());
		assertRecorded(1);
		Driver.choose(6);
		Driver.choose(0);
		// Finish at the kick-off ends the match at once and records the second round.
		Driver.choose(1);
		assertEquals(4, match.phase);
		assertRecorded(2);
		Driver.choose(1);
		assertEquals(2, League.round);
	}

	@Test
	public void c_substitutionsStopAtTheLimitAndTheMatchGoesOn()
	{
		Driver.choose(6);
		Driver.choose(0);
		Driver.choose(0);
		Driver.choose(2);
		Driver.closeHelp();
		assertEquals(6, Driver.screen());
		assertEquals(League.substitutionsAllowed, FormationScreen.maxSubstitutions);
		// Each UP, FIRE, UP, FIRE makes one swap on the Formation screen.
		for (int i = 0; i < League.substitutionsAllowed; i++)
		{
			Driver.press(Driver.UP);
			Driver.press(Driver.FIRE);
			Driver.press(Driver.UP);
			Driver.press(Driver.FIRE);
		}
		// One more swap past the limit leaves the substitute button on top.
		Driver.press(Driver.UP);
		Driver.press(Driver.FIRE);
		FormationScreen formation = (FormationScreen) game.screenStack[6];
		assertSame(formation.substituteButton, Driver.top());
		Driver.press(Driver.FIRE);
		leaveFormation();
		assertEquals(16, Driver.screen());
		assertEquals(1, match.phase);
		assertEquals(League.substitutionsAllowed, match.substitutionsMade);

		Driver.choose(0);
		// With no substitutions left, choosing them opens the alert instead of the Formation
		// screen.
		Driver.choose(2);
		assertSame(match.alert, Driver.top());
		Driver.press(Driver.FIRE);
		assertEquals(16, Driver.screen());
		Driver.choose(1);
		Driver.choose(1);
		assertEquals(3, League.round);
	}

	@Test
	public void d_aSaveKeepsTheDrawsOfTheTable()
	{
		byte[] draws = new byte[League.teamCount];
		for (int t = 0; t < League.teamCount; t++)
			draws[t] = League.teams[t].draws;
		Driver.choose(8);
		Driver.cell(0, 2);
		Driver.choose(1);
		for (int t = 0; t < League.teamCount; t++)
			assertEquals(draws[t], League.teams[t].draws);
		Driver.press(Driver.FIRE);
	}

	@Test
	public void e_theLastRoundEndsTheSeasonWithItsNews()
	{
		// Jumps straight to the last round so Continue league ends the season.
		League.selectRound(League.roundCount - 1);
		Driver.choose(6);
		Driver.choose(0);
		Driver.choose(1);
		Driver.choose(1);
		assertTrue(MainCanvas.gameOver);
		NewsItem news = (NewsItem) MainCanvas.news.lastElement();
		assertEquals("LEAGUE IS OVER !!!", news.headline);
		Driver.press(Driver.FIRE);
		Driver.choose(6);
		assertEquals(2, Driver.screen());
		Driver.choose(8);
		assertEquals(0, Driver.screen());
		// Going back to the main menu clears gameOver.
		assertFalse(MainCanvas.gameOver);
	}

	@Test
	public void f_distancesOnThePitchRoundDown()
	{
		// The integer square root rounds down: 3 gives 1, 8 gives 2 and 24 gives 4.
		assertEquals(1, std.IntSqrt.sqrt(3));
		assertEquals(2, std.IntSqrt.sqrt(8));
		assertEquals(4, std.IntSqrt.sqrt(24));
	}
}
