/*
 * Converts an animation frame to and from XML attributes. read builds a SpawnInfo from a "delayMs"
 * integer and a "poly" object, and write emits the same two keys, so the two methods must be
 * changed together.
 */
package unnamed;

/**
 * Serializers an animation frame.
 */
public final class FrameSerializer extends NamedElement
{
    /**
     * Creates a new frame serializer.
     */
    public FrameSerializer(ResourceManager resources)
    {
        super("Frame", resources);
    }

    /**
     * Reads a frame.
     */
    public SpawnInfo read(XmlAttributeReader reader)
    {
        SpawnInfo level = new SpawnInfo();
        level.level = reader.getInteger("delayMs");
        // A new TexturedPolyType over the base's resources decodes the poly value, and the result
        // is cast to TypedList.
        level.state = (TypedList)reader.getObject("poly", new TexturedPolyType(getResources()));
        return level;
    }
    
    /**
     * Writes a frame.
     */
    public void write(SpawnInfo level, XmlWriter writer)
    {
        writer.put("delayMs", level.level);
        writer.put("poly", level.state, new TexturedPolyType(getResources()));
    }

    /**
     * @see unnamed.Entity#write(java.lang.Object, unnamed.XmlWriter)
     */
    public void write(Object object, XmlWriter writer)
    {
        // Casts to SpawnInfo, so any other object type fails with a ClassCastException.
        write((SpawnInfo)object, writer);
    }
}
