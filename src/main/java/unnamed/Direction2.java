package unnamed;

/**
 * UP means increasing y; FocusableWindow treats components with larger y as lying above.
 */
public enum Direction2 {

	/**
	 * Move up.
	 */
	UP,
	
	/**
	 * Move down.
	 */
	DOWN,
	
	/**
	 * Move sideways to LEFT side of screen.
	 */
	LEFT,
	
	/**
	 * Move sideways to RIGHT side of screen.
	 */
	RIGHT,
	
	/**
	 * Move forward in tab order
	 */
	NEXT,
	
	/**
	 * Move backward in tab order
	 */
	PREVIOUS
}
