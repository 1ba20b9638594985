/*
 * Named setting item that shows a turret's right arc as a Float, reading and writing it on the
 * wrapped setting object.
 */
package unnamed;

class FloatSettingItem extends NamedItem {
	final Turret2 outer;
	private final Turret setting;

	FloatSettingItem(final Turret2 settings, String text, Turret floatSetting) {
		super(text);
		this.outer = settings;
		this.setting = floatSetting;
	}

	public Float getValue() {
		return setting.getRightArc();
	}

	public void setValue(Float newValue) {
		setting.setRightArc(newValue.floatValue());
	}

	/**
	 * The untyped setter casts to Float, so any non-Float argument throws ClassCastException.
	 */
	public void setValue(Object arg0) {
		this.setValue((Float)arg0);
	}
}
