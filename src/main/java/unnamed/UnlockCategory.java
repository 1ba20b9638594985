package unnamed;

/**
 * Indicates the category of an unlock.
 */
public enum UnlockCategory {
    /**
     * Each constant carries the human-readable label shown for it.
     */
    PLANE("Plane"),
    PERK_RED("Red Perk"),
    PERK_GREEN("Green Perk"),
    PERK_BLUE("Blue Perk"),    
    CHALLENGE_PLANE("Plane Challenge"),
    CHALLENGE_GENERAL("General Challenge"),
	/**
	 * Placeholder category labelled "NULL".
	 */
	NULL("NULL"),
    ;

    public final String label;

    /**
     * Default constructor.
     * @param label human-readable label
     */
    private UnlockCategory(String label) {
        this.label = label;
    }

    /**
     * Returns a human-readable label for this category.
     * @return as described
     */
    public String getLabel() {
        return label;
    }
}
