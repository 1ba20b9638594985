/*
 * Encodes a NamedType as its name string followed by its LocalInfo profile, using the string codec
 * and VaporProfile.SERIALIZER.
 */
package unnamed;

class PlayerDataSerializer implements ObjectCodec {
    
    @Override
    public NamedType read(BitInputStream stream) {

        // Fields are read in the same order writeData writes them.
        NamedType namedType = new NamedType();
        namedType.setName ((String)StringCodec.dataCodec.read(stream));
        namedType.setType( (LocalInfo)   VaporProfile.SERIALIZER.read(stream));

        return namedType;

    }

    public void writeData(NamedType c, BitOutputStream s) {
        StringCodec.dataCodec.write(c.getName(), s);
        VaporProfile.SERIALIZER.write(c.getType(), s);
    }

    @Override
    public void write(Object o, BitOutputStream s) {
        writeData((NamedType) o, s);
    }

}
