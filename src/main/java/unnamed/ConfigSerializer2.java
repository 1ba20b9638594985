package unnamed;

/**
 * Turns one kind of object into an XML element and back. getName() names the element a value is
 * written to.
 */
public interface ConfigSerializer2
{
	String getName();

	Object read(XmlAttributeReader reader);

	void write(Object value, XmlWriter writer);
}
