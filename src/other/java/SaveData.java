/*
 * Reads and writes one record as a fixed sequence of fields through DataInputStream and
 * DataOutputStream. The constructor and save must keep the same order and widths (bytes, shorts,
 * ints) for a record to round-trip. The name, the two id lists and the per-round goal bytes are
 * each preceded by a one-byte count.
 */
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
            // The bytes are decoded with the platform default encoding, as getBytes in save
            // encodes them.
            name = new String(nameChars);
            age = dataInputStream.readByte();
            position = dataInputStream.readByte();

            // Price Fields
            salary = dataInputStream.readInt();
            value = dataInputStream.readInt();
            transferFee = dataInputStream.readInt();
            budget = dataInputStream.readInt();

            // Training
            for (int i = 0; i < 4; ++i) {
                // The training block is always exactly four bytes, with no count before it.
                training[i] = dataInputStream.readByte();
            }

            nationality = dataInputStream.readByte();

            // Squad
            int squadSize = dataInputStream.readByte();
            squad = new Vector(squadSize);
            for (int i = 0; i < squadSize; ++i) {
                // Ids are stored as signed shorts, so values must stay within -32768..32767, and
                // they are boxed as Integer for the Vector.
                squad.addElement(new Integer(dataInputStream.readShort()));
            }

            // Transfer list
            int listedCount = dataInputStream.readByte();
            transferListed = new Vector(listedCount);
            for (int i = 0; i < listedCount; ++i) {
                transferListed.addElement(new Integer(dataInputStream.readShort()));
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

            // Goals per round
            int roundCount = dataInputStream.readByte();
            // The array is sized to LeagueCanvas.totalRounds and only the first roundCount entries
            // are filled, leaving the rest 0. readFully throws if the stream ends early or if
            // roundCount exceeds the array.
            roundGoals = new byte[LeagueCanvas.totalRounds];
            dataInputStream.readFully(roundGoals, 0, roundCount);

        } catch (IOException e) {
            // The exception is rethrown unchanged, so callers see the original IOException.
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

        // Training
        for (int i = 0; i < 4; ++i) {
            dataOutputStream.writeByte(training[i]);
        }

        dataOutputStream.writeByte(nationality);

        // Squad
        dataOutputStream.writeByte(squad.size());
        for (int i = 0; i < squad.size(); ++i) {
            dataOutputStream.writeShort(((Integer)squad.elementAt(i)).intValue());
        }

        // Transfer list
        dataOutputStream.writeByte(transferListed.size());
        for (int i = 0; i < transferListed.size(); ++i) {
            dataOutputStream.writeShort(((Integer)transferListed.elementAt(i)).intValue());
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

        // Goals per round
        dataOutputStream.writeByte(roundGoals.length);
        dataOutputStream.write(roundGoals, 0, roundGoals.length);
    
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

    // Training

    public byte[] training = new byte[4];

    public byte nationality;

    // Squad

    public Vector squad;

    // Transfer list

    public Vector transferListed;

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

    // Goals per round

    public byte[] roundGoals;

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

    /**
     * shirt and reserved are neither read by the constructor nor written by save.
     */
    public byte shirt;
    public byte reserved;

    public static int nextId;
    public static int totalCreated;
    public static int version;
    public static int defaultValue;
}
