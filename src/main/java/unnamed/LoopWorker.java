/*
 * Polls the dispatcher about every 50 ms, flushing deferred work until its closed flag is set.
 */
package unnamed;

class LoopWorker implements Runnable
{
	private final MessageDispatcher3 owner;

	LoopWorker(MessageDispatcher3 owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		while (true)
		{
			if (owner.closed)
			{
				return;
			}
			owner.flushDeferred();
			ThreadUtil.sleep(50);
		}
	}
}
