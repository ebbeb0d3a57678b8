/**
 * A StateMachine that keeps a cursor index over a cols by rows grid of the target container's
 * children. It reads direction keys from LeagueCanvas flags and tells the container which index
 * was selected or left. Directions are 0 left, 1 right, 2 up and 3 down throughout.
 */
public abstract class GridCursor
    extends StateMachine {
  public int cursor;
  int col;
  int row;
  public byte lastDirection;
  public int count;
  int cols;
  int rows;
  public boolean resetValue = true;

  public GridCursor(ElementContainer owner, int cols, int rows) {
    super(owner);
    count = owner.components.size();
    this.cols = cols;
    this.rows = rows;
    count = cols * rows;
  }

  public boolean moveCursor(byte direction) {
    if(count > 0) {
      // E.g. cols 3 and cursor 4 give column 1, row 1, and moving right gives cursor 5. At an
      // edge, or with no cells, nothing changes and false is returned.
      col = cursor % cols;
      row = cursor / cols;
      switch(direction) {
        case 0:
          if(col == 0){
            return false;
          }
          col--;
          break;
        case 1:
          if(col == cols-1){
            return false;
          }
          col++;
          break;
        case 2:
          if(row == 0){
            return false;
          }
          row--;
          break;
        case 3:
          if(row == rows - 1){
            return false;
          }
          row++;
      }
      cursor = row * cols + col;
      return true;
    }
    return false;
  }

  public void clearKey(byte direction) {
    switch(direction) {
      case 0:
        LeagueCanvas.leftPressed = false;
        break;
      case 1:
        LeagueCanvas.rightPressed = false;
        break;
      case 2:
        LeagueCanvas.upPressed = false;
        break;
      case 3:
        LeagueCanvas.downPressed = false;
    }
  }

  public void notifyOwner() {
    ( (ElementContainer)target).onSelect(cursor);
  }

  public Widget itemAt(int index) {
    return ( (ElementContainer)target).getChild(index);
  }

  public byte pollDirection() {
    // Later checks override earlier ones, so when several keys are held, down wins, then up, right
    // and left. With resetValue true the pressed flag stays set until clearKey resets it.
    lastDirection = -1;
    if(LeagueCanvas.leftPressed || LeagueCanvas.leftRepeated) {
      LeagueCanvas.leftPressed = resetValue;
      lastDirection = 0;
    }
    if(LeagueCanvas.rightPressed || LeagueCanvas.rightRepeated) {
      LeagueCanvas.rightPressed = resetValue;
      lastDirection = 1;
    }
    if(LeagueCanvas.upPressed || LeagueCanvas.upRepeated) {
      LeagueCanvas.upPressed = resetValue;
      lastDirection = 2;
    }
    if(LeagueCanvas.downPressed || LeagueCanvas.downRepeated) {
      LeagueCanvas.downPressed = resetValue;
      lastDirection = 3;
    }
    return lastDirection;
  }

  public void deselectCurrent() {
    ( (ElementContainer)target).onDeselect(cursor);
  }
}
