/*
 * Callback notified of a world event together with its challenge.
 */
package unnamed;

public abstract interface WorldEventListener
{
	public abstract void onWorldEvent(Challenge challenge);
}
