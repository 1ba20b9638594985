package unnamed;

/**
 * Orders the regions of the sweep line (ChannelState, whose definition is the edge above the
 * region) at the tessellation's current event.
 */
class TriangulationOps
{
	private TriangulationOps()
	{
	}

	/**
	 * Whether the edge of first is at or below the edge of second where the sweep line is (the
	 * event). Edges ending at the event are compared by their direction instead.
	 */
	static boolean precedes(Triangulation tri, ChannelState first, ChannelState second)
	{
		ChainNode event = tri.event;
		HalfEdge e1 = first.definition;
		HalfEdge e2 = second.definition;

		if (e1.twin.vertex == event)
		{
			if (e2.twin.vertex == event)
			{
				// Both edges end at the event: the one whose other end is left decides.
				if (CurveMath.isBefore(e1.vertex, e2.vertex))
					return CurveMath.weightedCrossF(e2.twin.vertex, e1.vertex, e2.vertex) <= 0;
				return CurveMath.weightedCrossF(e1.twin.vertex, e2.vertex, e1.vertex) >= 0;
			}
			return CurveMath.weightedCrossF(e2.twin.vertex, event, e2.vertex) <= 0;
		}
		if (e2.twin.vertex == event)
			return CurveMath.weightedCrossF(e1.twin.vertex, event, e1.vertex) >= 0;

		// Neither edge ends at the event: compare their heights at the event.
		float t1 = CurveMath.tangentF(e1.twin.vertex, event, e1.vertex);
		float t2 = CurveMath.tangentF(e2.twin.vertex, event, e2.vertex);
		return t1 >= t2;
	}
}
