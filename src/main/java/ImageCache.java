/*
 * Builds the game's shared interface objects from loaded images and GameData tables, keyed by a
 * byte id from 0 to 49. getCachedItem either returns a filled cache slot or constructs the object
 * for the id; in the switch only ids 0, 7 and 8 store their result, so every other id yields a new
 * object on each call. The private builders assemble list menus, value tables, scrolling text
 * tables and button panels. They fetch font id 7 and button or arrow ids back through
 * getCachedItem, so the builders and the cache call into each other.
 */
import graphics.*;
import base.*;
import std.*;

public class ImageCache {

  /**
   * One slot per id 0 to 49; an id outside that range, including a negative byte, throws
   * ArrayIndexOutOfBoundsException at the first lookup.
   */
  static Object[] cache = new Object[50];


  /**
   * The two byte planes are each size long and are run through ByteFill.fillRamp over their full
   * length, the first with 3 and the second with 0. size is also passed to FrameSprite, and the
   * finished sprite emits 1 before it is returned.
   */
  private static FrameSprite createBlankSprite(int size) {
    byte[][] planes = new byte[2][size];
    ByteFill.fillRamp(planes[0], 0, planes[0].length, (byte) 3);
    ByteFill.fillRamp(planes[1], 0, planes[1].length, (byte) 0);
    FrameSprite sprite = new FrameSprite(ResourceLoader.images[4], 8, 14, planes, size, 1, Input.TWO_FRAMES);
    sprite.emit((byte) 1);
    return sprite;
  }

  /**
   * Every label becomes a TextLabel in font id 7, and the cursor is a blank sprite of the given
   * size. With withSubMenus set, each label also gets its own blank sprite, emitted with 0 and
   * made visible, passed as the grid's per-item array; otherwise that array is null. Id 9 is the
   * only caller that sets the flag.
   */
  private static SelectMenu createListMenu(String[] labels, boolean withSubMenus, int width, int height, int size) {
    Widget[] items = new Widget[labels.length];
    for (int i = 0; i < labels.length; ++i) {
      items[i] = new TextLabel((Font) getCachedItem((byte) 7), labels[i]);
    }
    FrameSprite cursor = createBlankSprite(size);
    FrameSprite[] subCursors = null;
    if (withSubMenus) {
      subCursors = new FrameSprite[labels.length];
      for (int i = 0; i < labels.length; ++i) {
        subCursors[i] = createBlankSprite(size);
        subCursors[i].emit((byte) 0);
        subCursors[i].setVisible(true);
      }
    }
    return new SelectMenu(new Grid(0, -1, (byte) 0, cursor, items, subCursors, width, height, 4, (byte) 17));
  }

  /**
   * The numeric, units and limit arrays are read only for labels whose numeric flag is true. k
   * counts those, so units, minValues, maxValues, values and steps need one entry per true
   * flag, not per label. numeric must be at least as long as labels.
   */
  private static CheckMenu createTableMenu(boolean[] numeric, String[] labels, String[] units, int[] minValues, int[] maxValues, int[] values, int[] steps, int width, int size) {
    Font font = (Font) getCachedItem((byte) 7);
    Widget[] items = new Widget[labels.length];
    int k = 0;
    for (int i = 0; i < labels.length; ++i) {
      if (numeric[i]) {
        // Example: numeric {false, true, true} makes label 0 a plain TextLabel and gives labels 1
        // and 2 the spinner entries at k = 0 and k = 1.
        items[i] = new NumericSpinner(font, labels[i], units[k], minValues[k], maxValues[k], values[k], steps[k]);
        ++k;
      } else {
        items[i] = new TextLabel(font, labels[i]);
      }
    }
    return new CheckMenu(
        new ArrowPair(0, -1, (byte) 0, createBlankSprite(size), items, null, 0, width, 4, (byte) 17, getCachedItems(GameData.arrowIds), 3, 3));
  }

