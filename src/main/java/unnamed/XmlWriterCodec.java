/*
 * Encodes objects as length-prefixed compact XML using the given serializer. write saves into a
 * growable buffer and emits its length, then its bytes, and read reverses that. Any failure is
 * rethrown unchanged but unchecked.
 */
package unnamed;

public class XmlWriterCodec implements ObjectCodec
{
    private ConfigSerializer2 serializer;
    
    public XmlWriterCodec(ConfigSerializer2 serializer)
    {
        this.serializer = serializer;
    }
    
    public Object read(BitInputStream reader)
    {
        try 
        {
            byte[] buffer = new byte[reader.readInt()];
            reader.read(buffer);
            ByteArrayInput input = new ByteArrayInput(buffer);
            return XmlUtil.load(input, serializer);
        }
        catch (Throwable t) { throw sneakyThrow(t); }
    }
    
    public void write(Object obj, BitOutputStream output)
    {
        try 
        {
            ExpandingByteStream stream = new ExpandingByteStream();
            XmlUtil.saveCompact(stream, obj, serializer);
            byte[] data = stream.toByteArray();
            output.writeInt(data.length);
            output.write(data);
        }
        catch (Throwable t) { throw sneakyThrow(t); }
    }

    /**
     * The cast to the type parameter is erased at run time, so the original Throwable is thrown as
     * is; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(
        Throwable t) throws T
    {
        throw (T)t;
    }
}
