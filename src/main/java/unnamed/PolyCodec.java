/*
 * Writes an ItemList polygon's points to XML as a "hull" list of Vector22 values and reads them
 * back.
 */
package unnamed;

import java.util.ArrayList;

class PolyCodec implements ConfigSerializer2 {

	public String getName() {
		return "Poly";
	}

	public ItemList read(XmlAttributeReader xmlObject) {
		return new ItemList(xmlObject.getList("hull", Vector22.SERIALIZER, new ArrayList()));
	}

	public void write(ItemList figure, XmlWriter output) {
		output.put("hull", java.util.Arrays.asList(figure.getPoints()), Vector22.SERIALIZER);
	}

	@Override
	public void write(Object o, XmlWriter output) {
		// The Object overload casts and delegates, so any argument other than an ItemList throws
		// ClassCastException.
		write((ItemList)o, output);
	}
}
