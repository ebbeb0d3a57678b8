import graphics.ComponentGroup;
import std.ListMenu;
import std.Listener;
import std.Node;
import std.Selectable;

public class LeagueScreen extends GameScreen implements Listener {
	ListMenu leagueDialog;
	
	/**
	 * The dialog reference is dropped before the base class finishes.
	 */
	public void finish() {
		leagueDialog = null;
		super.finish();
	}
	
	public void onEvent(Object caller, int commandCode) {
		if (caller == leagueDialog) {
			commands.pop(leagueDialog);
			// Closes the table and returns to the canvas's previous screen.
			setScreen(canvas.previousScreen.number);
			return;
		}
	}
	public void reset() {
		game.subtitle.wrapText("Table");
		leagueDialog = game.openDialog((byte) 27, MainCanvas.rowSpacing, true);
		leagueDialog.listener = this;
		leagueDialog.moveTo(2, 2);
		leagueDialog.setLabel("Premier division");
		// The child picked is the one indexed by the user team's rank, and it is
		// deselected.
		Node table = (Node) ImageCache
							.getCachedItem((byte) 40);
				((Selectable) ((ComponentGroup) table.target)
						.getChild(League.teams[League.userTeam].rank))
						.setSelected(false);
		leagueDialog.setCurrent(table);
		// Registered before it is pushed. start() runs only after the dialog is on the stack.
		commands.add((core.Node) leagueDialog);
		commands.push(leagueDialog);
		start();
	}
}
