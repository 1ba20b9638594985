package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Minimum convex partition of a simple polygon (the Keil–Snoeyink dynamic programme). The caller
 * drives the programme (see ConvexDecomposer.triangulate): init() sets up corner types and which
 * diagonals are possible, then for each chord length the forward pass relaxes diagonals that start
 * at a reflex corner and the backward pass those that end at one. buildDecomposition(0, n - 1)
 * then recovers the chosen diagonals, and getNodes() gives the corners as a graph of polygon
 * edges and diagonals, whose faces are the convex parts. Corners are taken counter-clockwise
 * (a clockwise polygon is read backwards); corner 0 counts as reflex by convention.
 */
public class Triangulator
{
	private static final int INFINITE = Integer.MAX_VALUE;

	/**
	 * A diagonal pair kept for a cell: the corners its best partition connects to.
	 */
	private static final class Pair
	{
		final int first, second;

		Pair(int first, int second)
		{
			this.first = first;
			this.second = second;
		}
	}

	private final DoublePoint[] points;
	private final int n;
	private boolean[] convex;
	private boolean[][] visible;
	private int[][] weight;
	private LinkedList[][] pairs;

	/**
	 * Upper bound on the number of diagonals buildDecomposition recovers; set by the caller.
	 */
	public int limit;

	private final List diagonals = new ArrayList();

	public Triangulator(ElementList elements)
	{
		n = elements.size();
		points = new DoublePoint[n];
		double area = 0;
		for (int i = 0; i < n; i++)
		{
			DoublePoint a = elements.get(i), b = elements.getWrapped(i + 1);
			area += a.x * b.y - b.x * a.y;
		}
		for (int i = 0; i < n; i++)
			points[i] = area >= 0 ? elements.get(i) : elements.get(n - 1 - i);
	}

	private static boolean isConvex(DoublePoint p1, DoublePoint p2, DoublePoint p3)
	{
		return (p3.y - p1.y) * (p2.x - p1.x) - (p3.x - p1.x) * (p2.y - p1.y) > 0;
	}

	private static boolean isReflexTurn(DoublePoint p1, DoublePoint p2, DoublePoint p3)
	{
		return (p3.y - p1.y) * (p2.x - p1.x) - (p3.x - p1.x) * (p2.y - p1.y) < 0;
	}

	private static boolean inCone(DoublePoint p1, DoublePoint p2, DoublePoint p3, DoublePoint p)
	{
		if (isConvex(p1, p2, p3))
			return isConvex(p1, p2, p) && isConvex(p2, p3, p);
		return isConvex(p1, p2, p) || isConvex(p2, p3, p);
	}

	private static boolean same(DoublePoint a, DoublePoint b)
	{
		return a.x == b.x && a.y == b.y;
	}

	private static boolean intersects(DoublePoint p11, DoublePoint p12, DoublePoint p21, DoublePoint p22)
	{
		if (same(p11, p21) || same(p11, p22) || same(p12, p21) || same(p12, p22))
			return false;
		double v1x = p12.y - p11.y, v1y = p11.x - p12.x;
		double v2x = p22.y - p21.y, v2y = p21.x - p22.x;
		double dot21 = (p21.x - p11.x) * v1x + (p21.y - p11.y) * v1y;
		double dot22 = (p22.x - p11.x) * v1x + (p22.y - p11.y) * v1y;
		double dot11 = (p11.x - p21.x) * v2x + (p11.y - p21.y) * v2y;
		double dot12 = (p12.x - p21.x) * v2x + (p12.y - p21.y) * v2y;
		return !(dot11 * dot12 > 0) && !(dot21 * dot22 > 0);
	}

	/**
	 * Corner types, which diagonals lie inside the polygon, and the cells of chord length 1 and 2.
	 */
	public void init()
	{
		convex = new boolean[n];
		for (int i = 0; i < n; i++)
			convex[i] = isConvex(points[(i + n - 1) % n], points[i], points[(i + 1) % n]);
		visible = new boolean[n][n];
		weight = new int[n][n];
		pairs = new LinkedList[n][n];
		for (int i = 0; i < n - 1; i++)
		{
			for (int j = i + 1; j < n; j++)
			{
				pairs[i][j] = new LinkedList();
				visible[i][j] = true;
				weight[i][j] = j == i + 1 ? 0 : INFINITE;
				if (j == i + 1)
					continue;
				if (!inCone(points[(i + n - 1) % n], points[i], points[(i + 1) % n], points[j])
				        || !inCone(points[(j + n - 1) % n], points[j], points[(j + 1) % n], points[i]))
				{
					visible[i][j] = false;
					continue;
				}
				for (int k = 0; k < n; k++)
				{
					if (intersects(points[i], points[j], points[k], points[(k + 1) % n]))
					{
						visible[i][j] = false;
						break;
					}
				}
			}
		}
		// Set first: in a triangle (0, n - 1) is also the cell of chord length 2.
		visible[0][n - 1] = true;
		for (int i = 0; i < n - 2; i++)
		{
			int j = i + 2;
			if (visible[i][j])
			{
				weight[i][j] = 0;
				pairs[i][j].add(new Pair(i + 1, i + 1));
			}
		}
		convex[0] = false;
	}

