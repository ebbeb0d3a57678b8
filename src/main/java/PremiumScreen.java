import std.CheckMenu;
import std.Listener;
import std.Switchable;

import base.GameView;
import core.Handler;
public class PremiumScreen extends GameScreen implements Listener
{
    CheckMenu premiumMenu;

    public void finish()
    {
        premiumMenu = null;
        super.finish();
    }

    public void onEvent( Object source, int evt )
    {
        if ( source == premiumMenu && evt == 0 )
            switch ( premiumMenu.selected )
            {
                // Only item 2 applies the choices. The two values overwrite winPremium and
                // drawPremium, which feed the scores PlayerList builds.
                case 2:
                {
                    League.teams[ League.userTeam ].winPremium = ( ( (Switchable) premiumMenu.itemAt( 0 ) ).getValue() );
                    League.teams[ League.userTeam ].drawPremium = ( ( (Switchable) premiumMenu.itemAt( 1 ) ).getValue() );
                    commands.pop( premiumMenu );
                    sendByte( ( (Handler) ( (GameView) sink ).previousScreen ).mode );
                    break;
                }
            }
    }

    public void reset()
    {
        game.subSprite.wrapText( "Premiums" );
        premiumMenu = (CheckMenu) game.openPanel( (byte) 14 );
        premiumMenu.listener = this;
        premiumMenu.moveTarget( game.centerX, game.scaleY( 672 / 2 ) );
        commands.push( premiumMenu );

        start();
    }
}
