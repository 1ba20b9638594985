package unnamed;

class AlwaysReadyTask extends TimedTask
{
	final SpawnController owner;

	AlwaysReadyTask(final SpawnController owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	/**
	 * Always reports solid, independent of owner or timing.
	 */
	public boolean isSolid()
	{
		return true;
	}
}