	public boolean isReflex(int i)
	{
		return !convex[i];
	}

	/**
	 * The first reflex corner.
	 */
	public int firstIndex()
	{
		return firstIndexFrom(0);
	}

	/**
	 * The first reflex corner at or after i (n when there is none).
	 */
	public int firstIndexFrom(int i)
	{
		while (i < n && convex[i])
			i++;
		return i;
	}

	/**
	 * The next reflex corner after i.
	 */
	public int nextIndex(int i)
	{
		return firstIndexFrom(i + 1);
	}

	public boolean isValidDiagonal(int i, int j)
	{
		return visible[i][j];
	}

	/**
	 * Starts the cell of diagonal (i, j) before it is relaxed.
	 */
	public void beginDiagonal(int i, int j)
	{
		if (j - i > 2 && pairs[i][j].isEmpty())
			weight[i][j] = INFINITE;
	}

	private void update(int a, int b, int w, int i, int j)
	{
		int w2 = weight[a][b];
		if (w > w2)
			return;
		LinkedList list = pairs[a][b];
		Pair pair = new Pair(i, j);
		if (w < w2)
		{
			list.clear();
			list.addFirst(pair);
			weight[a][b] = w;
		}
		else
		{
			if (!list.isEmpty() && i <= ((Pair) list.getFirst()).first)
				return;
			while (!list.isEmpty() && ((Pair) list.getFirst()).second >= j)
				list.removeFirst();
			list.addFirst(pair);
		}
	}

	/**
	 * Relaxes cell (i, k) through corner j, for a reflex i ("type A").
	 */
	public void relaxForward(int i, int j, int k)
	{
		if (!visible[i][j])
			return;
		int top = j;
		long w = weight[i][j];
		if (k - j > 1)
		{
			if (!visible[j][k])
				return;
			w += (long) weight[j][k] + 1;
		}
		if (j - i > 1)
		{
			LinkedList list = pairs[i][j];
			Pair last = null;
			for (int idx = list.size() - 1; idx >= 0; idx--)
			{
				Pair p = (Pair) list.get(idx);
				if (!isReflexTurn(points[p.second], points[j], points[k]))
					last = p;
				else
					break;
			}
			if (last == null)
				w++;
			else if (isReflexTurn(points[k], points[i], points[last.first]))
				w++;
			else
				top = last.first;
		}
		if (w < INFINITE)
			update(i, k, (int) w, top, j);
	}

	/**
	 * Relaxes cell (i, k) through corner j, for a reflex k ("type B").
	 */
	public void relaxBackward(int i, int j, int k)
	{
		if (!visible[j][k])
			return;
		int top = j;
		long w = weight[j][k];
		if (j - i > 1)
		{
			if (!visible[i][j])
				return;
			w += (long) weight[i][j] + 1;
		}
		if (k - j > 1)
		{
			LinkedList list = pairs[j][k];
			if (!list.isEmpty() && !isReflexTurn(points[i], points[j], points[((Pair) list.getFirst()).first]))
			{
				Pair last = (Pair) list.getFirst();
				for (int idx = 0; idx < list.size(); idx++)
				{
					Pair p = (Pair) list.get(idx);
					if (!isReflexTurn(points[i], points[j], points[p.first]))
						last = p;
					else
						break;
				}
				if (isReflexTurn(points[last.second], points[k], points[i]))
					w++;
				else
					top = last.second;
			}
			else
			{
				w++;
			}
		}
		if (w < INFINITE)
			update(i, k, (int) w, j, top);
	}

