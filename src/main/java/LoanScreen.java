/*
 * Lets the user team borrow money. reset sets the title, adds a label with the current debt and
 * pushes check menu panel 16. Choosing item 0 opens a confirm dialog that quotes the amount and
 * the rounds left. Confirming adds the cash and the per-round repayment figures to the team, then
 * refreshes the label. Item 1 pops the menu and returns to the previous screen. finish drops the
 * references before the base clears the aligner.
 */
import core.Node;
import graphics.TextLabel;
import javax.microedition.lcdui.Graphics;
import std.CheckMenu;
import std.ListMenu;
import std.Listener;
import std.Strings;
import std.Switchable;

import base.GameView;
import core.Handler;
public class LoanScreen extends GameScreen implements Listener
{
    int loanAmount;
    ListMenu loanForm;
    CheckMenu loanMenu;
    TextLabel loanLabel;

    public void finish()
    {
        loanForm = null;
        loanMenu = null;
        loanLabel = null;

        super.finish();
    }

    public void reset()
    {
        game.subSprite.wrapText( "Loans" );
        loanLabel = new TextLabel( game.font );
        // The label must exist before it is refreshed, since refreshLoanLabel writes into
        // loanLabel.
        refreshLoanLabel();
        game.matchAligner.addChild( loanLabel );
        loanLabel.setPosition( game.centerX, game.scaleY( 424 / 2 ) );
        loanLabel.anchor = Graphics.TOP | Graphics.HCENTER;

        loanMenu = (CheckMenu) game.openPanel( (byte) 16 );
        loanMenu.listener = this;
        loanMenu.moveTarget( game.centerX, game.scaleY( 400 ) );
        commands.push( loanMenu );

        start();
    }

    public void onEvent( Object source, int evt )
    {
        if ( source == loanMenu )
        {
            // Only event 0 from the menu acts on the selected item; other events are ignored.
            if ( evt == 0 )
                switch ( loanMenu.selected )
                {
                    case 0:
                        // The amount is the first item's current value.
                        loanAmount = ( (Switchable) loanMenu.itemAt( 0 ) ).getValue();
                        loanForm = game.openDialog( (byte) 28, 0, false );
                        loanForm.listener = this;
                        loanForm.addPart( new TextLabel( game.smallFont, Strings.format( "ASK FOR A LOAN OF\n" + "a$. ARE YOU SURE?", new Object[]
                            {
                                Strings.groupThousands( loanAmount ), new Integer( League.roundCount - League.round )
                            } ) ) );
                        commands.add( (Node) loanForm );
                        commands.push( loanForm );
                        break;
                    case 1:
                        commands.pop( loanMenu );
                        // Switches back to whichever screen opened this one by sending that
                        // screen's mode.
                        sendByte( ( (Handler) ( (GameView) sink ).previousScreen ).mode );
                        break;
                }
        }
        else
        if ( source == loanForm )
        {
            switch ( evt )
            {
                case 0:
                    TeamRecord team = League.teams[ League.userTeam ];

                    team.cash += loanAmount;
                    // the loan is paid back in equal parts over the remaining rounds
                    int i = League.roundCount - League.round;
                    // Integer division drops remainders, so the total can fall short of amount
                    // plus interest. E.g. 100000 over 3 rounds gives installment 33333, interest
                    // 3333 and total 36666 * 3 = 109998.
                    int installment = loanAmount / i;
                    int interest = installment * TeamRecord.interestPercent / 100;

                    int total = ( installment + interest ) * i;

                    // loanIncome grows by the full amount. loanInstalment and loanInterest grow by the
                    // per-round installment and interest.
                    League.loanIncome += loanAmount;
                    team.loanInstalment += installment;
                    team.loanInterest += interest;
                    team.debt += total;
                    refreshLoanLabel();
                    break;
                default:
                    break;
            }
            // Any event from the dialog closes it, but only event 0 changes the accounts.
            commands.pop( loanForm );
        }
    }

    private void refreshLoanLabel()
    {
        // Shows the user team's whole outstanding debt, which includes interest, not just the
        // borrowed sums.
        loanLabel.wrapText( "Current loan = " + Strings.groupThousands( League.teams[ League.userTeam ].debt ) + "$" );
    }
}
