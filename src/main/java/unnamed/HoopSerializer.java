/*
 * Reads and writes a Hoop entity as XML attributes under the name "Hoop": position, layer,
 * transformation and objective id.
 */
package unnamed;

public class HoopSerializer extends NamedElement {

	public HoopSerializer(ResourceManager mapData, ResourceManager entitylayer) {
		super("Hoop", mapData, entitylayer);
	}

	public Entity2 read(XmlAttributeReader reader) {
		// An attribute missing from the XML keeps the new entity's own value; a missing position
		// falls back to 0,0.
		Entity2 e = new Entity2(getResources());
		e.setPosition(
				reader.getInteger("x", 0),
				reader.getInteger("y", 0));
		e.setLayer(reader.getInteger("layer",
				e.layer));
		e.setTransform((TransformState) reader.getObject("transformation",
				TransformState.CODEC, e.getTransform()));
		e.setObjectiveId(reader.getInteger("objectiveId",
				e.getObjectiveId()));
		return e;
	}

	public void write(Entity2 e, XmlWriter writer) {
		// Coordinates are cast to int, so fractional positions are cut off on write, e.g. 12.7
		// becomes 12.
		writer.put("x", (int) e.getPosition().x);
		writer.put("y", (int) e.getPosition().y);
		writer.put("layer", e.getLayer());
		writer.put("transformation",
				e.getTransform(), TransformState.CODEC);
		writer.put("objectiveId",
				e.getObjectiveId());
	}

	/**
	 * Untyped entry point; the cast throws ClassCastException for anything but an Entity2.
	 */
	public void write(Object obj, XmlWriter writer) {
		this.write((Entity2) obj, writer);
	}
}
