package unnamed;

/**
 * Bit-stream codec for a string: a 16-bit length and Latin-1 bytes (BitOutputStream.writeString).
 * dataCodec also carries null; keyCodec is a list of strings.
 */
public class StringCodec implements ObjectCodec
{
    public static final StringCodec INSTANCE = new StringCodec();

    public static final ObjectCodec dataCodec = new NullableAdapter(INSTANCE);

    public static final ListSerializer keyCodec = new ListSerializer(INSTANCE);

    public Object read(BitInputStream in)
    {
        return in.readString();
    }

    public void write(Object value, BitOutputStream out)
    {
        out.writeString((String) value);
    }
}
