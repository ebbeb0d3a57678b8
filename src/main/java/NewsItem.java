/*
 * Holds one news entry: a priority, a round, a headline and a text. It is saved as two bytes
 * followed by two strings through League's string helpers, and the stream constructor must read
 * the fields in the order writeTo writes them.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// News item

public class NewsItem
{
  public byte priority;
  public byte round;
  public String headline;
  public String text;
  
  /**
   * Fields are read in the order writeTo writes them. An IOException goes to the caller.
   */
  public NewsItem(DataInputStream input) throws IOException {
    try {
      priority = input.readByte();
      round = input.readByte();
      headline = League.readString(input);
      text = League.readString(input);
    }
    catch (IOException ex) { throw ex; }
  }
  
  /**
   * Only the text is upper-cased and the headline keeps its case. newText must be non-null,
   * because toUpperCase is called on it.
   */
  public NewsItem(byte newPriority,byte newRound,String newHeadline,String newText) {
    this.priority = newPriority;
    this.round = newRound;
    this.headline = newHeadline;
    this.text = newText.toUpperCase();
  }
  
  public void writeTo(DataOutputStream output) throws IOException {
    output.writeByte(priority);
    output.writeByte(round);
    League.writeString(output,headline);
    League.writeString(output,text);
  }
}
