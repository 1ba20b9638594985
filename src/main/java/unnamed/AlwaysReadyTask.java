/*
 * A named Actor2, tied to a TutorialScreen2 owner, that always reports itself solid.
 */
package unnamed;

class AlwaysReadyTask extends Actor2
{
	final TutorialScreen2 owner;

	AlwaysReadyTask(final TutorialScreen2 owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	public boolean isSolid()
	{
		return true;
	}
}
