package unnamed;

/**
 * One side of an edge of the tessellation mesh (RenderResources). Every edge is a pair of half
 * edges, each other's twin, running in opposite directions.
 * <ul>
 * <li>vertex: where this half edge starts; twin.vertex is where it ends.</li>
 * <li>face: the face on its left (ListNode2; marked = inside the shape).</li>
 * <li>ringNext: the next half edge, counter-clockwise, leaving the same vertex.</li>
 * <li>faceNext: the next half edge, counter-clockwise, around the left face.</li>
 * <li>next: the next edge in the mesh's edge list (the twin's next links backwards).</li>
 * <li>weight: the winding number change when crossing the edge from right to left.</li>
 * </ul>
 */
class HalfEdge
{
	public HalfEdge next;

	public HalfEdge twin;

	public HalfEdge ringNext;

	public HalfEdge faceNext;

	public ChainNode vertex;

	public ListNode2 face;

	public int weight;
}
