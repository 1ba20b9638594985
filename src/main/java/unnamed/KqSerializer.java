/*
 * Codec for a Profile as two fields in fixed order: the username string, then the UUID from
 * getVaporId. read must mirror write. The Object overload casts, so any other type fails with
 * ClassCastException.
 */
package unnamed;

import java.util.UUID;

class KqSerializer implements ObjectCodec
{
    public Profile read(BitInputStream reader)
    {
        Profile key = new Profile();
        key.setUsername((String) StringCodec.dataCodec.read(reader));
        key.setVaporId((UUID) UuidSerializer.uuidSerializer.read(reader));
        return key;
    }

    public void write(Profile key, BitOutputStream writer)
    {
        StringCodec.dataCodec.write(key.getUsername(), writer);
        UuidSerializer.uuidSerializer.write(key.getVaporId(), writer);
    }

    public void write(Object obj, BitOutputStream stream)
    {
        write((Profile) obj, stream);
    }
}