  // Ids that store their result in the cache are shared; the others are built anew on every call.
  public static Object getCachedItem(byte id) {
    // A filled slot skips construction, so ids 0, 7 and 8 are built once and every later call
    // shares that instance.
    if (cache[id] != null) {
      return cache[id];
    }
    switch (id) {
      case 0:
        cache[id] = new ImageSprite(ResourceLoader.images[18]);
        // break rather than return: the stored object is handed back by the final return of
        // cache[id].
        break;
      case 1:
        return new ImageSprite(ResourceLoader.images[13]);
      case 3:
        return new ImageSprite(ResourceLoader.images[1]);
      case 4:
        return new AnimatedImage(ResourceLoader.images[17], League.teamCount, League.flagFrames);
      case 5:
        return new ImageSprite(ResourceLoader.images[15]);
      case 6:
        return new AnimatedImage(ResourceLoader.images[16], 4, GameData.markerFrames);
      case 7:
        // Font id 7 is the font that every menu builder in this class asks for, so it is created
        // and cached by whichever builder runs first.
        cache[id] = new Font(ResourceLoader.images[2], '"', ResourceLoader.data[0]);
        break;
      case 8:
        cache[id] = new Font(ResourceLoader.images[3], '!', ResourceLoader.data[1]);
        break;
      case 9:
        return createListMenu(GameData.mainMenuLabels, true, 12, 20, 14);
      case 10:
        return createListMenu(GameData.leagueMenuLabels, false, 0, 16, 16);
      case 11:
        // Position list: each position whose trainingEnabled flag is true becomes a Slider built
        // with the constants 0, 100, 0 and 1, and takes its suffix from percentSuffixes at k,
        // which counts only the true flags, as in createTableMenu. The other positions are plain
        // labels.
        Font font = (Font) getCachedItem((byte) 7);
        Widget[] items = new Widget[GameData.positionNames.length];
        int k = 0;
        for (int i = 0; i < items.length; ++i) {
          if (GameData.trainingEnabled[i]) {
            items[i] = new Slider(font, GameData.positionNames[i], GameData.percentSuffixes[k], 0, 100, 0, 1, new TiledImage(ResourceLoader.images[14], 8, 7), 154);
            ++k;
          } else {
            items[i] = new TextLabel(font, GameData.positionNames[i]);
          }
        }
        return new CheckMenu(
            new ArrowPair(-1, -1, (byte) 0, createBlankSprite(20), items, null, 0, 20, 4, (byte) 3, getCachedItems(GameData.arrowIds), 3, 0));
      case 12:
        // Asking-price table with a single value whose minimum and start are both 0;
        // SellPlayersScreen sets the player's current price on item 0 after fetching it.
        return createTableMenu(GameData.confirmEnabled, GameData.confirmLabels, GameData.moneyLabel, new int[]{ 0 }, GameData.maxAskingPrice, new int[]{ 0 }, GameData.askingPriceStep, 20,
                               12);
      case 13:
        // Ticket and advert prices are read from the user's team at call time, which is why the
        // table always starts from the current values: it is rebuilt on every call.
        return createTableMenu(
            GameData.financeEnabled, GameData.ticketMenuLabels, GameData.currencySigns, new int[]{ 0, 0 }, GameData.maxPrices, new int[]{ League.teams[League.userTeam].ticketPrice, League.teams[League.userTeam].advertPrice },
            GameData.priceSteps, 20, 20);
      case 14:
        // Win and draw premiums are likewise read from the user's team each time this id is
        // requested.
        return createTableMenu(GameData.premiumsEnabled, GameData.resultLabels, GameData.premiumSigns, new int[]{ 0, 0 }, GameData.maxPremiums, new int[]{ League.teams[League.userTeam].winPremium, League.teams[League.userTeam].drawPremium }, GameData.premiumSteps, 20, 18);
      case 15:
        return createListMenu(GameData.financeMenuLabels, false, 0, 16, 15);
      case 16:
        // Loan table whose minimum and starting value are both 6000.
        return createTableMenu(GameData.loanButtonsEnabled, GameData.loanMenuLabels, GameData.currencyLabel, new int[]{ 6000 }, GameData.maxLoan, new int[]{ 6000 }, GameData.loanStep, 24,
                               16);
      case 18:
        return createListMenu(GameData.formationNames, false, 0, 12, 8);
      case 19:
        return createListMenu(GameData.halfTimeLabels, false, 0, 16, 12);
      case 20:
        return createListMenu(GameData.matchHalfLabels, false, 0, 16, 12);
      case 21:
        return createListMenu(GameData.matchEndLabels, false, 0, 12, 12);
      case 22:
        return createListMenu(GameData.matchEndOptions, false, 0, 16, 14);
      case 23:
        // Match menu value table starting at 1 with a minimum of 1.
        return createTableMenu(GameData.matchMenuEnabled, GameData.matchMenuLabels, GameData.emptyLabels, new int[]{ 1 }, GameData.maxSpeed, new int[]{ 1 },
                               GameData.speedStep, 16, 13);
      case 24:
        return createListMenu(GameData.formationMenuLabels, false, 0, 16, 14);
      case 25:
        // Ids 25 to 29 are panels that differ only in the button ids passed to createPanel.
        return createPanel(GameData.emptyBytes);
      case 26:
        return createPanel(GameData.closeButtonIds);
      case 27:
        return createPanel(GameData.backButtonIds);
      case 28:
        return createPanel(GameData.yesNoButtonIds);
      case 29:
        return createPanel(GameData.calendarButtonIds);
      case 30:
        return new AnimatedSprite(ResourceLoader.images[9], 2, Input.TWO_FRAMES);
      case 31:
        return new AnimatedSprite(ResourceLoader.images[10], 2, Input.TWO_FRAMES);
      case 32:
        return new AnimatedSprite(ResourceLoader.images[11], 2, Input.TWO_FRAMES);
      case 33:
        return new AnimatedSprite(ResourceLoader.images[12], 2, Input.TWO_FRAMES);
      case 34:
        return new AnimatedSprite(ResourceLoader.images[19], 2, Input.TWO_FRAMES);
      case 35:
        return new AnimatedSprite(ResourceLoader.images[0], 2, Input.TWO_FRAMES);
      case 36:
      case 37:
      case 38:
      case 39:
        // Ids 36 to 39 share one image strip and differ only in the selected cell, id - 36, so id
        // 38 selects cell 2.
        AnimatedImage image = new AnimatedImage(ResourceLoader.images[7], 5, GameData.arrowFrames);
        image.setCell((byte) (id - 36), (byte) 0);
        return image;
      case 40:
        // Ids 40 to 45 build their tables from League data at call time; the row count given sizes
        // the view, subject to the cap in createTextBox, and in each case the wrapper object is
        // created before buildView runs.
        ScrollView scroll = createTextBox(League.buildRoundTable(), 14);
        Node node = new Node(scroll);
        scroll.buildView();
        return node;
      case 41:
        // Reads League.round at call time; MatchListScreen calls League.selectRound before
        // fetching this id and restores the round afterwards.
        scroll = createTextBox(League.buildFixtureTable(League.round), 8);
        node = new Node(scroll);
        scroll.buildView();
        return node;
      case 42:
        scroll = createTextBox(League.buildTransferTable(), League.transferPool.size());
        ButtonGrid grid = new ButtonGrid(scroll);
        scroll.buildView();
        return grid;
      case 43:
        // The squad and transfer-list tables get their tile types and layout assigned before
        // buildView runs.
        scroll = createTextBox(League.buildSquadTable(), League.teams[League.userTeam].squadIds.size());
        grid = new ButtonGrid(scroll);
        ((TileSet) scroll).tileTypes = new byte[]{ 6, 12 };
        scroll.layout = new byte[]{ 11, 0, -1, 1 };
        scroll.buildView();
        return grid;
      case 44:
        // One row is requested per squad member, and SellPlayersScreen indexes this grid's rows
        // with the same index it uses for squadIds.
        scroll = createTextBox(League.buildTransferListTable(), League.teams[League.userTeam].squadIds.size());
        grid = new ButtonGrid(scroll);
        ((TileSet) scroll).tileTypes = new byte[]{ 6, 12 };
        scroll.layout = new byte[]{ 11, 0, -1, 1 };
        scroll.buildView();
        return grid;
      case 45:
        scroll = createTextBox(League.buildNewsTable(), MainCanvas.news.size());
        grid = new ButtonGrid(scroll);
        ((TileSet) scroll).tileTypes = new byte[]{ 12 };
        scroll.mask = 0;
        scroll.buildView();
        return grid;
      case 46:
        Selector selector = new Selector(2, 1, (byte) 0, new AnimatedImage(ResourceLoader.images[5], 1, Input.TWO_FRAMES), new TiledImage(ResourceLoader.images[17], 30, 30, League.flagFrames[0], 4, 4), 4, 4);
        selector.step = 6;
        return new TabMenu(selector);
      case 47:
        // A 7 by 4 grid of 18 px cells holds 28 labels: indices 0 to 25 give the letters A to Z
        // from 65 + i, and 26 and 27 are replaced by a double quote and a hash. Each label is
        // centred in its cell; for example i = 9 lands in column 2, row 1, at x = 2 * 18 + 9 = 45
        // and y = 18 + 9 = 27.
        int cols = 7, rows = 4, size = 18;
        Font f = (Font) getCachedItem((byte) 7);
        Container c = new Container();
        for (int i = 0; i < 28; ++i) {
          String s = "" + (char) (65 + i);
          switch (i) {
            case 26:
              s = "\"";
              break;
            case 27:
              s = "#";
          }
          Widget item = new TextLabel(f, s);
          item.anchor = 3;
          item.setPosition(i % cols * size + size / 2, i / cols * size + size / 2);
          c.addChild(item);
        }
        // 126 by 72 px, exactly the 7 by 4 cells.
        c.setSize(cols * size, rows * size);
        return new TabMenu(new Selector(1, 2, (byte) 0, createBlankSprite(2), c, cols, rows));
      case 48:
        return new ImageSprite(ResourceLoader.images[20]);
      case 49:
        return new ImageSprite(ResourceLoader.images[21]);
    }
    return cache[id];
  }

