/*
 * Tracks one spawn target with a weight and a count for the owning RecentTargets.
 */
package unnamed;

public class ItemSlot
{
	public SpawnInfo2 target;
	public float weight;
	public int count;
	final RecentTargets owner;

	public ItemSlot(RecentTargets owner1, SpawnInfo2 target1)
	{
		super();

		owner = owner1;

		target = target1;
	}

}
