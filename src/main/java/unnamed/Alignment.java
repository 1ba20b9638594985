package unnamed;

/** An enumeration of alignment settings.
 */
public enum Alignment 
{
	/**
	 * Declaration order fixes ordinal(); reordering changes those values.
	 */
	LEFT, CENTER, RIGHT
}
