/*
 * Builds a new league from two dialogs that reuse cached tab menus 47 and 46, with both handled in
 * onEvent. The name step edits typedName and echoes it in a bottom-centred label. Confirming pops
 * the picker, clears the aligner and opens the team step in the same spot. In the team step, event
 * 0 follows the highlighted team, and event 1 fixes the user team and records its cash. It then
 * posts an opening news item whose goal text depends on the target position, selects round 0 and
 * sends mode 2.
 */
import core.Node;
import graphics.TextLabel;
import javax.microedition.lcdui.Graphics;
import std.ListMenu;
import std.Listener;
import std.Strings;
import std.TabMenu;

/**
 * Two steps: a letter picker for the manager's name, then a team list. Confirming a team gives
 * that team the typed manager name and starts round 0.
 */
public class NewLeagueScreen extends GameScreen implements Listener
{
    TabMenu nameField;
    TabMenu teamList;

    TextLabel teamLabel;
    ListMenu teamForm;
    ListMenu nameForm;
    TextLabel nameLabel;
    String typedName;

    public void finish()
    {
        nameForm = null;
        teamForm = null;
        nameField = null;
        teamList = null;
        nameLabel = null;
        teamLabel = null;
        typedName = null;

        super.finish();
    }

    public void reset()
    {
        game.subSprite.wrapText( "New League" );
        // Starting empty makes the first typed letter upper case.
        typedName = "";

        game.teamFlag.setEnabled( false );

        nameForm = game.openDialog( (byte) 25, game.scaleY( 40 / 2 ), true );
        nameForm.scrollTo( 126, 72 );
        nameForm.moveTo( 2, 0 );
        nameForm.setLabel( "Insert your name" );

        nameField = (TabMenu) ImageCache.getCachedItem( (byte) 47 );
        nameField.listener = this;
        commands.add( (Node) nameField );

        nameForm.setCurrent( nameField );
        commands.push( nameField );

        nameLabel = new TextLabel( game.font, typedName );
        game.matchAligner.addChild( nameLabel );
        nameLabel.setPosition( game.centerX, game.screenHeight - 4 );
        nameLabel.anchor = Graphics.BOTTOM | Graphics.HCENTER;
    }

    public void onEvent( Object source, int evt )
    {
        if ( source == nameField )
        {
            // Only event 1 from the picker edits the name; any other event from it is ignored.
            if ( evt == 1 )
            {
                int i;

                // key 26 erases the last letter, key 27 confirms the name
                switch ( nameField.selected )
                {
                    case 26:
                        if ( typedName.length() > 0 )
                            typedName = typedName.substring( 0, typedName.length() - 1 );
                        break;
                    case 27:
                        commands.pop( nameField );
                        // Removes the name label so that the team label can take the same
                        // bottom-centre spot.
                        game.matchAligner.removeAllChildren();

                        teamForm = game.openDialog( (byte) 25, game.scaleY( 90 / 3 ), true );
                        teamForm.scrollTo( 120, 90 );
                        teamForm.moveTo( 3, 3 );
                        teamForm.setLabel( "Choose your team" );

                        teamList = (TabMenu) ImageCache.getCachedItem( (byte) 46 );
                        teamList.listener = this;
                        commands.add( (Node) teamList );

                        teamForm.setCurrent( teamList );
                        commands.push( teamList );

                        // Starts with team 0's name; event 0 from the list then replaces it with
                        // the highlighted team's name.
                        teamLabel = new TextLabel( game.font, League.teams[ 0 ].name );
                        game.matchAligner.addChild( teamLabel );
                        teamLabel.setPosition( game.centerX, game.screenHeight - 4 );
                        teamLabel.anchor = Graphics.BOTTOM | Graphics.HCENTER;
                        // Returns early so the trailing nameLabel.wrapText is skipped, since the
                        // name label has just been removed.
                        return;
                    default:
                        // Names stop at 10 letters; further letter presses are dropped, but the
                        // label is still redrawn.
                        if ( typedName.length() < 10 )
                        {
                            // the first letter is upper case
                            i = ( typedName.length() == 0 )? 'A' : 'a';
                            // The selected index is an offset from the letter base. E.g. selected
                            // 2 appends 'C' to an empty name and 'c' after that.
                            typedName = typedName + (char) ( i + nameField.selected );
                        }
                }
                nameLabel.wrapText( typedName );
            }
        }
        else
        if ( source == teamList )
            switch ( evt )
            {
                case 0:
                    teamLabel.wrapText( League.teams[ teamList.selected ].name );
                    break;
                case 1:
                    League.userTeam = (byte) teamList.selected;
                    League.cashBefore = League.teams[ League.userTeam ].cash;
                    // The stored manager name is upper case, while the label showed mixed case.
                    League.teams[ League.userTeam ].managerName = typedName.toUpperCase();

                    commands.pop( teamList );
                    game.matchAligner.removeAllChildren();
                    TeamRecord team = League.teams[ League.userTeam ];

                    String cups = "WIN THE LEAGUE";

                    // Target 1 keeps the league-winning goal. Above 1 the text starts with the
                    // position 6 sentence, or with KEEP PERMANENCE above 8, followed by the real
                    // target. E.g. target 10 gives KEEP PERMANENCE plus POSITION 10.
                    if ( team.targetPosition > 1 )
                    {
                        String s =  "TO REACH AT LEAST THE\nPOSITION 6 OF THE TABLE";
                        if ( team.targetPosition > 8 )
                            s = "KEEP PERMANENCE";

                        cups = s + Strings.format( "\nREACHING AT LEAST THE\nPOSITION a OF THE TABLE", new Object[] { new Integer( team.targetPosition ) } );
                    }

                    // Strings.format replaces a with the team name and b with the goal text, in
                    // array order.
                    game.news.addNews( new NewsItem( (byte) 0, League.round, "LEAGUE STARTS !!!",
                    Strings.format(
                       "YEAR 2010. FIFA HAS ORGANI-\n" + "ZED THE WORLD SOCCER LEAGUE\n" + "THE WORLDS THE MOST COMPE-\n" +
                       "TITION BETWEEN THE BEST 16\n" + "TOP WORLDWIDE TEAMS. SEASON\n" + "STARTS AS THE a TEAM\n" +
                       "MANAGER. YOUR GOAL IS\n" + "b.\n\nGOOD LUCK!!!", new Object[] { team.name, cups } ) ), true );

                    // Round 0 is selected before mode 2 is sent, so the next screen opens on a set
                    // round.
                    League.selectRound( 0 );
                    sendByte( (byte) 2 );
                    break;
            }
    }
}
