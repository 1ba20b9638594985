package unnamed;

/**
 * How fast a map's background scrolls against its play area on one axis: the room the screen has
 * to move over the map, divided by the room the view moves over the bounds (both measured beyond
 * one screen). 0/0 gives NaN, which callers show as 1.
 */
public final class ScrollScale
{
	private ScrollScale()
	{
	}

	public static float compute(int boundsMin, int boundsMax, int mapSize, float baseView, int screenSize)
	{
		return (mapSize - screenSize) / ((boundsMax - boundsMin) - baseView);
	}
}
