/*
 * Stores the holder's value as a single integer attribute.
 */
package unnamed;

/**
 * Stores a ValueHolder2 as its value attribute.
 */
class ValueHolder2Serializer implements ConfigSerializer2
{
	public String getName()
	{
		return "ValueHolder";
	}

	public ValueHolder2 read(XmlAttributeReader reader)
	{
		ValueHolder2 holder = new ValueHolder2();
		// The fallback for a missing attribute is the value a fresh holder starts with, so an
		// absent attribute leaves that value unchanged.
		holder.value = reader.getInteger("value", Integer.valueOf(holder.value)).intValue();
		return holder;
	}

	public void write(Object value, XmlWriter writer)
	{
		writer.put("value", ((ValueHolder2) value).getValue());
	}
}
