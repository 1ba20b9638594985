/*
 * Writes a MessageKind as its ordinal in BIT_COUNT bits, derived from the number of kinds, and
 * reads it back by indexing the cached values. Both sides must share the same enum order.
 */
package unnamed;

public class EnumCodec
{
    private static MessageKind[] VALUES = MessageKind.values();

    private static final int BIT_COUNT = MathUtil.bitsNeeded(MessageKind.values().length);

    protected static void write(MessageKind option, BitOutputStream writer)
    {
        writer.writeUnsignedBits(BIT_COUNT, option.ordinal());
    }

    protected static MessageKind read(BitInputStream reader)
    {
        return VALUES[reader.readBits(BIT_COUNT)];
    }
}
