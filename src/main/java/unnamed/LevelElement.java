/*
 * XML mapping between the "Level" element and GameScreenManager. read starts from a fresh manager
 * and overrides each field only when its attribute is present. write emits the same four
 * attributes.
 */
package unnamed;

public class LevelElement extends NamedElement
{
    public LevelElement(final ResourceManager mapData, final ResourceManager mapDataId)
    {
        super("Level", mapData, mapDataId);
    }

    public GameScreenManager read(final XmlAttributeReader reader)
    {
        final GameScreenManager level = new GameScreenManager(getMapData(), getMapDataId());
        // Attribute names differ from the fields: nameTextColor holds foregroundColor and
        // backgroundClearRequired holds enabled. Colours are stored as ARGB integers.
        level.backgroundColor = new Color2(reader.getInteger("backgroundColor", level.backgroundColor.toArgb()));
        level.foregroundColor = new Color2(reader.getInteger("nameTextColor", level.foregroundColor.toArgb()));
        level.enabled = reader.getBoolean("backgroundClearRequired", level.enabled);
        // Views use a ViewSerializer built with the same map data as this element.
        level.setScreens(reader.getList("views", new ViewSerializer(getMapData(), getMapDataId()), level.screens));

        return level;
    }

    public void write(final GameScreenManager level, final XmlWriter writer)
    {
        writer.put("backgroundColor", level.backgroundColor.toArgb());
        writer.put("nameTextColor", level.foregroundColor.toArgb());
        writer.put("backgroundClearRequired", level.enabled);
        writer.put("views", level.screens, new ViewSerializer(getMapData(), getMapDataId()));
    }

    public void write(final Object level, final XmlWriter writer)
    {
        write((GameScreenManager) level, writer);
    }
}
