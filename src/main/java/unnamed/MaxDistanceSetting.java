package unnamed;

/**
 * Editor property of a turret: how far it reaches (its range), as a Float.
 */
class MaxDistanceSetting extends NamedItem
{
	final Turret2 owner;

	private final Turret setting;

	MaxDistanceSetting(Turret2 owner, String name, Turret setting)
	{
		super(name);
		this.owner = owner;
		this.setting = setting;
	}

	public Float getValue()
	{
		return Float.valueOf(setting.getRange());
	}

	public void setValue(Float value)
	{
		setting.setRange(value.floatValue());
	}

	public void setValue(Object value)
	{
		setValue((Float) value);
	}
}
