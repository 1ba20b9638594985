package unnamed;

/**
 * The tessellation mesh: circular lists of vertices (nodes, linked through parent/child), faces
 * (faces, linked through left/right) and edges (edges, linked through next; a half edge's twin
 * links back), each with a sentinel head.
 */
class RenderResources
{
	public final ChainNode nodes = new ChainNode();

	public final ListNode2 faces = new ListNode2();

	public final HalfEdge edges = new HalfEdge();

	public RenderResources()
	{
		nodes.parent = nodes;
		nodes.child = nodes;
		faces.left = faces;
		faces.right = faces;
		HalfEdge edgesTwin = new HalfEdge();
		edges.next = edges;
		edges.twin = edgesTwin;
		edgesTwin.next = edgesTwin;
		edgesTwin.twin = edges;
	}
}
