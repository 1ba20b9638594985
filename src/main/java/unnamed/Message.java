/*
 * Holds one packet: a sequence number, a UUID, a label and payload bytes, with a shared codec for
 * encoding. Sequence numbers are kept at 65535 or below. isWithinWindow accepts numbers ahead of
 * the last received one, including numbers that have wrapped past 65535.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.UUID;

public class Message {
    public static final ObjectCodec codec = new PacketSerializer();
    private int sequenceNumber;
    private UUID uuid;
    private byte[] payload;
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String type) {
        label = type;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        // Values above 65535 are reduced in steps of 65535, so 65536 becomes 1; negative values
        // are kept as given.
        while(sequenceNumber > 65535) {
            sequenceNumber -= 65535;
        }
        this.sequenceNumber = sequenceNumber;   
    }

    public boolean isWithinWindow(int lastReceived) {
        if(sequenceNumber > lastReceived) {
            return true;
        }
        else if(lastReceived == 65535 && sequenceNumber == 0) {
            return true;
        }

        // The window is a third of the sequence range, 21845.
        int windowCapacity = 65535 / 3;

        // Example: last 65530 and sequence 5 gives 5 - 65530 + 65535 = 10, accepted as wrapped.
        // Last 20 and sequence 10 gives 65525, which is rejected as old.
        int windowStart = sequenceNumber - lastReceived + 65535;
        if(windowStart < windowCapacity) {
            return true;
        }
        else {
            return false;
        }
    }

    public void readPayload(ByteBuffer buffer) {
        byte[] result = new byte[buffer.remaining()];

        buffer.get(result);

        setPayload(result);
    }
}
