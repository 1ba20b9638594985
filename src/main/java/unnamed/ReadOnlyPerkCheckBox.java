/*
 * Check box for the perk selector whose state cannot be changed through setChecked.
 */
package unnamed;

class ReadOnlyPerkCheckBox extends CheckBoxBase
{
	final PerkSelector owner;

	ReadOnlyPerkCheckBox(PerkSelector parentComp, ResourceManager rm)
	{
		super(rm);
		owner = parentComp;
	}

	public void setChecked(boolean checked)
	{
		// no change allowed -- read only
	}
}
