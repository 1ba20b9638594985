/*
 * Maps a LabeledText to XML attributes and back; write leaves out a null name or value, so read
 * then falls back on a new LabeledText's own defaults.
 */
package unnamed;

/**
 * Stores a LabeledText as its name and value attributes.
 */
class LoginConfigSerializer implements ConfigSerializer2
{
	public String getName()
	{
		return "LabeledText";
	}

	public LabeledText read(XmlAttributeReader reader)
	{
		LabeledText text = new LabeledText();
		text.setName(reader.getString("name", text.getName()));
		text.setValue(reader.getString("value", text.getValue()));
		return text;
	}

	public void write(Object value, XmlWriter writer)
	{
		LabeledText text = (LabeledText) value;
		if (text.getName() != null)
		{
			writer.put("name", text.getName());
		}
		if (text.getValue() != null)
		{
			writer.put("value", text.getValue());
		}
	}
}
