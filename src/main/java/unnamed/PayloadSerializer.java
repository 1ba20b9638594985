/*
 * Reads and writes a NamedUuid as its name string followed by its UUID. serialize keeps the same
 * order as read, and write casts its argument to NamedUuid first.
 */
package unnamed;

class PayloadSerializer implements ObjectCodec {
    public NamedUuid read(BitInputStream in) {
        NamedUuid data = new NamedUuid();
        data.setName(in.readLatin1String());
        data.setUuid(UuidSerializer.INSTANCE.read(in));

        return data;
    }

    public void serialize(NamedUuid data, BitOutputStream out) {
        out.writeString(data.getName());
        UuidSerializer.INSTANCE.writeUuid(data.getUuid(), out);
    }

    public void write(Object data, BitOutputStream out) {
        serialize((NamedUuid) data, out);
    }
}
