package unnamed;

/**
 * Face states seen by the strip and fan writers (ChainWriter, PathSerializer): a face is done
 * when it is outside the shape (not marked inside) or already written (red).
 */
class EdgeState
{
	private EdgeState()
	{
	}

	static boolean isDone(ListNode2 face)
	{
		return !face.marked || face.red;
	}
}
