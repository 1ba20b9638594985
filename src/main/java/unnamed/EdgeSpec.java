package unnamed;

/**
 * How a decoration image repeats along one edge of a nine-patch border: spread evenly (tiled)
 * or stepped from a start offset, at a cross offset from the edge.
 */
public class EdgeSpec {
	public boolean tiled;
	/** Offset across a vertical edge. */
	public int offset;
	/** Offset across a horizontal edge. */
	public int crossOffset;
	/** First position along a horizontal edge when not tiled. */
	public int startOffset;
	/** Distance kept from the top of a vertical edge when not tiled. */
	public int endInset;
	/** Step along a horizontal edge. */
	public int stepX;
	/** Step along a vertical edge. */
	public int stepY;

}
