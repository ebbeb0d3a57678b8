/*
 * Lets the user reorder their team's squad by tapping two pitch slots in turn. Each tap after the
 * first swaps the two players and counts as one substitution. reset builds the back button and the
 * cached pitch grid and registers both with commands, then onEvent routes each tap by its sender.
 * Once a limit is set and reached, a notice dialog replaces any further swap.
 */
import java.util.Vector;
import base.GameView;
import core.Handler;
import core.Node;
import graphics.TextLabel;
import std.ButtonGrid;
import std.Listener;
import std.ListMenu;

// Screen for choosing the formation
public class FormationScreen extends GameScreen implements Listener
{
  ListMenu backButton, substituteButton;
  ButtonGrid pitchPanel;
  /**
   * Holds -1 while no slot is picked, otherwise the index of the first tapped slot; reset starts
   * it at -1.
   */
  int selectedSlot;

  /**
   * substitutionCount restarts at 0 on each reset; a maxSubstitutions of 0 or less means no limit,
   * since the check below needs it above 0.
   */
  public static byte substitutionCount, maxSubstitutions;

  public void onEvent(Object sender, int id)
  {
    if (sender==backButton)
    {
      commands.remove(pitchPanel);
      commands.remove(backButton);
      // Leaves by sending the mode of the previous screen's handler.
      sendByte( ((Handler)(((GameView)sink).previousScreen)).mode );
    }
    else if (sender==pitchPanel)
    {
      // At the limit, any pitch tap opens the notice and returns before the selection or squad can
      // change.
      if ((maxSubstitutions>0) &&
	(substitutionCount==maxSubstitutions))
      {
	substituteButton= game.openDialog((byte)26, 0, false);
	substituteButton.listener= this;
	substituteButton.addPart(
	  new TextLabel(game.smallFont,
	    "YOU HAVE ALREADY MADE\n"+
	    "THE MAXIMUM NUMBER\n"+
	    "OF SUBTITUTIONS ALLOWED."));
	// The dialog is added in both forms, the same way reset registers backButton.
	commands.add((Node)substituteButton);
	commands.add(substituteButton);
	return;
      }
      // Tapping the picked slot again cancels the pick.
      if (id==selectedSlot)
      {
	pitchPanel.highlightItem(id);
	selectedSlot= -1;
      }
      else
      if (selectedSlot==-1)
      {
	// First tap of a pair: only marks the slot and remembers it.
	pitchPanel.onChoose(id);
	selectedSlot= id;
      }
      else
      {
	// Swaps the two entries in the user team's squadIds, so a player's slot is his place in the
	// vector. For example, with 2 picked and 7 tapped, slot 2 gets 7's player and slot 7 gets 2's.
	// Each swap counts as one substitution.
	Vector starterIds= League.teams[ League.userTeam ].squadIds;

	Integer oldPlayerId= (Integer)starterIds.elementAt(selectedSlot);
	starterIds.setElementAt( (Integer)starterIds.elementAt(id), selectedSlot );
	starterIds.setElementAt( oldPlayerId, id );
	pitchPanel.scrollTo(selectedSlot, id);
	pitchPanel.highlightItem(selectedSlot);
	selectedSlot= -1;

	substitutionCount++;
      }
    }
    else
    if (sender==substituteButton)
    {
      commands.remove(substituteButton);
    }
  }

  public void reset()
  {
    game.subSprite.wrapText("Formation");
    selectedSlot= -1;
    substitutionCount= 0;

    // The back button is labelled with the user team's name and made current on the pitch grid, so
    // both are live together.
    backButton= game.openDialog((byte)27, MainCanvas.rowSpacing, true);
    backButton.listener= this;
    backButton.setLabel( League.teams[ League.userTeam ].name );
    backButton.moveTo(2, 2);

    // The grid comes from ImageCache with key 43, so the same object can come back on later
    // visits; its listener is set again on every reset.
    pitchPanel= (ButtonGrid)ImageCache.getCachedItem((byte)43);
    pitchPanel.listener= this;
    commands.add((Node)pitchPanel);
    backButton.setCurrent(pitchPanel);
    commands.add((Node)backButton);
    commands.add(backButton);

    start();
  }

  public void finish()
  {
    backButton= null;
    substituteButton= null;
    pitchPanel= null;
    super.finish();
  }

}
