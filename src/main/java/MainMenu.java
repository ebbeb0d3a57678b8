import graphics.Grid;
import graphics.ImageSprite;
import graphics.TextLabel;

import std.Listener;
import std.ListMenu;
import std.SelectMenu;
import std.Strings;

import base.Container;

import core.Node;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Title screen. It listens to its own menu and to the credits dialog, and finish() drops both.
 */
public class MainMenu extends GameScreen implements Listener 
{
	ImageSprite cursor;
	SelectMenu menu;
	ListMenu credits;

	public void onEvent(Object source, int event)
    {
		try {
			if (source==menu)
			{
				// Indexes follow the item order of panel 9 opened in reset(): 0 loads the bundled
				// team file, 1 the saved game, 2 shows instructions, 3 the credits and 4 exits.
				switch (menu.selected)
				{
				case 0: // Load Multimatch
					// cargamos el fichero en la league
					InputStream is = getClass().getResourceAsStream("/resources/equipos.bin");
					DataInputStream dis = new DataInputStream(is);
					League.load(dis);
					is.close();
					game.buildHeader();
					// The menu leaves the command list before the screen switch so it takes no
					// more input.
					commands.remove(menu);
					// iniciar una partida multipartida
					sendByte((byte) 1);
				break;
				case 1: // Load game
					{						
						// cargamos el record tipo RMS de League
						RecordStore rs = RecordStore.openRecordStore("WSM", true);
				        // With no stored record nothing is loaded and the menu stays up, but the
				        // store is still closed below, as it is when loading fails.
				        try
				        {
				        if (rs.getNumRecords() > 0)
				        {
					        RecordEnumeration re = rs.enumerateRecords(null,null,false);
					        if (re.hasNextElement())
					        {
					            // Only the first record the enumeration yields is read.
					            byte[] raw = rs.getRecord(re.nextRecordId());
					            ByteArrayInputStream bais = new ByteArrayInputStream(raw);
					            DataInputStream dis2 = new DataInputStream(bais);
							
							
								League.load(dis2);
								dis2.close();
								bais.reset();
								bais.close();
								game.resetScreens();
								game.buildHeader();
								commands.remove(menu);
				
								//Mostramos el notice de 'GameLoaded!!', y segun pulsemos el proceso seguira
								TeamRecord team = League.teams[League.userTeam];
								// Rounds are shown one-based, so stored round 0 prints as 1.
								// Tokens a and b take the round and the team name, in that
								// order.
								game.news.addNews(new NewsItem((byte) 0, League.round, "GAME LOADED !",
											Strings.format("SEASON KEEPS GOING\n"+
														"AT ROUND a AS\n"+
														"TEAM MANAGER\n"+
														"b.\n"+
														"\n"+
														"GOOD LUCK!!!", new Object[] {new Integer(League.round+1), team.name} )), true);
		
								sendByte((byte) 2);
				
					        }
				        }
				        }
				        finally
				        {
					rs.closeRecordStore();
				        }
					} //fin Load game
					break;
				case 2: // How to play
					game.showInstructions();
					break;
				
				case 3: // Credits
			    {
					// Dialog width is scaled from 840 design units. show>>1 centres the logo and
					// footer horizontally.
					int show = game.scaleX(840);
					credits = game.openDialog((byte) 27, 0, false);
					credits.listener = this;
					credits.scrollTo(show, game.scaleY(500));
					credits.moveTo(3, 3);
					
					credits.setLabel("Credits");
					
					Container item = new Container();
					
					//Logo
					ImageSprite back = (ImageSprite) ImageCache.getCachedItem((byte) 0x1);
					back.setPosition(show>>1, 0);
					back.anchor = Graphics.TOP | Graphics.HCENTER;
					item.addChild(back);
					
					//Title
					TextLabel l = new TextLabel(game.smallFont,
							"DESIGN AND PRODUCED\nBY:\n\n"+
							"\n"+
							"SAMPLE SOFTWORKS\n\n"+
							"\n"+
							"PROJECT DIRECTOR:\n\n"+
							"HUGO BERNARD WELLS\n"+
							"FRANK OSMAN TILLEY\n\n"+
							"\n"+
							"PROGRAMING:\n\n"+
							"VICTOR HALE RUSSO\n"+
							"FRANK OSMAN TILLEY\n\n"+
							"\n"+
							"GFXS:\n\n"+
							"SIMON ELLIS CROFT\n\n"+
							"\n"+
							"SOUNDS AND MUSICS:\n\n"+
							"DENIS KORVAL\n\n"+
							"\n"+
							"TESTERS:\n\n"+
							"OTTO BRANDT LYNE\n"+
							"IVAN MARSH DELLER\n"+
							"PAUL QUENT ABBOT\n\n"+
							"\n"+
							"(C) COPYRIGHT 2005");
					
					l.align = 1;
					l.setPosition(0, back.maxY + 8);
					item.addChild(l);
					
					ImageSprite footer = (ImageSprite) ImageCache.getCachedItem((byte) 0x30);
					// One text line is smallFont.lineHeight+1 pixels high. For example, 30 lines of a
					// 9-pixel font give 300, then the logo bottom is added plus 16, which leaves 8
					// pixels below the text.
					footer.setPosition(show>>1, (game.smallFont.lineHeight+1)*l.lines.size() + back.maxY + 16);
					footer.anchor = Graphics.TOP | Graphics.HCENTER;
					item.addChild(footer);		
					
					// maxY holds the footer height, so the scroll area ends at the footer's bottom
					// edge.
					item.setSize(show, footer.posY + footer.maxY);
					credits.addPart(item);
					commands.add((Node) credits);
					commands.add(credits);

			    } //fin Credits
				break;
				
				case 4: // Exit
					game.app.quit();
					break;
				} //fin switch 
			} //fin if (e.source==menu)
			else if (source==credits)
			{
				// Any event from the credits dialog closes it.
				commands.remove(credits);
			}
		}
	  	catch (Exception e)
		{
		}
    }

	public void finish()
	{
		cursor = null;
		menu = null;
		credits = null;
		super.finish();
	}
	
	public void reset()
	{
		game.sprites.removeAllChildren();
		cursor = (ImageSprite)ImageCache.getCachedItem((byte) 0x1);
		game.matchAligner.addChild(cursor);
		cursor.setPosition(game.centerX,game.scaleY(48));
		cursor.anchor = Graphics.TOP | Graphics.HCENTER;
		
		menu = game.openPanel((byte) 9);
		menu.listener = this;
		// Centres the row by moving half of (size-1) cells left of centre. For example, 5 items
		// with 40-pixel cells start 80 pixels left of centerX.
		menu.moveTarget((game.centerX - (((Grid)menu.target).cellW * (menu.size-1) >> 1)), game.scaleY(410));
		commands.add(menu);
		
		game.resetKeys();		
	}
}
