package unnamed;

/**
 * An enumeration of the different policies for determining the size of a 
 * widget.
 */
public enum SizePolicy {
	/**
	 * Indicates that the widget should be the preferred size that it reports.
	 */
	PREFERRED_SIZE;
}
