/*
 * Walks the team screens in a set order on one shared game. The class setup passes the splash and
 * starts a league with team 5 through Driver.newLeague. Each test drives keys, then asserts on
 * that TeamRecord and on League's shared lists, reading screens back from game.screenStack at
 * indices 6, 7, 8 and 10. Tests e and f force cash, squad size or the market and then restore
 * them, since later tests reuse that state.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import graphics.TextLabel;
import graphics.TileSet;
import std.CheckMenu;
import std.Switchable;

/** The team screens: formation, training, tactics, buying and selling players. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TeamTest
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
	}

	static int id(Vector ids, int i)
	{
		// Squad and pool Vectors hold indices into League.players as Integer; this unboxes entry
		// i.
		return ((Integer) ids.elementAt(i)).intValue();
	}

	/** The list in the top dialog: UP enters it at the last row of its page. */
	static TileSet enterList()
	{
		Driver.press(Driver.UP);
		return (TileSet) ((std.Node) Driver.top()).target;
	}

	@Test
	public void a_formationSwapsTwoPlayersAndUnpicksOne()
	{
		Driver.choose(2);
		assertEquals(5, Driver.screen());
		Driver.choose(0);
		Driver.closeHelp();
		assertEquals(6, Driver.screen());
		int twelve = id(team.squadIds, 12), thirteen = id(team.squadIds, 13);
		TileSet list = enterList();
		// FIRE, UP, FIRE swaps squad entries 12 and 13. The ids trade places, and row 12's label,
		// drawn above row 13, shows the other player's name upper-cased.
		Driver.press(Driver.FIRE);
		Driver.press(Driver.UP);
		Driver.press(Driver.FIRE);
		assertEquals(thirteen, id(team.squadIds, 12));
		assertEquals(twelve, id(team.squadIds, 13));
		assertEquals(League.players[thirteen].name.toUpperCase(), Driver.text((TextLabel) list.grid[12][1]));
		assertTrue(list.grid[12][1].posY < list.grid[13][1].posY);

		// Two FIREs on one row pick it and drop it again: selectedSlot goes back to -1 and the
		// order is unchanged.
		Driver.press(Driver.FIRE);
		Driver.press(Driver.FIRE);
		assertEquals(-1, ((FormationScreen) game.screenStack[6]).selectedSlot);
		assertEquals(thirteen, id(team.squadIds, 12));
		Driver.press(Driver.DOWN, 2);
		Driver.press(Driver.FIRE);
		assertEquals(5, Driver.screen());
	}

	@Test
	public void b_trainingKeepsTheSplitAtMostAHundredAndBackStoresIt()
	{
		Driver.choose(1);
		Driver.closeHelp();
		CheckMenu sliders = (CheckMenu) Driver.top();
		// One RIGHT raises the first slider to 26. The split stored on leaving through option 4 is
		// 26, 24, 24, 24, a total of 98.
		Driver.press(Driver.RIGHT);
		int sum = 0;
		for (int i = 0; i < 4; i++)
			sum += ((Switchable) sliders.itemAt(i)).getValue();
		assertEquals(26, ((Switchable) sliders.itemAt(0)).getValue());
		assertTrue(sum <= 100);
		Driver.choose(4);
		assertEquals(5, Driver.screen());
		assertArrayEquals(new byte[] { 26, 24, 24, 24 }, team.trainingSplit);
	}

	@Test
	public void c_tacticsSetTheFormationAndMoveTheMarkers()
	{
		Driver.choose(2);
		Driver.closeHelp();
		TacticsScreen tactics = (TacticsScreen) game.screenStack[10];
		Driver.choose(2);
		assertEquals(2, team.tacticIndex);
		// tacticTables[2][1] holds the place of marker 1 in tactic 2; its bytes 2 and 3 are x and
		// y offsets added to the pitch position.
		byte[] places = TeamRecord.tacticTables[2][1];
		assertEquals(tactics.pitch.posX + places[2], tactics.playerSprites[1].posX);
		assertEquals(tactics.pitch.posY + places[3], tactics.playerSprites[1].posY);
		Driver.choose(9);
		assertEquals(5, Driver.screen());
		Driver.choose(3);
		assertEquals(2, Driver.screen());
	}

	@Test
	public void d_buyingMovesThePriceAndThePlayer()
	{
		Driver.choose(3);
		Driver.closeHelp();
		assertEquals(7, Driver.screen());
		enterList();
		// Entry 13 of the transfer pool is the player that the two FIREs below buy. The seller is
		// read first because the purchase changes teamIndex to 5.
		int bought = id(League.transferPool, 13);
		Player2 player = League.players[bought];
		TeamRecord seller = League.teams[player.teamIndex];
		int cash = team.cash, sellerCash = seller.cash;
		Driver.press(Driver.FIRE);
		Driver.press(Driver.FIRE);
		// The price moves exactly from buyer to seller, and the id leaves the seller's squad and
		// listed ids. The shirt numbers in the new squad stay pairwise different.
		assertEquals(cash - player.price, team.cash);
		assertEquals(sellerCash + player.price, seller.cash);
		assertTrue(team.squadIds.contains(new Integer(bought)));
		assertFalse(seller.squadIds.contains(new Integer(bought)));
		assertFalse(seller.listedIds.contains(new Integer(bought)));
		assertEquals(5, player.teamIndex);
		for (int i = 0; i < team.squadIds.size(); i++)
			for (int j = i + 1; j < team.squadIds.size(); j++)
				assertTrue(League.getPlayerAt(team, i).number != League.getPlayerAt(team, j).number);

		// The player is checked to be gone from transferPool only after this FIRE; screen 7 stays
		// open.
		Driver.press(Driver.FIRE);
		assertFalse(League.transferPool.contains(new Integer(bought)));
		assertEquals(7, Driver.screen());
	}

	@Test
	public void e_buyingWithoutMoneyOrWithAFullSquadOnlyAlerts()
	{
		BuyPlayersScreen buy = (BuyPlayersScreen) game.screenStack[7];
		int cash = team.cash;
		int size = team.squadIds.size();
		// Cash 0 brings up the money alert. Cash is then made ample and the squad padded to
		// maxSquadSize with copies of its first id, which brings up the squad-full alert instead
		// and leaves cash untouched. Afterwards setSize cuts the padding off.
		team.cash = 0;
		enterList();
		Driver.press(Driver.FIRE);
		assertSame(buy.moneyAlert, Driver.top());
		assertTrue(Driver.text(buy.moneyAlert).startsWith("YOU DO NOT HAVE"));
		Driver.press(Driver.FIRE);
		team.cash = 100000000;
		while (team.squadIds.size() < League.maxSquadSize)
			team.squadIds.addElement(team.squadIds.elementAt(0));
		Driver.press(Driver.FIRE);
		assertTrue(Driver.text(buy.moneyAlert).startsWith("YOU HAVE ALREADY REACHED"));
		Driver.press(Driver.FIRE);
		assertEquals(100000000, team.cash);
		team.squadIds.setSize(size);
		team.cash = cash;
		Driver.press(Driver.DOWN, 2);
		Driver.press(Driver.FIRE);
		assertEquals(2, Driver.screen());
	}

	@Test
	public void f_anEmptyMarketAlertsAndGoesBack()
	{
		// Every team's listed ids except team 5's are emptied, so option 3 shows noPlayersAlert
		// instead of the list. The old Vectors are put back at the end.
		Vector[] listed = new Vector[League.teamCount];
		for (int t = 0; t < League.teamCount; t++)
		{
			listed[t] = League.teams[t].listedIds;
			if (t != 5)
				League.teams[t].listedIds = new Vector();
		}
		Driver.choose(3);
		assertSame(((BuyPlayersScreen) game.screenStack[7]).noPlayersAlert, Driver.top());
		Driver.press(Driver.FIRE);
		assertEquals(2, Driver.screen());
		for (int t = 0; t < League.teamCount; t++)
			League.teams[t].listedIds = listed[t];
	}

	@Test
	public void g_sellingListsAPlayerAtTheChosenPriceAndUnlistsHim()
	{
		Driver.choose(4);
		Driver.closeHelp();
		assertEquals(8, Driver.screen());
		TileSet list = enterList();
		int listed = id(team.squadIds, 13);
		int price = League.players[listed].price;
		// FIRE on row 13 lists the player and opens a price CheckMenu. One RIGHT then adds 50000,
		// shown in the list through std.Strings.formatScore, and a later FIRE on that row unlists
		// him.
		Driver.press(Driver.FIRE);
		assertTrue(team.listedIds.contains(new Integer(listed)));
		assertTrue(Driver.top() instanceof CheckMenu);
		Driver.press(Driver.RIGHT);
		Driver.press(Driver.FIRE);
		assertEquals(price + 50000, League.players[listed].price);
		assertEquals(std.Strings.formatScore(price + 50000).toUpperCase(), Driver.text((TextLabel) list.grid[13][1]));

		Driver.press(Driver.FIRE);
		assertFalse(team.listedIds.contains(new Integer(listed)));
	}

	@Test
	public void h_sellingPastTheListLimitOnlyAlerts()
	{
		SellPlayersScreen sell = (SellPlayersScreen) game.screenStack[8];
		// The row variable counts down so that squadIds.elementAt(row - 1) is the row UP has just
		// selected. Each unlisted player there gets the two FIREs that list him, until
		// League.maxListed is reached. One more listing only opens warningDialog.
		for (int row = 13; team.listedIds.size() < League.maxListed; row--)
		{
			Driver.press(Driver.UP);
			if (!team.listedIds.contains(team.squadIds.elementAt(row - 1)))
			{
				Driver.press(Driver.FIRE);
				Driver.press(Driver.FIRE);
			}
		}
		Driver.press(Driver.UP);
		Driver.press(Driver.FIRE);
		assertSame(sell.warningDialog, Driver.top());
		assertEquals(League.maxListed, team.listedIds.size());
		Driver.press(Driver.FIRE);
		assertEquals(8, Driver.screen());
	}
}
