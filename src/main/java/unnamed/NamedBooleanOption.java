/*
 * A named option whose value reads and writes the activated flag of the holder's crate. The Object
 * setter casts to Boolean and delegates.
 */
package unnamed;

class NamedBooleanOption extends NamedItem {
	final PowerupSpawnerEntity holder;
	NamedBooleanOption(PowerupSpawnerEntity holder, String name) {
		super(name);
		this.holder = holder;
	}

	public Boolean getValue() {
		return holder.getCrate().isActivated();
	}

	public void setValue(Boolean value) {
		holder.getCrate().setActivated(value.booleanValue());
	}

	public void setValue(Object value) {
		setValue((Boolean) value);
	}
}
