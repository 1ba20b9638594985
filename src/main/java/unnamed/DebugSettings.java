package unnamed;

/**
 * Debug switches of the world view. With showPhysics on, bodies also draw their collision
 * outlines and planes their frame counters.
 */
public final class DebugSettings
{
	private DebugSettings()
	{
	}

	public static boolean showPhysics = false;
}
