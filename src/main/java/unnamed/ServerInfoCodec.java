/*
 * Encodes a Preferences record as a fixed sequence: flag, label, timestamp, two 16-bit fields and
 * duration. read must consume the fields in exactly the order that write emits them.
 */
package unnamed;

/**
 * Codec used to serialize {@link Preferences}.
 */
class ServerInfoCodec implements ObjectCodec
{
    /**
     * @see unnamed.ObjectCodec#read(unnamed.BitInputStream)
     */
    public Preferences read(BitInputStream stream)
    {
        Preferences entry = new Preferences();
        entry.setEnabled(stream.readBoolean());
        entry.setLabel((String)StringCodec.dataCodec.read(stream));
        entry.setTimestamp(stream.readLong());
        // Level and rank take 16 bits each on the wire, so the range that round-trips is 0 to
        // 65535.
        entry.setLevel(stream.readBits(16));
        entry.setRank(stream.readBits(16));
        entry.setDuration(stream.readLong());
        return entry;
    }

    /**
     * @see unnamed.ObjectCodec#write(java.lang.Object, unnamed.BitOutputStream)
     */
    public void write(Preferences object, BitOutputStream stream)
    {
        stream.writeBoolean(object.isEnabled());
        StringCodec.dataCodec.write(object.getLabel(), stream);
        stream.writeLong(object.getTimestamp());
        // Written as unsigned 16-bit values to match the 16-bit reads in read.
        stream.writeUnsignedBits(16, object.getLevel());
        stream.writeUnsignedBits(16, object.getRank());
        stream.writeLong(object.getDuration());
    }
    
    /**
     * @see unnamed.ObjectCodec#write(java.lang.Object, unnamed.BitOutputStream)
     */
    public void write(Object object, BitOutputStream stream)
    {       
        // Casts to Preferences, so any other object fails with a ClassCastException.
        write((Preferences)object, stream);
    }
}
