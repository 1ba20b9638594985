package unnamed;

class TimedTaskAdapter extends TimedHint
{
	/** The hint context to which this task refers. */
	final HintContext owner;

	/**
	 * Construct initial state for the task.
	 * 
	 * @param owner The hint context to which this task refers
	 * @param context The context handed to the timed hint
	 */
	TimedTaskAdapter( HintContext owner, HintContext context, float time, float delay )
	{
		super(
			context,
			time,
			delay
		);
		this.owner = owner;
	}

	@Override
	public void show()
	{
		// Each tick is forwarded to the owner, which can differ from the context passed to the
		// hint.
		owner.onExpire();
	}
}
