/*
 * Exposes a renderer's threshold as a float menu item; values set are clamped to 0–1, so 1.4
 * stores 1.0.
 */
package unnamed;

class FloatSliderItem extends NamedItem {
	final StaticGeometry dialog;
	private final TileMapRenderer setting;

	FloatSliderItem(StaticGeometry dialog, String s,
			TileMapRenderer setting) {
		super(s);
		this.dialog = dialog;
		this.setting = setting;
	}

	public Float getValue() {
		return Float.valueOf(setting.getThreshold());
	}

	public void setValue(Float value) {
		Float clamped = Float.valueOf(MathUtil.clamp(value.floatValue(),
				0.0F, 1.0F));
		setting.setThreshold(clamped.floatValue());
	}

	public void setValue(Object value) {
		// Casts to Float, so any other type throws ClassCastException.
		setValue((Float) value);
	}
}
