import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Record {
				public String name;
				public byte kind;
				public byte group;
				public byte slot;
				public byte flags;
				public short count;
				public byte level;
				public byte extra;
				public static int revision;

				public Record(DataInputStream stream) throws IOException {
								byte nameLen = stream.readByte();
								byte[] nameData = new byte[nameLen];
								stream.readFully(nameData, 0, nameLen);
								this.name = new String(nameData);
								this.kind = stream.readByte();
								this.group = stream.readByte();
								this.slot = stream.readByte();
								this.flags = stream.readByte();
								this.count = stream.readShort();
								this.level = stream.readByte();
								this.extra = stream.readByte();
				}

				public void write(DataOutputStream stream) throws IOException {
								byte[] nameData = name.getBytes();
								stream.writeByte(nameData.length);
								stream.write(nameData, 0, nameData.length);
								stream.writeByte(kind);
								stream.writeByte(group);
								stream.writeByte(slot);
								stream.writeByte(flags);
								stream.writeShort(count);
								stream.writeByte(level);
								stream.writeByte(extra);
				}
}
