package unnamed;

/**
 * Serializer of image descriptors (element "image"): path, wrap, filter and format, the last three
 * by constant name. Missing settings take ImageDesc's defaults.
 */
public class ImageDescSerializer implements ConfigSerializer2
{
    public String getName()
    {
        return "image";
    }

    public Object read(XmlAttributeReader reader)
    {
        ImageDesc desc = new ImageDesc(reader.getString("path"));
        desc.setWrap((TextureWrap) reader.getEnum("wrap", desc.getWrap()));
        desc.setFilter((TextureFilter) reader.getEnum("filter", desc.getFilter()));
        desc.setFormat((PixelFormat2) reader.getEnum("format", desc.getFormat()));
        return desc;
    }

    public void write(Object value, XmlWriter writer)
    {
        ImageDesc desc = (ImageDesc) value;
        writer.put("path", desc.getPath());
        writer.put("wrap", desc.getWrap());
        writer.put("filter", desc.getFilter());
        writer.put("format", desc.getFormat());
    }
}
