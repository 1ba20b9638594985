package unnamed;

/**
 * Pair of a kind byte and a packet header, fixed at construction.
 */
public class KindValue
{
    private byte kind;
    private PacketHeader value;

    public KindValue(byte kind, PacketHeader value)
    {
        this.kind = kind;
        this.value = value;
    }

    public byte getKind()
    {
        return kind;
    }

    public PacketHeader getValue()
    {
        return value;
    }
}
