/*
 * Keeps every NewsItem in the Vector itself and keeps pendingItems as a stack of popups shown
 * newest first. addNews queues priority-0 items when asked, showLatest opens the last pending one,
 * and closing that dialog removes it and opens the next.
 */
import core.Node;
import graphics.TextLabel;
import std.Listener;
import std.ListMenu;

import java.util.Vector;

public class NewsList extends Vector implements Listener
{
  MainCanvas game;
  Vector pendingItems;
  ListMenu newsDialog;
  NewsItem selectedItem;
  
  public NewsList(MainCanvas newGame) {
    pendingItems = new Vector();
    game = newGame;
  }
  
  public void onEvent(Object o, int param) {
    game.menuStack.remove(newsDialog);
    // The queue advances only when the closed item is still the last pending one. Dialogs opened
    // through showNewsAt for older items just close.
    if (pendingItems.size() > 0 && selectedItem == pendingItems.lastElement()) {
      pendingItems.removeElement(selectedItem);
      selectedItem = null;
      showLatest();
    }
  }
  
  public void addNews(NewsItem item,boolean addPopup) {
    if (item.priority == 0 && addPopup)
      pendingItems.addElement(item);
    addElement(item);
  }
  
  public void clearNews() {
    pendingItems.removeAllElements();
    removeAllElements();
  }
  
  public void showNews(NewsItem item) {
    selectedItem = item;
    newsDialog = game.openDialog((byte)26,0,false);
    newsDialog.listener = this;
    newsDialog.setLabel("News");
    String text = item.text;
    if (item.headline != "")
      text = item.headline + "\n\n" + text;
    newsDialog.addPart(new TextLabel(game.smallFont,text));
    game.menuStack.add((Node)newsDialog);
    game.menuStack.add(newsDialog);
  }
  
  public void showNewsAt(int index) {
    showNews((NewsItem)elementAt(index));
  }
  
  public void showLatest() {
    if (pendingItems.size() > 0)
      showNews((NewsItem)pendingItems.lastElement());
  }
}
