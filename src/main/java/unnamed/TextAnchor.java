package unnamed;

import java.awt.Point;

/**
 * Where the map editor was when an undo step was recorded: the name of the view being edited and,
 * during a delegate edit, the edit's origin and the id of the edited property.
 */
public class TextAnchor
{
    /** Serializer of anchors (element "EditorState"). */
    public static final ConfigSerializer2 NONE = new AnchorSerializer();

    private final String text;
    private final Point position;
    private final String altText;

    public TextAnchor(String text)
    {
        this(text, null, null);
    }

    public TextAnchor(String text, Point position, String altText)
    {
        this.text = text;
        this.position = position == null ? null : new Point(position);
        this.altText = altText;
    }

    /** The view name. */
    public String getText()
    {
        return text;
    }

    /** True when a delegate edit was under way. */
    public boolean isAnchored()
    {
        return position != null && altText != null;
    }

    public Point getPosition()
    {
        return position == null ? null : new Point(position);
    }

    /** The id of the edited property ("luon,<index>,<property>"). */
    public String getAltText()
    {
        return altText;
    }

    static class AnchorSerializer implements ConfigSerializer2
    {
        public String getName()
        {
            return "EditorState";
        }

        public Object read(XmlAttributeReader reader)
        {
            return new TextAnchor(reader.getString("view", ""), reader.getPoint("origin"),
                    reader.getString("target"));
        }

        public void write(Object value, XmlWriter writer)
        {
            TextAnchor anchor = (TextAnchor) value;
            writer.put("view", anchor.text);
            if (anchor.isAnchored())
            {
                writer.put("origin", anchor.position);
                writer.put("target", anchor.altText);
            }
        }
    }
}
