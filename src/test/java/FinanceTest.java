/*
 * Drives the finance screens through the real midlet, one step per test in name order, each
 * starting where the last left off. The setup starts a league for team 5 with an empty manager
 * name and opens screen 11; the tests then change values with keys, leave, and check what the team
 * record holds.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import graphics.Scrollable;
import graphics.TextLabel;
import std.CheckMenu;
import std.Strings;
import std.Switchable;

/** The finance screens: prices, premiums, loans and the weekly balance. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FinanceTest
{
	static MainCanvas game;
	static TeamRecord team;

	@BeforeClass
	public static void start()
	{
		game = Driver.start();
		Driver.press(Driver.FIRE);
		Driver.newLeague("", 5);
		team = League.teams[5];
		// Entry 5 of the round screen opens the finance menu, screen 11.
		Driver.choose(5);
	}

	static int value(int item)
	{
		// The value of a switch on the CheckMenu now on top.
		return ((Switchable) ((CheckMenu) Driver.top()).itemAt(item)).getValue();
	}

	@Test
	public void a_pricesStartAtTheTeamsAndBackStoresThem()
	{
		assertEquals(11, Driver.screen());
		Driver.choose(1);
		Driver.closeHelp();
		assertEquals(team.ticketPrice, value(0));
		assertEquals(team.advertPrice, value(1));
		// RIGHT raises the ticket price, DOWN moves to the advert price and LEFT lowers it; entry
		// 2, Back, stores both.
		Driver.press(Driver.RIGHT);
		Driver.press(Driver.DOWN);
		Driver.press(Driver.LEFT);
		Driver.choose(2);
		assertEquals(11, Driver.screen());
		assertEquals(42, team.ticketPrice);
		assertEquals(5900, team.advertPrice);
	}

	@Test
	public void b_premiumsStartAtTheTeamsAndBackStoresThem()
	{
		// Set directly so the test can show the screen reads its start values from the team.
		team.drawPremium = 10000;
		Driver.choose(2);
		Driver.closeHelp();
		assertEquals(0, value(0));
		assertEquals(10000, value(1));
		Driver.press(Driver.RIGHT);
		Driver.press(Driver.DOWN);
		Driver.press(Driver.LEFT);
		Driver.choose(2);
		assertEquals(11, Driver.screen());
		assertEquals(5000, team.winPremium);
		assertEquals(5000, team.drawPremium);
	}

	@Test
	public void c_aLoanPaysTheAmountAndSpreadsItsRepaymentOverTheRoundsLeft()
	{
		int cash = team.cash;
		Driver.choose(3);
		Driver.closeHelp();
		LoanScreen loans = (LoanScreen) game.screenStack[15];
		assertEquals("Current loan = 0$", Driver.text(loans.loanLabel));
		Driver.press(Driver.RIGHT);
		Driver.press(Driver.FIRE);
		Driver.press(Driver.FIRE);
		// 56000 / 30 gives an instalment of 1866 and interest of 186, so the debt is (1866 + 186)
		// * 30 = 61560.
		int instalment = 56000 / 30, interest = instalment * 10 / 100;
		assertEquals(cash + 56000, team.cash);
		assertEquals(instalment, team.loanInstalment);
		assertEquals(interest, team.loanInterest);
		assertEquals((instalment + interest) * 30, team.debt);
		assertEquals(56000, League.loanIncome);
		assertEquals("Current loan = " + Strings.groupThousands(team.debt) + "$", Driver.text(loans.loanLabel));
		Driver.choose(1);
		assertEquals(11, Driver.screen());
	}

	@Test
	public void d_theWeeklyBalanceShowsTheLoanTheDebtAndTheCash()
	{
		Driver.choose(0);
		Driver.closeHelp();
		assertEquals(12, Driver.screen());
		WeeklyBalanceScreen balance = (WeeklyBalanceScreen) game.screenStack[12];
		java.util.Vector labels = ((base.Container) ((Scrollable) balance.closeButton.target).target).children;
		// The labels are offset by one child; entries 8, 18 and 22 hold the loan, the debt and the
		// cash.
		assertEquals("56.000$", Driver.text((TextLabel) labels.elementAt(1 + 8)));
		assertEquals(Strings.groupThousands(team.debt) + "$", Driver.text((TextLabel) labels.elementAt(1 + 18)));
		assertEquals(Strings.groupThousands(team.cash) + "$", Driver.text((TextLabel) labels.elementAt(1 + 22)));
		Driver.press(Driver.FIRE);
		assertEquals(11, Driver.screen());
		// Entry 4 leaves the finance menu for screen 2.
		Driver.choose(4);
		assertEquals(2, Driver.screen());
	}
}