  /**
   * Resolves the ids in order; cached ids give the shared instance and all others give new
   * objects.
   */
  public static Object[] getCachedItems(byte[] ids) {
    Object[] items = new Object[ids.length];
    for (int i = 0; i < ids.length; ++i) {
      items[i] = getCachedItem(ids[i]);
    }
    return items;
  }

  private static ScrollView createTextBox(TextModel model, int rows) {
    // Width is rounded down to whole 8 px tiles, so a tableWidth of 125 gives 120.
    int w = MainCanvas.tableWidth / 8 * 8;
    int maxRows = MainCanvas.tableHeight / 8;
    // Rows are capped at the number of 8 px tiles in tableHeight. With a tableHeight of 100 the cap
    // is 12, so a request for 20 rows gets 96 px.
    return new ScrollView(model, ResourceLoader.images[8], 8, 8, 2, 0, (byte) 0, w, (rows > maxRows ? maxRows : rows) * 8);
  }

  /**
   * The ids in buttonIds are resolved through the cache into the panel's part list.
   */
  private static ListMenu createPanel(byte[] buttonIds) {
    return new ListMenu(
        new MenuBox(
            GameData.panelMargins, GameData.panelOffsets, ResourceLoader.images[6], 12, 15, (Font) getCachedItem((byte) 7), getCachedItems(buttonIds),
            getCachedItems(GameData.indicatorIds), GameData.indicatorX, GameData.indicatorY, (byte) 0));
  }
}
