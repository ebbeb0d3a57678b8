import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class SaveData {

    public static int capacity;

    public SaveData(DataInputStream dataInputStream) throws IOException {

        try {
            // ID Fields
            int nameLength = dataInputStream.readByte();
            byte[] nameChars = new byte[nameLength];
            dataInputStream.read(nameChars, 0, nameLength);
            name = new String(nameChars);
            age = dataInputStream.readByte();
            position = dataInputStream.readByte();

            // Price Fields
            salary = dataInputStream.readInt();
            value = dataInputStream.readInt();
            transferFee = dataInputStream.readInt();
            budget = dataInputStream.readInt();

            // Equipment
            for (int i = 0; i < 4; ++i) {
                slots[i] = dataInputStream.readByte();
            }

            nationality = dataInputStream.readByte();

            // Upgrades
            int upgradeCount = dataInputStream.readByte();
            items = new Vector(upgradeCount);
            for (int i = 0; i < upgradeCount; ++i) {
                items.addElement(new Integer(dataInputStream.readShort()));
            }

            // Rewards
            int flagCount = dataInputStream.readByte();
            flags = new Vector(flagCount);
            for (int i = 0; i < flagCount; ++i) {
                flags.addElement(new Integer(dataInputStream.readShort()));
            }

            // Rank
            rank = dataInputStream.readInt();
            rating = dataInputStream.readInt();

            contractEnd = dataInputStream.readInt();
            contract = dataInputStream.readInt();
            goals = dataInputStream.readInt();
            assists = dataInputStream.readInt();

            // Stats
            potential = dataInputStream.readByte();
            wage = dataInputStream.readInt();
            injury = dataInputStream.readByte();
            kit = dataInputStream.readByte();
            form = dataInputStream.readByte();
            fitness = dataInputStream.readByte();
            speed = dataInputStream.readByte();
            stamina = dataInputStream.readByte();

            // Final payload
            int payloadLength = dataInputStream.readByte();
            payload = new byte[LeagueCanvas.totalRounds];
            dataInputStream.readFully(payload, 0, payloadLength);

        } catch (IOException e) {
            throw e;
        }

    }

    public void save(DataOutputStream dataOutputStream) throws IOException {

        // ID Fields
        dataOutputStream.writeByte(name.length());
        dataOutputStream.write(name.getBytes(), 0, name.length());
        dataOutputStream.writeByte(age);
        dataOutputStream.writeByte(position);
        dataOutputStream.writeInt(salary);
        dataOutputStream.writeInt(value);
        dataOutputStream.writeInt(transferFee);
        dataOutputStream.writeInt(budget);

        // Equipment
        for (int i = 0; i < 4; ++i) {
            dataOutputStream.writeByte(slots[i]);
        }

        dataOutputStream.writeByte(nationality);

        // Upgrades
        dataOutputStream.writeByte(items.size());
        for (int i = 0; i < items.size(); ++i) {
            dataOutputStream.writeShort(((Integer)items.elementAt(i)).intValue());
        }

        // Rewards
        dataOutputStream.writeByte(flags.size());
        for (int i = 0; i < flags.size(); ++i) {
            dataOutputStream.writeShort(((Integer)flags.elementAt(i)).intValue());
        }

        // Rank
        dataOutputStream.writeInt(rank);
        dataOutputStream.writeInt(rating);

        dataOutputStream.writeInt(contractEnd);
        dataOutputStream.writeInt(contract);
        dataOutputStream.writeInt(goals);
        dataOutputStream.writeInt(assists);

        // Stats
        dataOutputStream.writeByte(potential);
        dataOutputStream.writeInt(wage);
        dataOutputStream.writeByte(injury);
        dataOutputStream.writeByte(kit);
        dataOutputStream.writeByte(form);
        dataOutputStream.writeByte(fitness);
        dataOutputStream.writeByte(speed);
        dataOutputStream.writeByte(stamina);

        // Final payload
        dataOutputStream.writeByte(payload.length);
        dataOutputStream.write(payload, 0, payload.length);
    
    }

    // ID Fields

    public String name;
    public byte age;
    public byte position;

    // Price Fields

    public int salary;
    public int value;
    public int transferFee;
    public int budget;

    // Equipment

    public byte[] slots = new byte[4];

    public byte nationality;

    // Upgrades

    public Vector items;

    // Reward Flags

    public Vector flags;

    public int rank;
    public int rating;

    public int contractEnd;
    public int contract;
    public int goals;
    public int assists;

    // Stats

    public byte potential;

    public int wage;
    public byte injury;

    public byte kit;
    public byte form;

    public byte fitness;
    public byte speed;
    public byte stamina;

    // Final Payload

    public byte[] payload;

    // Pairs of percentages that sum to 100.

    public static final byte[][] SPLIT_TABLE = { { 55 , 45 },
                                                 { 65 , 35 },
                                                 { 50 , 50 },
                                                 { 55 , 45 },
                                                 { 70 , 30 },
                                                 { 60 , 40 },
                                                 { 50 , 50 },
                                                 { 65 , 35 },
                                                 { 60 , 40 } };

    public byte shirt;
    public byte reserved;

    public static int nextId;
    public static int totalCreated;
    public static int version;
    public static int defaultValue;
}
