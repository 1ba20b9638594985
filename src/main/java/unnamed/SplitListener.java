package unnamed;

/**
 * Hears a split pane: the events of its end panels, and its divider moving.
 */
public interface SplitListener {

	/**
	 * An event from one of the end panels (for example a button press).
	 */
	void forwardEvent(GuiAction event);

	/**
	 * The divider was moved; the flag tells whether the move is still going on.
	 */
	void viewChanged(boolean adjusting);

	/**
	 * The divider's new position, in percent.
	 */
	void zoomChanged(float percent);
}
