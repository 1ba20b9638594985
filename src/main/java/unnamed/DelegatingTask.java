/*
 * When destroyed, hands its Swing action to the owner's queue instead of running it.
 */
package unnamed;

import javax.swing.Action;

class DelegatingTask extends Actor2
{
	final OwnerComponent owner;
	private final Action action;

	DelegatingTask(OwnerComponent owner, String title, Action action)
	{
		super(title);

		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onDestroyed()
	{
		this.owner.queue.add(this.action);
	}
}
