package unnamed;

/**
 * Changes to the tessellation mesh that keep it consistent: adding a diagonal between two
 * vertices of a face, and removing an edge (merging the faces on its sides).
 */
class EdgeFlipper
{
	private EdgeFlipper()
	{
	}

	/**
	 * Adds an edge from the end of from to the start of to. When both lie on one face loop the
	 * face is split: the new edge's twin keeps from's face and the new edge gets a new face on
	 * its left; when they lie on two loops, the loops are joined into from's face. Returns the
	 * new edge.
	 */
	static HalfEdge flip(HalfEdge from, HalfEdge to)
	{
		boolean joiningLoops = false;
		HalfEdge created = makeEdge(from);
		HalfEdge createdTwin = created.twin;

		if (to.face != from.face)
		{
			// Two loops are joined into one: to's face goes away.
			joiningLoops = true;
			killFace(to.face, from.face);
		}

		splice(created, from.faceNext);
		splice(createdTwin, to);

		created.vertex = from.twin.vertex;
		createdTwin.vertex = to.vertex;
		created.face = from.face;
		createdTwin.face = from.face;

		from.face.info = createdTwin;

		if (!joiningLoops)
		{
			// The loop was cut in two: the created edge's side gets a face of its own.
			makeFace(created, from.face);
		}
		return created;
	}

	/**
	 * Removes the edge (both halves). The faces on its sides are merged; a vertex left without
	 * edges is removed too, and so is a face left without edges. Always succeeds.
	 */
	static boolean removeEdge(HalfEdge removed)
	{
		HalfEdge removedTwin = removed.twin;
		boolean joiningLoops = false;

		if (removed.face != removedTwin.face)
		{
			joiningLoops = true;
			killFace(removed.face, removedTwin.face);
		}

		if (removed.ringNext == removed)
		{
			killVertex(removed.vertex, null);
		}
		else
		{
			removedTwin.face.info = oprev(removed);
			removed.vertex.hit = removed.ringNext;
			splice(removed, oprev(removed));
			if (!joiningLoops)
			{
				// Cutting the edge split a loop in two: the removed edge's side needs a new face.
				makeFace(removed, removed.face);
			}
		}

		if (removedTwin.ringNext == removedTwin)
		{
			killVertex(removedTwin.vertex, null);
			killFace(removedTwin.face, null);
		}
		else
		{
			removed.face.info = oprev(removedTwin);
			removedTwin.vertex.hit = removedTwin.ringNext;
			splice(removedTwin, oprev(removedTwin));
		}

		killEdge(removed);
		return true;
	}

	/** The previous half edge, counter-clockwise, around e's start vertex. */
	private static HalfEdge oprev(HalfEdge e)
	{
		return e.twin.faceNext;
	}

	/**
	 * A new edge pair, alone (its own ring at both ends, one loop), put in the edge list just
	 * before after.
	 */
	private static HalfEdge makeEdge(HalfEdge after)
	{
		HalfEdge e = new HalfEdge();
		HalfEdge twin = new HalfEdge();
		// The edge list: e.next goes forward, e.twin.next goes back.
		HalfEdge before = after.twin.next;
		twin.next = before;
		before.twin.next = e;
		e.next = after;
		after.twin.next = twin;

		e.twin = twin;
		e.ringNext = e;
		e.faceNext = twin;
		twin.twin = e;
		twin.ringNext = twin;
		twin.faceNext = e;
		return e;
	}

	/**
	 * Exchanges a.ringNext and b.ringNext: joins two vertex rings into one, or splits one in
	 * two; the face loops change the opposite way.
	 */
	private static void splice(HalfEdge a, HalfEdge b)
	{
		HalfEdge aRingNext = a.ringNext;
		HalfEdge bRingNext = b.ringNext;
		aRingNext.twin.faceNext = b;
		bRingNext.twin.faceNext = a;
		a.ringNext = bRingNext;
		b.ringNext = aRingNext;
	}

	/**
	 * A new face for the loop of edge, put in the face list before after; it takes after's
	 * inside flag.
	 */
	private static void makeFace(HalfEdge edge, ListNode2 after)
	{
		ListNode2 face = new ListNode2();
		ListNode2 before = after.right;
		face.right = before;
		before.left = face;
		face.left = after;
		after.right = face;

		face.info = edge;
		face.marked = after.marked;
		face.red = false;

		HalfEdge e = edge;
		do
		{
			e.face = face;
			e = e.faceNext;
		}
		while (e != edge);
	}

	/**
	 * Takes the face out of the face list; its loop's edges get replacement as their face.
	 */
	private static void killFace(ListNode2 face, ListNode2 replacement)
	{
		HalfEdge start = face.info;
		HalfEdge e = start;
		do
		{
			e.face = replacement;
			e = e.faceNext;
		}
		while (e != start);

		face.right.left = face.left;
		face.left.right = face.right;
	}

	/**
	 * Takes the vertex out of the vertex list; the edges leaving it get replacement as their
	 * start.
	 */
	private static void killVertex(ChainNode vertex, ChainNode replacement)
	{
		HalfEdge start = vertex.hit;
		HalfEdge e = start;
		do
		{
			e.vertex = replacement;
			e = e.ringNext;
		}
		while (e != start);

		vertex.child.parent = vertex.parent;
		vertex.parent.child = vertex.child;
	}

	/**
	 * Takes the edge pair out of the edge list.
	 */
	private static void killEdge(HalfEdge removed)
	{
		HalfEdge after = removed.next;
		HalfEdge before = removed.twin.next;
		after.twin.next = before;
		before.twin.next = after;
	}
}
