/*
 * Splits a polygon, given as points, into a list of smaller polygons, each a Vector22 array.
 * decompose runs a Triangulator over diagonals of growing length, and collectPolygons turns its
 * node graph into vertex cycles. mergeConvexParts then re-splits any concave piece by calling
 * decompose again and simplifies every piece. Any exception is logged, and the result becomes one
 * polygon made of the corners of the points' bounding Rect.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class ConvexDecomposer {

	private static final Logger log = Logger.getLogger(ConvexDecomposer.class);
	
	/**
	 * The catch covers the recursion as well, because each nested decompose has its own catch, so
	 * a failing sub-piece becomes its own bounding corners instead of failing the outer call.
	 */
	public static List decompose(Vector22[] points) {
	    ElementList elements = new ElementList(points.length);
	    try {
	        for (Vector22 point : points) {
	            elements.add(new DoublePoint(point.x, point.y));
	        }
	        Triangulator tri = triangulate(elements);
	        List result = collectPolygons(tri.getNodes());
	        mergeConvexParts(result);
	        return result;
	    } catch (Exception e) {
	        List plist = new ArrayList(points.length);
	        for (Vector22 point : points) {
	            plist.add(point);
	        }
	        log.error(new StringBuilder().append("Failed to decompose ").append(plist).toString(), e);
	        Rect bounds = new Rect(plist);
	        List fallback = new ArrayList();
	        fallback.add(bounds.getCorners());
	        return fallback;
	    }
	}

	/**
	 * Removing with i-- keeps the scan on the element that slid into slot i. Concave pieces are
	 * set aside until the scan ends, then each is simplified and decomposed again with its pieces
	 * appended. The last pass simplifies every piece, old and new, in place.
	 */
	private static void mergeConvexParts(List result) {
        List saved = new ArrayList();
	    for (int i = 0; i < result.size(); i++) {
	        Vector22[] part = (Vector22[]) result.get(i);
	        if (GeometryUtil.isConcave(part)) {
                result.remove(i--);
	            saved.add(part);
	        }
	    }

	    Iterator iter = saved.iterator();
	    while(iter.hasNext())
	    {
	        Vector22[] poly = (Vector22[]) iter.next();
	        List decomposed = decompose(GeometryUtil.simplify(0.0F, poly));
	        result.addAll(decomposed);
	    }

	    for (int i = 0; i < result.size(); i++) {
	        Vector22[] corrected = GeometryUtil.simplify(0.0F, (Vector22[]) result.get(i));
	        result.set(i, corrected);
	    }
	}

	/**
	 * For each chord length from 3 to n - 1, a forward pass tries each allowed diagonal (i, i +
	 * chord) and relaxes it through the vertices between. It uses all of them when j is reflex,
	 * otherwise the indices the triangulator yields, ending with j - 1. A backward pass starts
	 * from the low end j, skips a reflex j, and relaxes j + 1 first. limit is set to 3n before the
	 * decomposition over 0 to n - 1 is built.
	 */
	private static Triangulator triangulate(ElementList elements) {
	    int n = elements.size();
	    Triangulator tri = new Triangulator(elements);

	    tri.init();

	    for (int chord = 3; chord < n; chord++) {
	        for (int i = tri.firstIndex(); i + chord < n; i = tri.nextIndex(i)) {
	            int j = i + chord;

	            if (!tri.isValidDiagonal(i, j)) {
	                continue;
	            }

	            tri.beginDiagonal(i, j);

	            if (tri.isReflex(j)) {
	                for (int vertex = i + 1; vertex < j; vertex++) {
	                    tri.relaxForward(i, vertex, j);
	                }
	            } else {
	                for (int vertex = tri.firstIndexFrom(i + 1); vertex < j - 1; vertex = tri.nextIndex(vertex)) {
	                    tri.relaxForward(i, vertex, j);
	                }

	                tri.relaxForward(i, j - 1, j);
	            }
	        }

	        for (int i = tri.firstIndexFrom(chord); i < n; i = tri.nextIndex(i)) {
	            int j = i - chord;

	            if (tri.isReflex(j)) {
	                continue;
	            }

	            if (!tri.isValidDiagonal(j, i)) {
	                continue;
	            }

	            tri.beginDiagonal(j, i);

	            tri.relaxBackward(j, j + 1, i);

	            for (int v = tri.firstIndexFrom(j + 2); v < i; v = tri.nextIndex(v)) {
	                tri.relaxBackward(j, v, i);
	            }
	        }
	    }

	    tri.limit = 3 * n;

	    tri.buildDecomposition(0, n - 1);

	    return tri;
	}

	/**
	 * Each node with dependents seeds a cycle search, and hullKey drops a piece already found from
	 * another of its vertices. Filling the array from the end reverses the cycle's order. A node
	 * with no cycle throws, which decompose turns into the bounding-box result.
	 */
	private static List collectPolygons(List triangulated) {
	    List result = new ArrayList();
	    Set seen = new HashSet();

	    for (GraphNode gn : (List<GraphNode>) triangulated) {
	        if (!gn.hasDependents()) {
	            continue;
	        }
	        List cycle = findHullCycle(gn);
	        if (cycle == null) {
	            StringBuilder error = new StringBuilder(new StringBuilder().append("Failed to assemble convex hull for vertex ").append(gn).append("\n").toString());
	            for (GraphNode n : (List<GraphNode>) gn.getNeighbors()) {
	                error.append(new StringBuilder().append("  neighbor: ").append(n).append("\n").toString());
	            }
	            throw new RuntimeException(error.toString());
	        }
	        String key = hullKey(cycle);
	        if (seen.contains(key)) {
	            continue;
	        }
	        seen.add(key);
	        for (GraphNode vn : (List<GraphNode>) cycle) {
	            vn.release();
	        }
	        Vector22[] poly = new Vector22[cycle.size()];
	        for (int i = 0; i < poly.length; i++) {
	            poly[poly.length - 1 - i] = ((GraphNode) cycle.get(i)).getValue();
	        }
	        result.add(poly);
	    }

	    return result;
	}

	/**
	 * Joins the indices of the sorted nodes, each followed by '|', so a cycle found from any start
	 * or direction gets the same key.
	 */
	private static String hullKey(List vertices) {
	    StringBuilder key = new StringBuilder();
	    List sorted = new ArrayList(vertices);
	    Collections.sort(sorted);
	    for (GraphNode node : (List<GraphNode>) sorted) {
	        key.append(node.getIndex()).append("|");
	    }

	    return key.toString();
	}

	/**
	 * Searches breadth-first over simple paths from start. Because one extension runs before the
	 * loop and another before each check, the first paths tested have three nodes, so a single
	 * edge back to start never counts. Returns the first path whose end neighbours start, or null
	 * once no path can grow.
	 */
	private static List findHullCycle(GraphNode start) {
	    List initial = new ArrayList();
	    initial.add(Arrays.asList(new GraphNode[] { start }));
	    List current = extendPaths(initial);
	    do {
	        if (current.size() <= 0) {
	            return null;
	        }
	        current = extendPaths(current);
	        Iterator iter = current.iterator();
	        while (iter.hasNext()) {
	            List path = (List) iter.next();
	            if (((GraphNode) path.get(path.size() - 1)).getNeighbors().contains(start)) {
	                return path;
	            }
	        }
	    } while (true);
	}

	private static List extendPaths(List paths) {
	    List result = new ArrayList();
	    for (List path : (List<List>) paths) {
	        GraphNode last = (GraphNode) path.get(path.size() - 1);
	        for (GraphNode neighbor : (List<GraphNode>) last.getNeighbors()) {
	            if (neighbor.hasDependents() && !path.contains(neighbor)) {
	                List extended = new ArrayList(path);
	                extended.add(neighbor);
	                result.add(extended);
	            }
	        }
	    }
	    return result;
	}
}
