/*
 * Slider that writes each new value into the owner's offset x or y, chosen once at construction,
 * then refreshes the owner's preview.
 */
package unnamed;

class KeyedSlider extends SliderField {
  final TransformDialog owner;
  private final boolean horizontal;

  KeyedSlider(TransformDialog _owner, String string, float[] values, int i, boolean _horizontal) {
    super(string, values, i);
    owner = _owner;
    horizontal = _horizontal;
    // Key events on the slider also go to the owner's shared key listener.
    getSlider().addKeyListener(owner.keyListener);
  }

  @Override
  public void onValueChanged(float value) {
    if (horizontal) {
      owner.settings.offset.x = value;
    } else {
      owner.settings.offset.y = value;
    }

    owner.updatePreview();
  }
}
