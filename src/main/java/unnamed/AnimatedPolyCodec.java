/*
 * Named XML codec for "AnimatedPoly" elements. It maps an ItemCollection to and from a "frames"
 * list. Each frame is handled by a FrameSerializer built from this codec's resources.
 */
package unnamed;

public final class AnimatedPolyCodec extends NamedElement {
	public AnimatedPolyCodec(ResourceManager resources) {
		super("AnimatedPoly", resources);
	}

	public ItemCollection read(XmlAttributeReader reader) {
		ItemCollection collection = new ItemCollection();
		// The "frames" key must match the one used in write, or a saved collection reads back with
		// no items.
		collection.setItems(reader.getList("frames", new FrameSerializer(this.getResources())));
		return collection;
	}

	public void write(ItemCollection collection, XmlWriter writer) {
		writer.put("frames", collection.items, new FrameSerializer(this.getResources()));
	}

	/**
	 * The untyped entry point casts and forwards, so passing anything but an ItemCollection throws
	 * ClassCastException.
	 */
	public void write(Object value, XmlWriter writer) {
		this.write((ItemCollection) value, writer);
	}
}
