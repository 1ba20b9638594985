package unnamed;

/**
 * Divides a path into triangles. After {@link #triangulate(int)}, call
 * {@link #pop()} until {@link #isEmpty()} returns true.
 */

final class PathTriangulator {
	/**
	 * @param poly
	 *            The path to triangulate
	 */
	public PathTriangulator(ElementList poly) {
		// Stack capacity equals the path's point count. push has no bound check, so a walk must
		// not push more entries than that.
		int nSides = poly.size();
		source = poly;
		stackPoints = new int[nSides];
		stackKinds = new int[nSides];
		stackTop = -1;
	}

	/**
	 * Indices of points in the stack.
	 */
	private int[] stackPoints;
	/**
	 * Types of points in the stack (indices into moveNames).
	 */
	private int[] stackKinds;
	/**
	 * Index to top of stack.
	 */
	private int stackTop;

	/**
	 * Walks the path starting at the given index and fills the stack.
	 */
	public void triangulate(int index0) {
		// Indices run from index0 upward past the path end; pointAt wraps them.
		currentPoint = source.get(index0);
		// Reset stack.
		stackTop = -1;
		int index = index0;
		// The start point is pushed as RW before the loop, and one more point is pushed per
		// iteration.
		push(index++, 2 /* RW */);
		scan: do {
			push(index++, 2 /* RW */);
			// The walk ends after one full lap, once index reaches size + index0.
			if (index >= source.size() + index0) {
				return;
			}
			LineEquation prevEdge = pointAt(index - 1).computeLine(pointAt(index));
			// The current point is not on the positive side of the last edge, so the path has
			// turned back.
			if (!prevEdge.isPositive(currentPoint)) {
				if (prevEdge.isPositive(pointAt(index - 2))) {
					retireTop();
					while (true) {
						// Retires stack entries until the top no longer lies counter-clockwise of
						// current, top, index.
						if (DoublePoint.isCounterClockwise(currentPoint, topPoint(), pointAt(index))) {
							if (DoublePoint.isClockwise(pointAt(index),
									pointAt(index + 1), currentPoint)) {
								index++;
							} else {
								if (!prevEdge.isPositive(pointAt(index + 1))) {
									pushPending();
									push(index++, 3 /* LW */);
									continue scan;
								}
								index = scanLeft(index, pointAt(index),
										pointAt(lastPoint).computeLine(pointAt(lastPoint - 1))) + 1;
							}
							prevEdge = pointAt(index - 1).computeLine(pointAt(index));
							continue;
						}
						if (!prevEdge.isPositive(topPoint())) {
							index = scanRight(index, topPoint(), prevEdge.negate());
							push(index++, 0 /* RL */);
							continue scan;
						}
						retireTop();
					}
				}
				// Scans forward using UNIT_X as the reference ray, then pushes the closing point
				// as RL.
				index = scanRight(index, topPoint(), LineEquation.UNIT_X);
				push(index++, 0 /* RL */);
			}
		} while (index < source.size() + index0);
	}

	/**
	 * Is the stack empty yet?
	 * 
	 * @return True if the stack is empty.
	 */
	public boolean isEmpty() {
		if (stackTop < 0) {
			return true;
		}
		return false;
	}

	/**
	 * Pops the index of the next stacked vertex, skipping RL and LL entries.
	 * 
	 * @return The index of the vertex
	 */
	public int pop() {
		// Kinds 0 (RL) and 1 (LL) are discarded. An RW or LW entry must lie at or below the top,
		// or stackTop drops below 0 and indexing throws.
		while (stackKinds[stackTop] == 0 || stackKinds[stackTop] == 1) {
			--stackTop;
		}
		return stackPoints[stackTop--];
	}

	private DoublePoint currentPoint;
	/**
	 * Path to triangulate.
	 */
	private ElementList source;

	// @return the point at the indicated location
	private final DoublePoint pointAt(int i) {
		return source.getWrapped(i);
	}

	// @return the point at the top of the stack
	private final DoublePoint topPoint() {
		return pointAt(stackPoints[stackTop]);
	}

	// push the move onto the stack
	private final void push(int point, int move) {
		stackPoints[++stackTop] = point;
		stackKinds[stackTop] = move;
	}

