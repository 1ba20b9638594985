package unnamed;

class PathSerializer implements UpdateListener
{
	public void writePath(Triangulation t, HalfEdge root, long several)
	{
		t.writeHeader(6);
		t.writeInt(root.vertex.index);
		// Writes each face vertex while following next links until an edge already marked done.
		// Each edge is marked as it is passed.
		for (t.writeInt(root.face.vertex.index); !EdgeState.isDone(root.visited); t.writeInt(root.face.vertex.index))
		{
			root.visited.done = true;
			several--;
			root = root.next;
		}

		t.close();
	}
}
