/*
 * Reads and writes a record as a one-byte name length and the name bytes in the platform default
 * charset. Then come position, speed, quality and number as bytes, value as a two-byte short, and
 * roundsListed and team as bytes. write keeps the same order, so its output reads back through the
 * constructor.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Record {
				public String name;
				public byte position;
				public byte speed;
				public byte quality;
				public byte number;
				public short value;
				public byte roundsListed;
				public byte team;
				/**
				 * Static, so shared by every record; neither reading nor writing touches it.
				 */
				public static int maxRoundsListed;

				public Record(DataInputStream stream) throws IOException {
								byte nameLen = stream.readByte();
								byte[] nameData = new byte[nameLen];
								stream.readFully(nameData, 0, nameLen);
								this.name = new String(nameData);
								this.position = stream.readByte();
								this.speed = stream.readByte();
								this.quality = stream.readByte();
								this.number = stream.readByte();
								this.value = stream.readShort();
								this.roundsListed = stream.readByte();
								this.team = stream.readByte();
				}

				public void write(DataOutputStream stream) throws IOException {
								byte[] nameData = name.getBytes();
								stream.writeByte(nameData.length);
								stream.write(nameData, 0, nameData.length);
								stream.writeByte(position);
								stream.writeByte(speed);
								stream.writeByte(quality);
								stream.writeByte(number);
								stream.writeShort(value);
								stream.writeByte(roundsListed);
								stream.writeByte(team);
				}
}
