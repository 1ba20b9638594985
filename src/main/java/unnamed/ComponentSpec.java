package unnamed;

/**
 * The tracker of an open challenge. It is initialized when the challenge opens and destroyed
 * when it closes; an updating tracker also follows the plane the player flies.
 */
public interface ComponentSpec {

	void initialize();

	void destroy();

	/**
	 * True when the tracker must be attached to each new plane of the player.
	 */
	boolean isUpdating();

	void attachTo(Plane plane);
}
