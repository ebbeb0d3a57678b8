import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// player class
public class Player2
{
  public String name;
  /**
   * yellowCards counts rounds on the transfer market, and teamIndex is the player's team index.
   */
  public byte position,
    fitness,
    stamina,
    morale,
    form,
    experience,
    rating,
    yellowCards,
    teamIndex; // player team
  public int salary, price;

  /**
   * Number of rounds a listed player stays on the market before being withdrawn.
   */
  public static int MAX_DAYS_ON_MARKET= 4;

  // constructor for loading state
  public Player2(DataInputStream stream) throws IOException
  {
    name= League.readString(stream);
    position= stream.readByte();
    fitness= stream.readByte();
    stamina= stream.readByte();
    morale= stream.readByte();
    form= stream.readByte();
    experience= stream.readByte();
    salary= stream.readInt();
    price= stream.readInt();
    rating= stream.readByte();
    yellowCards= stream.readByte();
    teamIndex= stream.readByte();
  }

  public void write(DataOutputStream stream) throws IOException
  {
    League.writeString(stream, name);

    stream.writeByte(position);
    stream.writeByte(fitness);
    stream.writeByte(stamina);
    stream.writeByte(morale);
    stream.writeByte(form);
    stream.writeByte(experience);
    stream.writeInt(salary);
    stream.writeInt(price);
    stream.writeByte(rating);
    stream.writeByte(yellowCards);
    stream.writeByte(teamIndex);
  }

}
