/*
 * Runs the round menu, panel id 10, titled with the round number and showing the user's team flag.
 * Each entry removes the menu and sends a byte code, except that entries 1 to 6 are ignored while
 * MainCanvas.gameOver is set. Saving goes through the yes/no dialog id 28 and writes League.save's
 * output as a single record in the record store WSM. selection outlives reset, so the menu reopens
 * on the last entry picked.
 */
import graphics.*;
import base.*;
import std.*;
import core.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class RoundMenuScreen extends GameScreen implements Listener {

  SelectMenu menu;

  int selection;

  ListMenu confirmDialog;

  public void onEvent(Object source, int n) {
    if (source == menu) {
      selection = menu.selected;
      switch (selection) {
        case 0:
          commands.remove(menu);
          sendByte((byte) 3);
          break;
        case 1:
          // While gameOver is set, entries 1 to 6 do nothing.
          if (!MainCanvas.gameOver) {
            commands.remove(menu);
            sendByte((byte) 4);
          }
          break;
        case 2:
          if (!MainCanvas.gameOver) {
            commands.remove(menu);
            sendByte((byte) 5);
          }
          break;
        case 3:
          if (!MainCanvas.gameOver) {
            commands.remove(menu);
            sendByte((byte) 7);
          }
          break;
        case 4:
          if (!MainCanvas.gameOver) {
            commands.remove(menu);
            sendByte((byte) 8);
          }
          break;
        case 5:
          if (!MainCanvas.gameOver) {
            commands.remove(menu);
            sendByte((byte) 11);
          }
          break;
        case 6:
          if (!MainCanvas.gameOver) {
            commands.remove(menu);
            sendByte((byte) 16);
          }
          break;
        case 7:
          commands.remove(menu);
          sendByte((byte) 17);
          break;
        case 8:
          // While the game goes on, saving asks for confirmation first. Once it is over, this entry clears the
          // flag and returns to screen 0.
          if (!MainCanvas.gameOver) {
            confirmDialog = game.openDialog((byte) 28, 0, false);
            confirmDialog.listener = this;
            confirmDialog.addPart(new TextLabel(MainCanvas.smallFont, "PREVIOUS SAVED\nGAME WILL BE ERASED.\nSAVE GAME?"));
            commands.add((core.Node) confirmDialog);
            commands.add(confirmDialog);
          } else {
            commands.remove(menu);
            sendByte((byte) 0);
            selection = 0;
            MainCanvas.gameOver = false;
          }
          break;
      }
    } else if (source == confirmDialog) {
      // Choice 0 saves. The screen returns to screen 0 whatever the choice, unless saving fails:
      // then the dialog closes and the round menu stays, so the game can be saved again.
      if (n == 0) {
        RecordStore rs = null;
        try {
          // Deleting first leaves the recreated store holding just the one record added below. A
          // failure here, such as when no store exists yet, is ignored.
          RecordStore.deleteRecordStore("WSM");
        } catch (Exception e) {
        }
        try {
          rs = RecordStore.openRecordStore("WSM", true);
          // League.save writes into an in-memory buffer, and the bytes become a record only after
          // the whole save has been written.
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          DataOutputStream dos = new DataOutputStream(baos);
          League.save(dos);
          byte[] buf = baos.toByteArray();
          rs.addRecord(buf, 0, buf.length);
          baos.reset();
          baos.close();
          dos.close();
        } catch (Exception e) {
          // The finally block still closes rs before this return completes.
          e.printStackTrace();
          commands.remove(confirmDialog);
          return;
        } finally {
          try {
            // rs stays null if openRecordStore threw, hence the guard.
            if (rs != null)
              rs.closeRecordStore();
          } catch (Exception e) {
          }
        }
      }
      commands.remove(confirmDialog);
      commands.remove(menu);
      sendByte((byte) 0);
      selection = 0;
    }
  }

  public void finish() {
    menu = null;
    confirmDialog = null;
    super.finish();
  }

  public void reset() {
    // League.round counts from 0, so round 0 is shown as Round 1.
    game.subSprite.wrapText("Round " + (League.round + 1));
    game.teamFlag.emit(League.userTeam);
    game.teamFlag.setEnabled(true);
    menu = game.openPanel((byte) 10);
    menu.listener = this;
    menu.moveTarget(game.centerX, game.scaleY(200));
    menu.selected = selection;
    commands.add(menu);
    MainCanvas.news.showLatest();
    // Sound 1 restarts only when the previous screen's mode is 0 or 1; arriving from any other
    // screen leaves the current sound playing.
    if (((Handler) ((GameView) game).previousScreen).mode == 1 || ((Handler) ((GameView) game).previousScreen).mode == 0) {
      MainCanvas.soundManager.stop();
      MainCanvas.soundManager.play(1, 1);
    }
  }

}
