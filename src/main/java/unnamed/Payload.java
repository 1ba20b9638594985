/*
 * Pairs a HostAddress kind with a byte array; the no-argument constructor leaves both null.
 */
package unnamed;

public class Payload {
    HostAddress kind;
    private byte[] data;

    public Payload() {
    }

    public Payload(HostAddress kind, byte[] data) {
        this.kind=kind;
        this.data=data;
    }


    public byte[] getData() {
        return data;
    }


    public HostAddress getKind() {
        return kind;
    }
    
    /**
     * One codec instance shared by all payloads.
     */
    public static final ObjectCodec SERIALIZER = new KeyedPacketSerializer ();

    

}
