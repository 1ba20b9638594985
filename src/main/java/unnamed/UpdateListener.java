/*
 * Callback given a triangulation, a half-edge and a node time.
 */
package unnamed;

interface UpdateListener {
	public void update(Triangulation triangulation, HalfEdge halfEdge, long nodeTime);
}
