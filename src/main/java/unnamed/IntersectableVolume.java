package unnamed;

/**
 * What the last draw of the world covered, for the debug read-out: how many entities the world
 * holds and how many of them the view showed.
 */
public class IntersectableVolume implements IndexedCallback
{
	private int entityCount;

	private int drawnCount;

	/**
	 * Counts the world's actors and those that show something in the view.
	 */
	public void measure(AbstractLayer world, Rect view)
	{
		entityCount = world.getItems().size();
		drawnCount = 0;
		Object[] actors = world.getItems().toArray();
		for (int i = 0; i < actors.length; i++)
		{
			int before = drawn;
			((Actor) actors[i]).collide(view, this);
			if (drawn > before)
				drawnCount++;
		}
	}

	private int drawn;

	public void invoke(TimeListener item, int layer)
	{
		drawn++;
	}

	public int getEntityCount()
	{
		return entityCount;
	}

	public int getDrawnCount()
	{
		return drawnCount;
	}
}
