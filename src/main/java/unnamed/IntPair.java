/*
 * A pair of ints with no setters, plus a codec that writes first and then second as full 32-bit
 * ints.
 */
package unnamed;

/**
 * Two ints; the server-list request carries the game id and the kind of list asked for.
 */
public class IntPair
{
    public static final ObjectCodec CODEC = new Codec();

    private int first;
    private int second;

    public IntPair()
    {
    }

    public IntPair(int first, int second)
    {
        this.first = first;
        this.second = second;
    }

    public int getFirst()
    {
        return first;
    }

    public int getSecond()
    {
        return second;
    }

    private static class Codec implements ObjectCodec
    {
        public Object read(BitInputStream in)
        {
            // Reading into locals fixes the order of the two reads, first then second, which must
            // match write; using both reads directly as constructor arguments would also keep this
            // order.
            int first = in.readInt();
            int second = in.readInt();
            return new IntPair(first, second);
        }

        public void write(Object value, BitOutputStream out)
        {
            IntPair pair = (IntPair) value;
            out.writeInt(pair.getFirst());
            out.writeInt(pair.getSecond());
        }
    }
}
