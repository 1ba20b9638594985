/*
 * Maps a sprite image to and from an XML element named Image through one path attribute: reading
 * looks the path up in the resource manager, and writing stores the image's name.
 */
package unnamed;

public final class ImageCodec extends NamedElement {
    public ImageCodec(ResourceManager resources) {
        super("Image", resources);
    }

    public SpriteImage read(XmlAttributeReader reader) {
        String path = reader.getString("path");
        return this.getResources().getDescriptor(path);
    }

    public void write(SpriteImage image, XmlWriter writer) {
        writer.put("path", image.getName());
    }

    public void write(Object value, XmlWriter writer) {
        this.write((SpriteImage) value, writer);
    }
}
