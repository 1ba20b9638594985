package unnamed;

/**
 * A ColoredPoint in XML: attributes x and y, and its colour as an argb int.
 */
class ColoredPointSerializer implements ConfigSerializer2
{
	public String getName()
	{
		return "ColoredPoint";
	}

	public Object read(XmlAttributeReader reader)
	{
		return new ColoredPoint(reader.getFloat("x").floatValue(), reader.getFloat("y").floatValue(),
		        new Color2(reader.getInteger("argb", Integer.valueOf(ColoredPoint.defaultColor.toArgb())).intValue()));
	}

	public void write(Object value, XmlWriter writer)
	{
		ColoredPoint point = (ColoredPoint) value;
		writer.put("x", point.x);
		writer.put("y", point.y);
		writer.put("argb", point.getColor().toArgb());
	}
}
