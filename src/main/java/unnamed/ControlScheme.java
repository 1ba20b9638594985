package unnamed;

/**
 * A menu driven by the flying controls: its window moves the focus with the direction bindings
 * and presses buttons with the fire bindings, and refreshes its content each time it is shown.
 */
public abstract class ControlScheme {
	final ControlSettings bindings;

	protected ControlScheme(ControlSettings bindings) {
		this.bindings = bindings;
	}

	/** Rebuilds the menu's content. */
	public abstract void refresh();
}
