/*
 * Reads and writes the "Geometry" XML element of a map piece. read builds a new TileMapRenderer,
 * loads its textured poly, then applies place, layer, flags, threshold and scale. write emits the
 * same attributes, and the Object overload serves generic callers.
 */
package unnamed;

/**
 * Serializer of a piece of map geometry (element "Geometry"): its textured poly, its place, its
 * layer and its flags.
 */
public class TileMapCodec extends NamedElement
{
    public TileMapCodec(ResourceManager resources)
    {
        super("Geometry", resources);
    }

    /**
     * Missing attributes keep the new piece's defaults; a missing place is the origin.
     */
    public TileMapRenderer read(XmlAttributeReader reader)
    {
        TileMapRenderer geometry = new TileMapRenderer();
        // A missing poly loads as an empty TypedList rather than null.
        geometry.loadModel((TypedList) reader.getObject("poly", new TexturedPolyType(getResources()),
                new TypedList()));
        geometry.setLocation(reader.getFloat("x", Float.valueOf(0)).floatValue(),
                reader.getFloat("y", Float.valueOf(0)).floatValue());
        geometry.setIndex(reader.getInteger("layer", Integer.valueOf(geometry.getIndex())).intValue());
        geometry.setClickable(reader.getBoolean("collidable", Boolean.valueOf(geometry.isClickable())));
        geometry.setDraggable(reader.getBoolean("draggable", Boolean.valueOf(geometry.isDraggable())));
        geometry.setThreshold(reader.getFloat("threshold", Float.valueOf(geometry.getThreshold())).floatValue());
        geometry.setScale(reader.getFloat("scale", Float.valueOf(geometry.getScale())).floatValue());
        return geometry;
    }

    public void write(TileMapRenderer geometry, XmlWriter writer)
    {
        // Attribute names must match those read above; "collidable" is stored from and read into
        // the clickable flag.
        writer.put("x", geometry.getLocation().x);
        writer.put("y", geometry.getLocation().y);
        writer.put("layer", geometry.getIndex());
        writer.put("collidable", geometry.isClickable());
        writer.put("draggable", geometry.isDraggable());
        writer.put("threshold", geometry.getThreshold());
        writer.put("scale", geometry.getScale());
        // Each call builds its own TexturedPolyType with this codec's resources, as read does.
        writer.put("poly", geometry.getModel(), new TexturedPolyType(getResources()));
    }

    public void write(Object value, XmlWriter writer)
    {
        // Any value other than a TileMapRenderer throws ClassCastException.
        write((TileMapRenderer) value, writer);
    }
}
