/*
 * Lists the league news in a cached button grid, where tapping an entry opens that item and back
 * returns to the previous screen. When the news list is empty, reset shows only a notice dialog,
 * whose close also returns, and start is not called. Entries with priority 0 are shown unselected.
 */
import core.Node;
import graphics.ComponentGroup;
import graphics.ScrollView;
import graphics.TextLabel;
import std.ButtonGrid;
import std.ListMenu;
import std.Listener;
import std.Selectable;

import base.GameView;
import core.Handler;
// Screen listing the news
public class NewsScreen extends GameScreen implements Listener
{
  ListMenu backButton, noNewsButton;
  ButtonGrid pitchPanel;

  public void onEvent(Object sender, int id)
  {
    if (sender==backButton)
    {
      commands.remove(backButton);
      commands.remove(pitchPanel);
      sendByte( ((Handler)(((GameView)sink).previousScreen)).mode );
    }
    else if (sender==pitchPanel)
    {
      // The tapped item index is used directly as the news index.
      MainCanvas.news.showNewsAt(id);
    }
    else
    if (sender==noNewsButton)
    {
      commands.remove(noNewsButton);
      sendByte( ((Handler)(((GameView)sink).previousScreen)).mode );
    }
  }

  public void reset()
  {
    game.subSprite.wrapText("News");

    int newsCount= MainCanvas.news.size();

    if (newsCount>0)
    {
      // The dialog is placed 67 units down (scaled) and labelled "Season".
      backButton= game.openDialog((byte)27, game.scaleY(67), true);
      backButton.listener= this;
      backButton.moveTo(2, 2);
      backButton.setLabel("Season");
      pitchPanel= (ButtonGrid)ImageCache.getCachedItem((byte)45);
      pitchPanel.listener= this;
      ((ScrollView)pitchPanel.target).clampOffset();
      commands.add((Node)pitchPanel);
      backButton.setCurrent(pitchPanel);
      commands.add((Node)backButton);
      commands.add(backButton);

      // Relies on the grid's nth child matching the nth news item.
      for (int n=0; n<newsCount; n++)
      {
	if ( ((NewsItem)MainCanvas.news.elementAt(n)).priority==0 )
	  ((Selectable)((ComponentGroup)pitchPanel.target).getChild(n)).setSelected(false);
      }

      // start is only reached when there is news; the empty case shows just the dialog.
      start();
    }
    else
    {
      noNewsButton= game.openDialog((byte)27, 0, false);
      noNewsButton.listener= this;
      noNewsButton.addPart(
        new TextLabel(game.smallFont, "THERE ARE NOT AVAILABLE NEWS"));
      commands.add((Node)noNewsButton);
      commands.add(noNewsButton);
    }
  }

  public void finish()
  {
    backButton= null;
    noNewsButton= null;
    pitchPanel= null;
    super.finish();
  }

}
