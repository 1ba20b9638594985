/*
 * Option named Layer that reads and writes the layer of the wrapped descriptor directly.
 */
package unnamed;

/**
 * Option wrapper for a descriptor's layer.
 */
class LayerOption extends NamedItem {
  private final Descriptor layerSource;

  public LayerOption(Descriptor layerSource) {
    super("Layer");
    this.layerSource = layerSource;
  }

  public Object getValue() {
    return layerSource.getLayer();
  }

  public void setLayer(Integer layer) {
    layerSource.setLayer(layer);
  }

  /**
   * The value must be an Integer, or the cast fails.
   */
  public void setValue(Object value) {
    setLayer((Integer) value);
  }
}
