/*
 * Pairs a byte kind tag with the bit stream that holds its value; both are fixed at construction.
 */
package unnamed;

public class KindValue
{
    private byte kind;
    private BitInputStream value;

    public KindValue(byte kind, BitInputStream value)
    {
        this.kind = kind;
        this.value = value;
    }

    public byte getKind()
    {
        return kind;
    }

    public BitInputStream getValue()
    {
        return value;
    }
}
