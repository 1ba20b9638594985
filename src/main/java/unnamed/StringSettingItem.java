/*
 * Named setting entry that reads and writes a string stored as the name of a labelled polygon.
 */
package unnamed;

class StringSettingItem extends NamedItem
{
	final Descriptor owner;

	private final LabeledPolygon setting;

	StringSettingItem(Descriptor parentComp, final String name, LabeledPolygon setting)
	{
		super(name);
		owner = parentComp;
		this.setting = setting;
	}

	public String getValue()
	{
		return setting.getName();
	}

	public void setValue(String value)
	{
		setting.setName(value);
	}

	/**
	 * Untyped setter; a non-String value fails the cast.
	 */
	public void setValue(Object value)
	{
		setValue((String) value);
	}
}
