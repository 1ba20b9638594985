/*
 * Reads and writes a DrawableTransform as a TransformedImage element with an image child and an
 * xform child.
 */
package unnamed;

/**
 * Serialisation class for a transformed image.
 */
public class TransformedImageCodec extends NamedElement {

    /**
     * Constructor
     */
    public TransformedImageCodec(ResourceManager pResourceManager) {
        super("TransformedImage", pResourceManager);
    }

    public DrawableTransform read(XmlAttributeReader pTag) {

        DrawableTransform value = new DrawableTransform();

        value.sprite = (SpriteImage) pTag.getObject("image",
                new ImageCodec(getResources()));

        // The transform already in the new DrawableTransform is passed as the fallback value.
        value.transform = (TransformState) pTag.getObject("xform",
                TransformState.CODEC, value.transform);


        return value;
    }

    public void write(DrawableTransform pValue, XmlWriter pTag) {
        // A null sprite is left out, while the transform is always written.
        if (pValue.sprite != null) {
            pTag.put("image", pValue.sprite,
                    new ImageCodec(getResources()));
        }
        pTag.put("xform", pValue.transform, TransformState.CODEC);
    }

    /**
     * The untyped overload casts, so anything but a DrawableTransform throws ClassCastException.
     */
    public void write(Object value, XmlWriter pTag) {
        write((DrawableTransform) value, pTag);
    }
}
