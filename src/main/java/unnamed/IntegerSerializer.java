/*
 * Codec that stores an Integer as one int on the bit streams, and builds shared list and nullable
 * wrappers around its single instance.
 */
package unnamed;

public class IntegerSerializer
	implements ObjectCodec
{
	public static final IntegerSerializer INSTANCE = new IntegerSerializer();
	public static final ListSerializer READER = new ListSerializer(IntegerSerializer.INSTANCE);
	public static final NullableAdapter WRITER = new NullableAdapter(IntegerSerializer.INSTANCE);

	public Integer read(BitInputStream stream)
	{
		return new Integer(stream.readInt());
	}

	public void write(Integer value, BitOutputStream stream)
	{
		stream.writeInt(value.intValue());
	}
	/**
	 * Untyped ObjectCodec entry point; casts and delegates, so a non-Integer throws
	 * ClassCastException.
	 */
	public void write(Object value, BitOutputStream stream){
		write((Integer)value,stream);
	}
	
}
