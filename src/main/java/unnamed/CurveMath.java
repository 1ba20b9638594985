/*
 * Geometry helpers for points ordered by depth, then by weight. The three-point tests measure how
 * far a middle point lies off the line through its neighbours. interpolateMonotone blends these
 * measures with blendClamped to estimate where two segments cross, and writes the result into out.
 */
package unnamed;

class CurveMath {
	private CurveMath() {
	}

	// slope estimate at p2 along depth, blended by the depth spacing of the
	// neighbouring nodes
	static float tangentF(ChainNode p1, ChainNode p2, ChainNode p3) {
		float d21 = p2.depth - p1.depth;
		float d32 = p3.depth - p2.depth;
		float dab = d21 + d32;
		// Both branches give p2's weight minus the weight of line p1–p3 at p2's depth, starting
		// from the nearer end; e.g. p1=(0,0), p2=(1,5), p3=(3,3) gives 5 + (0-3)*(1/3) = 4, and
		// the result is 0 when all three points share a depth.
		if (dab > 0)
			if (d21 < d32) {
				return (p2.weight - p1.weight)
						+ (p1.weight - p3.weight) * (d21 / dab);
			} else {
				return (p2.weight - p3.weight)
						+ (p3.weight - p1.weight) * (d32 / dab);
			}
		return 0;
	}

	// weight differences to p3 and p1, each scaled by the other side's depth spacing
	static float weightedCrossF(ChainNode p1, ChainNode p2, ChainNode p3) {
		float d21 = p2.depth - p1.depth;
		float d32 = p3.depth - p2.depth;
		float dab = d21 + d32;
		// Equals tangentF times dab, so it has the same sign without a division; the tangentF
		// example gives 2*1 + 5*2 = 12 = 4*3.
		if (dab > 0)
			return (p2.weight - p3.weight) * d21 + (p2.weight - p1.weight)
					* d32;
		return 0;
	}

	/**
	 * Same as tangentF with depth and weight swapped.
	 */
	static float tangentG(ChainNode p1, ChainNode p2, ChainNode p3) {
		float g21 = p2.weight - p1.weight;
		float g32 = p3.weight - p2.weight;
		float hab = g21 + g32;
		if (hab > 0) {
			if (g21 < g32) {
				return (p2.depth - p1.depth)
						+ (p1.depth - p3.depth) * (g21 / hab);
			} else {
				return (p2.depth - p3.depth)
						+ (p3.depth - p1.depth) * (g32 / hab);
			}
		}
		return 0;
	}

	static float weightedCrossG(ChainNode p1, ChainNode p2, ChainNode p3) {
		float g21 = p2.weight - p1.weight;
		float g32 = p3.weight - p2.weight;
		float hab = g21 + g32;
		if (hab > 0)
			return (p2.depth - p3.depth) * g21 + (p2.depth - p1.depth) * g32;
		return 0;
	}

	/**
	 * Negative weights count as 0, so the result stays between x1 and x2, at fraction a1/(a1+a2)
	 * from x1; e.g. a1=1, x1=0, a2=3, x2=8 gives 2, and two zero weights give the midpoint.
	 */
	static float blendClamped(float a1, float x1, float a2, float x2) {
		if (a1 < 0)
			a1 = 0;
		if (a2 < 0)
			a2 = 0;
		if (a1 <= a2) {
			if (a2 == 0) {
				return (x1 + x2) / 2;
			} else {
				return x1
						+ (x2 - x1) * (a1 / (a1 + a2));
			}
		} else {
			return x2
					+ (x1 - x2) * (a2 / (a1 + a2));
		}
	}

