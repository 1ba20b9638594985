package unnamed;

/**
 *  Format:
 *  <pre>
 *      <Bounds minX="..." minY="..." maxX="..." maxY="..." />
 *  </pre>
 */
class BoundsSerializer implements ConfigSerializer2 {

    /** {@inheritDoc} */
    public String getName() {
        // Element name for Rect values in config XML.
        return "Bounds";
    }

    /** {@inheritDoc} */
    public Rect read(XmlAttributeReader in) {
        Rect out = new Rect();
        // min maps to left/top and max to right/bottom; write uses the same attribute names, so a
        // Rect round-trips.
        out.left = in.getInteger("minX");
        out.top = in.getInteger("minY");
        out.right = in.getInteger("maxX");
        out.bottom = in.getInteger("maxY");
        return out;
    }

    /**
     * Writes a Rect instance.
     * @param rect source entity
     * @param out output writer
     */
    public void write(Rect rect, XmlWriter out) {
        out.put("minX", rect.left);
        out.put("minY", rect.top);
        out.put("maxX", rect.right);
        out.put("maxY", rect.bottom);
    }

    /** {@inheritDoc} */
    public void write(Object source, XmlWriter out) {
        // Generic entry point; any source other than a Rect throws ClassCastException.
        write((Rect)source, out);
    }
}
