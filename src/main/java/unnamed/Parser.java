package unnamed;

/**
 * Binary codec of a character, as one int; the key codec of font metric maps.
 */
class Parser implements ObjectCodec
{
    public void write(Object obj, BitOutputStream dataOut)
    {
        dataOut.writeInt(((Character) obj).charValue());
    }

    public Object read(BitInputStream dataIn)
    {
        return Character.valueOf((char) dataIn.readInt());
    }
}
