/*
 * Encodes UserData as bits: a boolean, a string, a 16-bit id, a byte array, a boolean and a 16-bit
 * value. read takes them back in exactly the same order that writeDt writes them.
 */
package unnamed;

class DtSerializer implements ObjectCodec
{
    public UserData read(BitInputStream reader)
    {
        UserData user = new UserData();
        user.enabled = reader.readBoolean();
        user.name = (String)StringCodec.dataCodec.read(reader);
        user.id = reader.readBits(16);
        user.data = (byte[])ByteArrayCodec.codec.read(reader);
        user.flag = reader.readBoolean();
        user.value = reader.readBits(16);
        return user;
    }

    public void writeDt(UserData user, BitOutputStream writer)
    {
        writer.writeBoolean(user.enabled);
        StringCodec.dataCodec.write(user.name, writer);
        // Written as 16 unsigned bits, so only ids from 0 to 65535 come back unchanged.
        writer.writeUnsignedBits(16, user.id);
        ByteArrayCodec.codec.write(user.data, writer);
        writer.writeBoolean(user.flag);
        writer.writeUnsignedBits(16, user.value);
    }

    public void write(Object o, BitOutputStream writer)
    {
        // Casts, so any object other than a UserData throws ClassCastException.
        writeDt((UserData)o, writer);
    }
}
