/*
 * Binary codec for ChangeEvent2: an 8-bit SessionError ordinal, a boolean flag, then a nullable
 * StorageRecord, read back in the order they are written.
 */
package unnamed;

class DataSerializer2 implements ObjectCodec
{
    public ChangeEvent2 read(final BitInputStream reader)
    {
        ChangeEvent2 data = new ChangeEvent2();
        final SessionError[] errors = SessionError.values();
        final int errorIndex = reader.readBits(8);
        // An ordinal outside SessionError's range, such as 200 when fewer constants exist, fails
        // here rather than with an array index error.
        if(errorIndex < 0 || errorIndex >= errors.length)
        {
            throw new IllegalArgumentException("Unknown session error: " + errorIndex);
        }
        data.setError(errors[errorIndex]);
        data.setFlag(reader.readBoolean());
        data.setRecord((StorageRecord) StorageRecord.NULLABLE_SERIALIZER.read(reader));

        return data;
    }

    public void write(final ChangeEvent2 data, final BitOutputStream out)
    {
        out.writeUnsignedBits(8, data.getError().ordinal());
        out.writeBoolean(data.getFlag());
        StorageRecord.NULLABLE_SERIALIZER.write(data.getRecord(), out);
    }

    public void write(final Object data, final BitOutputStream out)
    {
        write((ChangeEvent2) data, out);
    }
}
