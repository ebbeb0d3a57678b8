import core.Node;
import graphics.ComponentGroup;
import graphics.ScrollView;
import graphics.TextLabel;
import std.ButtonGrid;
import std.ListMenu;
import std.Listener;
import std.Selectable;

// Screen listing the news
public class NewsScreen extends GameScreen implements Listener
{
  ListMenu newsDialog, noNewsAlert;
  ButtonGrid newsList;

  public void onEvent(Object sender, int id)
  {
    if (sender==newsDialog)
    {
      commands.remove(newsDialog);
      commands.remove(newsList);
      setScreen( canvas.previousScreen.number );
    }
    else if (sender==newsList)
    {
      // The grid item id is used as the index of the news entry to open.
      MainCanvas.news.showNewsAt(id);
    }
    else
    if (sender==noNewsAlert)
    {
      commands.remove(noNewsAlert);
      setScreen( canvas.previousScreen.number );
    }
  }

  public void reset()
  {
    game.subtitle.wrapText("News");

    int newsCount= MainCanvas.news.size();

    // With no news, only a message dialog is shown and start() is not called.
    if (newsCount>0)
    {
      newsDialog= game.openDialog((byte)27, game.scaleY(67), true);
      newsDialog.listener= this;
      newsDialog.moveTo(2, 2);
      newsDialog.setLabel("Season");
      newsList= (ButtonGrid)ImageCache.getCachedItem((byte)45);
      newsList.listener= this;
      ((ScrollView)newsList.target).clampOffset();
      commands.add((Node)newsList);
      newsDialog.setCurrent(newsList);
      commands.add((Node)newsDialog);
      commands.add(newsDialog);

      for (int n=0; n<newsCount; n++)
      {
	// Entries with priority 0 are shown unselected. This relies on grid child n matching news
	// entry n.
	if ( ((NewsItem)MainCanvas.news.elementAt(n)).priority==0 )
	  ((Selectable)((ComponentGroup)newsList.target).getChild(n)).setSelected(false);
      }

      start();
    }
    else
    {
      noNewsAlert= game.openDialog((byte)27, 0, false);
      noNewsAlert.listener= this;
      noNewsAlert.addPart(
        new TextLabel(game.smallFont, "THERE ARE NOT AVAILABLE NEWS"));
      commands.add((Node)noNewsAlert);
      commands.add(noNewsAlert);
    }
  }

  public void finish()
  {
    newsDialog= null;
    noNewsAlert= null;
    newsList= null;
    super.finish();
  }

}
