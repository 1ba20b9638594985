/*
 * Codec for ValueHolder: read wraps a Latin-1 string from the stream in a new holder, and write
 * sends the holder's string. The Object overload casts and delegates.
 */
package unnamed;

class RecordSerializer implements ObjectCodec
{
    public ValueHolder read(BitInputStream r)
    {
        ValueHolder value = new ValueHolder();
        value.setValue(r.readLatin1String());
        return value;
    }

    public void write( ValueHolder value, BitOutputStream w )
    {
        w.writeString(value.getValue());
    }

    public void write(Object obj, BitOutputStream w)
    {
        write((ValueHolder)obj, w);
    }
}
