package unnamed;

public class EnumCodec
{
    private static PacketType[] VALUES = PacketType.values();

    /**
     * Both sides use this width, derived from the constant count, so adding constants can change
     * the encoding.
     */
    private static final int BIT_COUNT = MathUtil.bitsNeeded(PacketType.values().length);

    protected static void write(PacketType option, BitOutputStream writer)
    {
        writer.writeUnsignedBits(BIT_COUNT, option.ordinal());
    }

    protected static PacketType read(BitInputStream reader)
    {
        return VALUES[reader.readBits(BIT_COUNT)];
    }
}