	/**
	 * Recovers the diagonals of the best partition of the part between corners i and j (at most
	 * limit steps). First the kept pairs are pruned to one consistent choice, then the parts are
	 * walked: a pair whose two corners differ stands for a part continuing past it, an equal pair
	 * for a diagonal that cuts off another part. Throws when the programme found no partition.
	 */
	public void buildDecomposition(int i, int j)
	{
		diagonals.clear();
		int steps = 0;
		LinkedList todo = new LinkedList();
		todo.add(new int[] { i, j });
		while (!todo.isEmpty())
		{
			int[] d = (int[]) todo.removeFirst();
			int a = d[0], b = d[1];
			if (b - a <= 1)
				continue;
			if (limit > 0 && ++steps > limit)
				throw new IllegalStateException("decomposition does not end");
			LinkedList list = pairs[a][b];
			if (list.isEmpty())
				throw new IllegalStateException("no partition for " + a + "-" + b);
			if (!convex[a])
			{
				Pair p = (Pair) list.getLast();
				int mid = p.second;
				todo.addFirst(new int[] { mid, b });
				if (mid - a > 1)
				{
					if (p.first != p.second)
					{
						LinkedList list2 = pairs[a][mid];
						while (!list2.isEmpty() && ((Pair) list2.getLast()).first != p.first)
							list2.removeLast();
						if (list2.isEmpty())
							throw new IllegalStateException("no partition for " + a + "-" + mid);
					}
					todo.addFirst(new int[] { a, mid });
				}
			}
			else
			{
				Pair p = (Pair) list.getFirst();
				int mid = p.first;
				todo.addFirst(new int[] { a, mid });
				if (b - mid > 1)
				{
					if (p.first != p.second)
					{
						LinkedList list2 = pairs[mid][b];
						while (!list2.isEmpty() && ((Pair) list2.getFirst()).second != p.second)
							list2.removeFirst();
						if (list2.isEmpty())
							throw new IllegalStateException("no partition for " + mid + "-" + b);
					}
					todo.addFirst(new int[] { mid, b });
				}
			}
		}

		LinkedList parts = new LinkedList();
		parts.add(new int[] { i, j });
		while (!parts.isEmpty())
		{
			int[] d = (int[]) parts.removeFirst();
			if (d[1] - d[0] <= 1)
				continue;
			LinkedList inner = new LinkedList();
			inner.add(d);
			while (!inner.isEmpty())
			{
				int[] e = (int[]) inner.removeFirst();
				int a = e[0], b = e[1];
				if (b - a <= 1)
					continue;
				if (limit > 0 && ++steps > 2 * limit)
					throw new IllegalStateException("decomposition does not end");
				boolean leftReal = true, rightReal = true;
				int mid;
				if (!convex[a])
				{
					Pair p = (Pair) pairs[a][b].getLast();
					mid = p.second;
					if (p.first != p.second)
						leftReal = false;
				}
				else
				{
					Pair p = (Pair) pairs[a][b].getFirst();
					mid = p.first;
					if (p.first != p.second)
						rightReal = false;
				}
				if (leftReal)
				{
					if (mid - a > 1)
						addDiagonal(a, mid);
					parts.addLast(new int[] { a, mid });
				}
				else
				{
					inner.addLast(new int[] { a, mid });
				}
				if (rightReal)
				{
					if (b - mid > 1)
						addDiagonal(mid, b);
					parts.addLast(new int[] { mid, b });
				}
				else
				{
					inner.addLast(new int[] { mid, b });
				}
			}
		}
	}

	private void addDiagonal(int a, int b)
	{
		if (a == 0 && b == n - 1)
			return;
		for (int k = 0; k < diagonals.size(); k++)
		{
			int[] d = (int[]) diagonals.get(k);
			if (d[0] == a && d[1] == b)
				return;
		}
		diagonals.add(new int[] { a, b });
	}

	/**
	 * The corners as graph nodes, joined along the polygon's edges and the chosen diagonals.
	 */
	public List getNodes()
	{
		GraphNode[] nodes = new GraphNode[n];
		for (int i = 0; i < n; i++)
			nodes[i] = new GraphNode(i, new Vector22((float) points[i].x, (float) points[i].y));
		for (int i = 0; i < n; i++)
			nodes[i].connect(nodes[(i + 1) % n]);
		for (int k = 0; k < diagonals.size(); k++)
		{
			int[] d = (int[]) diagonals.get(k);
			nodes[d[0]].connect(nodes[d[1]]);
		}
		List result = new ArrayList(n);
		for (int i = 0; i < n; i++)
			result.add(nodes[i]);
		return result;
	}
}