	static void interpolateMonotone(ChainNode p1, ChainNode p2, ChainNode p3,
			ChainNode p4, ChainNode out) {
		ChainNode temp = null;
		// Orders each segment's ends by isBefore, then puts the segment with the earlier start
		// first.
		if (!isBefore(p1, p2)) {
			temp = p1;
			p1 = p2;
			p2 = temp;
		}
		if (!isBefore(p3, p4)) {
			temp = p3;
			p3 = p4;
			p4 = temp;
		}
		if (!isBefore(p1, p3)) {
			temp = p1;
			p1 = p3;
			p3 = temp;
			temp = p2;
			p2 = p4;
			p4 = temp;
		}
		// When p3 comes after p2, the two depth ranges don't overlap, so the midpoint of the gap
		// is used.
		if (!isBefore(p3, p2)) {
			out.depth = (p3.depth + p2.depth) / 2;
		} else if (isBefore(p2, p4)) {
			// In the overlapping order p1, p3, p2, p4, the offsets of p3 from p1–p2 and of p2 from
			// p3–p4 weight the blend.
			float aca = tangentF(p1, p3, p2);
			float bcb = tangentF(p3, p2, p4);
			if ((aca + bcb) < 0) {
				aca = -aca;
				bcb = -bcb;
			}
			out.depth = blendClamped(aca, p3.depth, bcb, p2.depth);
		} else {
			// Otherwise p3–p4 lies within p1–p2's range, and the sides that p3 and p4 take
			// relative to p1–p2 weight the blend.
			float aca = weightedCrossF(p1, p3, p2);
			float bcb = -weightedCrossF(p1, p4, p2);
			if ((aca + bcb) < 0) {
				aca = -aca;
				bcb = -bcb;
			}
			out.depth = blendClamped(aca, p3.depth, bcb, p4.depth);
		}
		// same again, ordered by weight
		if (!isBelowByG(p1, p2)) {
			temp = p1;
			p1 = p2;
			p2 = temp;
		}
		if (!isBelowByG(p3, p4)) {
			temp = p3;
			p3 = p4;
			p4 = temp;
		}
		if (!isBelowByG(p1, p3)) {
			temp = p3;
			p3 = p1;
			p1 = temp;
			temp = p4;
			p4 = p2;
			p2 = temp;
		}
		if (!isBelowByG(p3, p2)) {
			out.weight = (p3.weight + p2.weight) / 2;
		} else if (isBelowByG(p2, p4)) {
			float aca = tangentG(p1, p3, p2);
			float bcb = tangentG(p3, p2, p4);
			if ((aca + bcb) < 0) {
				aca = -aca;
				bcb = -bcb;
			}
			out.weight = blendClamped(aca, p3.weight, bcb, p2.weight);
		} else {
			float aca = weightedCrossG(p1, p3, p2);
			float bcb = -weightedCrossG(p1, p4, p2);
			if ((aca + bcb) < 0) {
				aca = -aca;
				bcb = -bcb;
			}
			out.weight = blendClamped(aca, p3.weight, bcb, p4.weight);
		}

	}

	static boolean coincides(ChainNode p1, ChainNode p2) {
		return (p1.depth == p2.depth && p1.weight == p2.weight);
	}

	/**
	 * A tie in depth falls back to weight, and equal points count as before each other.
	 */
	static boolean isBefore(ChainNode p1, ChainNode p2) {
		return p1.depth < p2.depth
				|| (p1.depth == p2.depth && p1.weight <= p2.weight);
	}

	// ordered by weight first, ties broken by depth
	static boolean isBelowByG(ChainNode p1, ChainNode p2) {
		return p1.weight < p2.weight
				|| (p1.weight == p2.weight && p1.depth <= p2.depth);
	}

	static boolean isAscending(HalfEdge e) {
		return isBefore(e.twin.vertex, e.vertex);
	}

	static boolean isDescending(HalfEdge e) {
		return isBefore(e.vertex, e.twin.vertex);
	}

	static float manhattanDistance(ChainNode p1, ChainNode p2) {
		return Math.abs(p1.depth - p2.depth)
				+ Math.abs(p1.weight - p2.weight);
	}
}
