package unnamed;

/**
 * A text part drawn in its own color. The returned color is the one used for drawing, so changing
 * its alpha fades the part.
 */
public interface TintedEntity {
	Color2 getTint();
}
