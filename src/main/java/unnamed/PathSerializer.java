/*
 * Writes a tagged list of vertex indices by walking a half-edge ring until its face is done,
 * marking each face red.
 */
package unnamed;

class PathSerializer implements UpdateListener
{
	public void update(Triangulation t, HalfEdge root, long several)
	{
		t.writeTag(6);
		t.writeIndex(root.vertex.data);
		for (t.writeIndex(root.twin.vertex.data); !EdgeState.isDone(root.face); t.writeIndex(root.twin.vertex.data))
		{
			root.face.red = true;
			several--;
			root = root.ringNext;
		}

		t.finish();
	}
}
