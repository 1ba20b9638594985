/*
 * Single-method callback that is handed an Unlockable as its source.
 */
package unnamed;

public interface EventHandler2
{
	public void handle(Unlockable source);
}
