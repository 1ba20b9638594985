package unnamed;

public class EnumCodec
{
    private static EncodedEnum[] VALUES = EncodedEnum.values();

    /**
     * Both sides use this width, derived from the constant count, so adding constants can change
     * the encoding.
     */
    private static final int BIT_COUNT = MathUtil.bitsNeeded(EncodedEnum.values().length);

    protected static void write(EncodedEnum option, BitOutputStream writer)
    {
        writer.writeUnsignedBits(BIT_COUNT, option.ordinal());
    }

    protected static EncodedEnum read(BitInputStream reader)
    {
        return VALUES[reader.readBits(BIT_COUNT)];
    }
}
