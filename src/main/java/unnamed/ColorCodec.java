/*
 * Reads and writes a Color2 as a single integer XML attribute named argb, under the serializer
 * name Color.
 */
package unnamed;

class ColorCodec implements ConfigSerializer2 {
    @Override
    public String getName() {
        return "Color";
    }

    @Override
    public Color2 read(XmlAttributeReader xar) {
        Color2 fc = new Color2(xar.getInteger("argb").intValue());
        return fc;
    }

    public void writeColor(Color2 c, XmlWriter w) {
        w.put("argb", c.toArgb());
    }

    @Override
    public void write(Object o, XmlWriter w) {
        // Any object that is not a Color2 fails the cast with a ClassCastException.
        writeColor((Color2) o, w);
    }
    
}
