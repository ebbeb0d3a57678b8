/*
 * Holds one player's attributes and saves or loads them through data streams. The loading
 * constructor reads fields in exactly the order write writes them: name, six bytes, the two ints,
 * then rating, roundsListed and teamIndex. Changing one side without the other breaks saved games.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// player class
public class Player2
{
  public String name;
  /**
   * roundsListed counts rounds on the transfer market, and teamIndex is the player's team index.
   */
  public byte age,
    position,
    speed,
    strength,
    quality,
    number,
    rating,
    roundsListed,
    teamIndex; // player team
  /**
   * While a player is listed, LeagueEconomy sets price from baseValue minus a debt-based discount.
   */
  public int baseValue, price;

  /**
   * Once roundsListed reaches this count, LeagueEconomy takes the player off the market.
   */
  public static int MAX_DAYS_ON_MARKET= 4;

  // constructor for loading state
  public Player2(DataInputStream stream) throws IOException
  {
    name= League.readString(stream);
    age= stream.readByte();
    position= stream.readByte();
    speed= stream.readByte();
    strength= stream.readByte();
    quality= stream.readByte();
    number= stream.readByte();
    baseValue= stream.readInt();
    price= stream.readInt();
    rating= stream.readByte();
    roundsListed= stream.readByte();
    teamIndex= stream.readByte();
  }

  public void write(DataOutputStream stream) throws IOException
  {
    League.writeString(stream, name);

    stream.writeByte(age);
    stream.writeByte(position);
    stream.writeByte(speed);
    stream.writeByte(strength);
    stream.writeByte(quality);
    stream.writeByte(number);
    stream.writeInt(baseValue);
    stream.writeInt(price);
    stream.writeByte(rating);
    stream.writeByte(roundsListed);
    stream.writeByte(teamIndex);
  }

}
