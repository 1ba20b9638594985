package unnamed;

class ColorCodec implements ConfigSerializer2 {
    @Override
    public String getTypeName() {
        return "Color";
    }

    @Override
    public ColorRgba readColor(XmlAttributeReader xar) {
        // A color is one "argb" integer attribute, and reading and writing must use the same name.
        ColorRgba fc = new ColorRgba(xar.getInteger("argb").intValue());
        return fc;
    }

    public void writeColor(ColorRgba c, XmlWriter w) {
        w.writeAttribute("argb", c.toArgb());
    }

    @Override
    public void write(Object o, XmlWriter w) {
        writeColor((ColorRgba) o, w);
    }
    
}
