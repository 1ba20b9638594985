/*
 * Converts LabeledPolygon objects to and from XML under the element name objectiveDescriptor,
 * storing position, orientation, name and description as attributes.
 */
package unnamed;

public class ObjectiveCodec extends NamedElement {

	public ObjectiveCodec(ResourceManager resources) {
		super("objectiveDescriptor", resources);
	}

	@Override
	public LabeledPolygon read(XmlAttributeReader xml) {
		LabeledPolygon result = new LabeledPolygon();
		// A missing x, y or orientation defaults to 0. A missing name or description keeps the
		// value a fresh LabeledPolygon already has.
		result.setPosition(xml.getInteger("x", 0), xml.getInteger("y", 0));
		result.setAngle2(xml.getFloat("orientation", 0f));
		result.setName(xml.getString("name", result.getName()));
		result.setDescription(xml.getString("description", result.getDescription()));
		return result;
	}

	public void write(LabeledPolygon value, XmlWriter xml) {
		// Positions are cast to int, so a stored x of 12.7 is written as 12.
		xml.put("x", (int) value.getPosition().x);
		xml.put("y", (int) value.getPosition().y);
		xml.put("orientation", value.getAngle());
		xml.put("name", value.getName());
		xml.put("description", value.getDescription());
	}

	@Override
	public void write(Object value, XmlWriter xml) {
		write((LabeledPolygon) value, xml);
	}

}
