/*
 * Builds the weekly balance dialog from League totals left by LeagueEconomy.updateFinances and
 * updateMarket. The dialog has a left column of captions and a column of amounts at xRef. Amount
 * labels sit on the same text rows as their captions, using spacing as the row height. Closing the
 * dialog returns to the previous screen.
 */
import base.CachedGroup;
import base.GameView;
import base.ResourceLoader;
import core.Handler;
import core.Node;
import core.Rect;
import graphics.Font;
import graphics.TextLabel;
import graphics.TiledImage;
import std.ListMenu;
import std.Listener;
import std.Strings;

// Screen showing the weekly balance
public class WeeklyBalanceScreen extends GameScreen implements Listener
{
  ListMenu closeButton;

  public void onEvent(Object sender, int id)
  {
    if (sender==closeButton)
    {
      commands.remove(closeButton);
      sendByte( ((Handler)(((GameView)sink).previousScreen)).mode );
    }
  }

  public void reset()
  {
    game.subSprite.wrapText("Situation");

    Font f= game.smallFont;
    // xRef is both the panel width and the x of every amount label, and spacing is one text row.
    int xRef= game.scaleX(840),
      spacing= f.lineHeight+1;

    closeButton= game.openDialog((byte)27, MainCanvas.rowSpacing, true);
    closeButton.listener= this;
    closeButton.scrollTo(xRef, game.scaleY(538));
    closeButton.moveTo(2, 2);
    closeButton.setLabel("WEEKLY BALANCE");

    // panel for the two lists
    CachedGroup panel= new CachedGroup(xRef, 25*spacing);
    TiledImage bg= new TiledImage(
      ResourceLoader.images[6], 12, 15);
    int lastTile, rows;
    // Rounds up so the 12 by 15 tiles cover the panel. For example, maxX 100 gives 111/12 = 9
    // tiles (108 px), and maxY 75 gives 89/15 = 5 rows.
    lastTile= (((Rect)panel).maxX+11)/12;
    rows= (((Rect)panel).maxY+14)/15;

    byte[] tiles= new byte[ lastTile*rows ];
    // Every tile uses index 4.
    for (int t=0; t<tiles.length; t++) tiles[t]= 4;
    bg.setTiles(tiles, lastTile, rows);
    panel.addChild(bg);

    TeamRecord t= League.teams[League.userTeam];
    // Each total sums the same figures shown in its breakdown, and label 20 shows income minus
    // expenses.
    int income= League.ticketIncome+League.advertIncome+League.transferIncome+League.loanIncome,
      expenses= League.salaries+League.premiumsPaid+League.transferSpending+
        League.loanRepayment+League.miscExpenses;

    // Positions are assigned below by walking this array in order, so inserting or reordering a
    // label shifts every later position.
    TextLabel[] labels= new TextLabel[]
    {
      new TextLabel(f, "INCOME:"), //0
      new TextLabel(f,
        "Tickets".toUpperCase()+"\n"+
        "ADVERTISING"+"\n"+
        "TRANSFERS"+"\n"+
        "Loans".toUpperCase()+"\n"+
        "\n"+
        "TOTAL"), //1
      new TextLabel(f, "EXPENSES:"), //2
      new TextLabel(f,
        "SALARIES\n"+
        "Premiums".toUpperCase()+"\n"+
        "TRANSFERS"+"\n"+
        "Loans".toUpperCase()+"\n"+
        "MISC"+"\n"+
        "\n"+
        "TOTAL"), //3
      new TextLabel(f,
        "REMAINING LOAN\n\n"+
        "AVAILABLE\n"+
        "WEEKLY BALANCE\n\n"+
        "CURRENTLY AVAILABLE"), //4
      new TextLabel(f, Strings.groupThousands(League.ticketIncome)+"$"), //5
      new TextLabel(f, Strings.groupThousands(League.advertIncome)+"$"), //6
      new TextLabel(f, Strings.groupThousands(League.transferIncome)+"$"), //7
      new TextLabel(f, Strings.groupThousands(League.loanIncome)+"$"), //8
      new TextLabel(f, "----------"), //9
      new TextLabel(f, Strings.groupThousands(income)+"$"), //10
      new TextLabel(f, Strings.groupThousands(League.salaries)+"$"), //11
      new TextLabel(f, Strings.groupThousands(League.premiumsPaid)+"$"), //12
      new TextLabel(f, Strings.groupThousands(League.transferSpending)+"$"), //13
      new TextLabel(f, Strings.groupThousands(League.loanRepayment)+"$"), //14
      new TextLabel(f, Strings.groupThousands(League.miscExpenses)+"$"), //15
      new TextLabel(f, "----------"), //16
      new TextLabel(f, Strings.groupThousands(expenses)+"$"), //17
      new TextLabel(f, Strings.groupThousands(t.debt)+"$"), //18
      new TextLabel(f, Strings.groupThousands(League.cashBefore)+"$"), //19
      new TextLabel(f, Strings.groupThousands(income-expenses)+"$"), //20
      new TextLabel(f, "----------"), //21
      new TextLabel(f, Strings.groupThousands(t.cash)+"$"), //22
    };

    int lastLabel= 0;
    labels[lastLabel++].setPosition(0, 0); // income label
    // spacing<<1 is row 2, so the six caption lines fill rows 2 to 7, matching amounts 5 to 10,
    // with the dashes on the blank row 6.
    labels[lastLabel++].setPosition(16, spacing<<1); // income breakdown
    labels[lastLabel++].setPosition(0, spacing*9); // expenses label
    // Caption lines fill rows 11 to 17, matching amounts 11 to 17, with the dashes on blank row
    // 16.
    labels[lastLabel++].setPosition(
      16, spacing*11); // expenses breakdown
    // Text rows 19-24 pair with debt (19), cashBefore (21) and income-expenses (22), with dashes
    // on blank row 23 and cash on 24.
    labels[lastLabel++].setPosition(0, 19*spacing); // remaining loan
    labels[lastLabel++].setPosition(xRef, 2*spacing);
    labels[lastLabel++].setPosition(xRef, 3*spacing);
    labels[lastLabel++].setPosition(xRef, 4*spacing);
    labels[lastLabel++].setPosition(xRef, 5*spacing);
    labels[lastLabel++].setPosition(xRef, 6*spacing);
    labels[lastLabel++].setPosition(xRef, 7*spacing);
    labels[lastLabel++].setPosition(xRef, 11*spacing);
    labels[lastLabel++].setPosition(xRef, 12*spacing);
    labels[lastLabel++].setPosition(xRef, 13*spacing);
    labels[lastLabel++].setPosition(xRef, 14*spacing);
    labels[lastLabel++].setPosition(xRef, 15*spacing);
    labels[lastLabel++].setPosition(xRef, 16*spacing);
    labels[lastLabel++].setPosition(xRef, 17*spacing);
    labels[lastLabel++].setPosition(xRef, 19*spacing);
    labels[lastLabel++].setPosition(xRef, 21*spacing);
    labels[lastLabel++].setPosition(xRef, 22*spacing);
    labels[lastLabel++].setPosition(xRef, 23*spacing);
    labels[lastLabel++].setPosition(xRef, 24*spacing);
    int i;
    // Labels 5 to 22 (all amounts and dash rows) get anchor 24, while the caption labels 0 to 4
    // keep their default.
    for (i=5; i<23; i++) labels[i].anchor= 24;

    // lastLabel is 23 here, the array length, so every label is added.
    for (i=0; i<lastLabel; i++) panel.addChild(labels[i]); // add the labels to the panel

    // The panel becomes the dialog's content, and the dialog is registered in both forms as on the
    // other screens.
    closeButton.addPart(panel);
    commands.add((Node)closeButton);
    commands.add(closeButton);
  }

  public void finish()
  {
    closeButton= null;
    super.finish();
  }

}
