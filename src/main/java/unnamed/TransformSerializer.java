/*
 * Reads and writes a TransformState under the name Transformation, with offset as a nested element
 * and scale, rotation and flips as attributes.
 */
package unnamed;

class TransformSerializer implements ConfigSerializer2
{
  public String getName()
  {
    return "Transformation";
  }

  public TransformState read(XmlAttributeReader element) {
    TransformState state = new TransformState();
    state.offset = ((Vector22)element.getObject("translate", 
      Vector22.SERIALIZER, state.offset));
    // Missing values fall back to a fresh state's offset and scale, to rotation 0 and to no flips.
    state.scale = element.getFloat("scale", Float.valueOf(state.scale));
    state.rotation = element.getFloat("rotate", Float.valueOf(0.0F));
    state.flipX = element.getBoolean("flipX", Boolean.valueOf(false));
    state.flipY = element.getBoolean("flipY", Boolean.valueOf(false));
    return state;
  }

  public void write(TransformState value, XmlWriter element) {
    element.put("translate", value.offset, Vector22.SERIALIZER);
    element.put("scale", value.scale);
    element.put("rotate", value.rotation);
    element.put("flipX", value.flipX);
    element.put("flipY", value.flipY);
  }

  public void write(Object value, XmlWriter element)
  {
    // A non-TransformState value throws ClassCastException.
    write((TransformState)value, element);
  }
}
