package unnamed;

/**
 * One in-game hint of a {@link HintContext}: shown once, the first tick its condition holds.
 */
abstract class HintBase {
	/**
	 * Whether the hint should show now.
	 */
	public abstract boolean shouldShow();

	/**
	 * Shows the hint.
	 */
	public abstract void show();
}
