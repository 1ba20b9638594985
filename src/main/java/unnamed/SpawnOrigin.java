package unnamed;

/**
 * The view position of the player whose update is being written, as of its last update; spawn
 * decisions measure from here.
 */
public class SpawnOrigin {
	public static int x;
	public static int y;
}
