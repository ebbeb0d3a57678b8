/*
 * Shows the league table as dialog 27, with the user team's row marked by deselecting the child at
 * that team's rank. reset opens the dialog, adds it to the shared command stack and pushes it. Any
 * event from the dialog pops it again and sends the previous screen's mode through sendByte.
 * finish clears the reference before the base cleanup.
 */
import graphics.ComponentGroup;
import std.ListMenu;
import std.Listener;
import std.Node;
import std.Selectable;

import base.GameView;
import core.Handler;
public class LeagueScreen extends GameScreen implements Listener {
	ListMenu leagueDialog;
	
	public void finish() {
		leagueDialog = null;
		super.finish();
	}
	
	public void onEvent(Object caller, int commandCode) {
		// Events from any other caller are ignored.
		if (caller == leagueDialog) {
			commands.pop(leagueDialog);
			sendByte((((Handler)((GameView) sink).previousScreen)).mode);
			return;
		}
	}
	public void reset() {
		game.subSprite.wrapText("Table");
		leagueDialog = game.openDialog((byte) 27, MainCanvas.rowSpacing, true);
		leagueDialog.listener = this;
		leagueDialog.moveTo(2, 2);
		leagueDialog.setLabel("Premier division");
		// The child picked is the one indexed by the user team's rank, and it is
		// deselected.
		Node b1 = (Node) ImageCache
							.getCachedItem((byte) 40);
				((Selectable) ((ComponentGroup) b1.target)
						.getChild(League.teams[League.userTeam].rank))
						.setSelected(false);
		leagueDialog.setCurrent(b1);
		commands.add((core.Node) leagueDialog);
		commands.push(leagueDialog);
		start();
	}
}