	// Scans forward from i for the edge that closes the bay on the right side
	// of the line from the current point to o.
	// @return the index before the closing edge
	// @throws RuntimeException if no such edge is found
	int scanRight(int i, DoublePoint o, final LineEquation kRay) {
		int nCount = 0;
		LineEquation rightNormalRay = currentPoint.computeLine(o);
		boolean bRightSide = false;
		while (true) {
			i++;
			// Gives up once i reaches three laps of the path, throwing with the stack dump.
			if (i >= 3 * source.size()) {
				throw new RuntimeException("ERROR: We never exited RBay "
						+ o + kRay + nCount
						+ "\n" + toString());
			}
			boolean bPrevRightSide = bRightSide;
			bRightSide = rightNormalRay.isPositive(pointAt(i));
			if (bRightSide == bPrevRightSide) {
				continue;
			}
			if (DoublePoint.isCounterClockwise(pointAt(i - 1), pointAt(i), currentPoint) != bRightSide) {
				continue;
			}
			if (!bRightSide) {
				nCount--;
				continue;
			}
			// nCount counts nested crossings; an edge can close the bay only when the count is
			// back to zero.
			if (nCount++ == 0) {
				LineEquation q_T = pointAt(i - 1).computeLine(pointAt(i));
				if (q_T.isPositive(o)
						&& !LineEquation.isNegativeOrientation(rightNormalRay, q_T, kRay)) {
					return i - 1;
				}
			}
		}
	}

	// Scans forward from i for the edge that closes the bay on the left side
	// of the line from the current point to o.
	// @return the index before the closing edge
	// @throws RuntimeException if no such edge is found
	int scanLeft(int i, DoublePoint o, final LineEquation kRay) {
		int nCount = 0;
		LineEquation leftNormalRay = currentPoint.computeLine(o);
		boolean bLeftSide = false;
		while (true) {
			i++;
			if (i >= 3 * source.size()) {
				throw new RuntimeException("ERROR: We never exited LBay "
						+ o + kRay + nCount
						+ "\n" + toString());
			}
			boolean bPrevLeftSide = bLeftSide;
			// This mirrors scanRight: it uses the negative side and clockwise turns, and the
			// counter direction is reversed.
			bLeftSide = leftNormalRay.isNegative(pointAt(i));
			if (bLeftSide == bPrevLeftSide) {
				continue;
			}
			if (DoublePoint.isClockwise(pointAt(i - 1), pointAt(i), currentPoint) != bLeftSide) {
				continue;
			}
			if (!bLeftSide) {
				nCount++;
				continue;
			}
			if (nCount-- == 0) {
				LineEquation q_T = pointAt(i - 1).computeLine(pointAt(i));
				if (q_T.isNegative(o)
						&& !LineEquation.isNegativeOrientation(leftNormalRay, q_T, kRay)) {
					return i - 1;
				}
			}
		}
	}

	/**
	 * Indexed by the kind codes 0..3 stored in stackKinds.
	 */
	final static String[] moveNames = { "RL ", "LL ", "RW ", "LW " };

	/**
	 * Returns the stack and the path as a string.
	 * 
	 * @return The state as a string
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("VP " + stackTop + ": ");
		for (int i = 0; i <= stackTop; ++i) {
			sb.append(stackPoints[i] + moveNames[stackKinds[i]]);
		}
		sb.append("\nVP:");
		for (int i = 0; i <= stackTop; ++i) {
			sb.append(pointAt(stackPoints[i]).toString());
		}
		sb.append("\nSP:");
		sb.append(source.toString());
		sb.append("\n");
		return sb.toString();
	}

	private int lastPoint;
	private int lastPrevPoint;

	// Pops the top entry into lastPoint (dropping an LW on top first) and,
	// if an RL lies beneath it, pops that into lastPrevPoint.
	private final void retireTop() {
		// Drops an LW on top first. At least two entries must remain after that.
		if (stackKinds[stackTop] == 3) {
			--stackTop;
		}
		lastPoint = stackPoints[stackTop];
		--stackTop;
		if (stackKinds[stackTop] == 0) {
			lastPrevPoint = stackPoints[stackTop];
			--stackTop;
		} else {
			// -1 marks that no RL lay beneath lastPoint; pushPending checks for it.
			lastPrevPoint = -1;
		}
	}

	// Pushes back the entries saved by retireTop: lastPrevPoint as RL (if any)
	// and lastPoint as LL.
	private final void pushPending() {
		// Restores the entries in the order retireTop removed them: RL first, then lastPoint as
		// LL.
		if (lastPrevPoint != -1) {
			push(lastPrevPoint, 0);
		}
		push(lastPoint, 1);
	}
}
