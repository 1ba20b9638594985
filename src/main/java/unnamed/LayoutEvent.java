package unnamed;

/**
 * Changes a component reports to its parents with notifyChange.
 */
public enum LayoutEvent {
	/** The component's part of interest (its selection) moved: a scroll view should show it. */
	PREFERRED_VIEWPORT
}
