/*
 * Tutorial label holding its owner screen; it returns a fixed subtitle only when the accredited
 * flag is set, otherwise null.
 */
package unnamed;

class AccreditationNotice extends NamedLabel
{
	final TutorialScreen2 owner;
	private final boolean accredited;

	AccreditationNotice(TutorialScreen2 owner, String label, boolean accredited)
	{
		super(label);
		this.owner = owner;
		this.accredited = accredited;
	}

	@Override
	public String getSubtitle()
	{
		if (accredited)
			return "* not accredited by the FAA";
		else
			return null;
	}
}
