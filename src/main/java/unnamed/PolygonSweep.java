package unnamed;

/**
 * Implements the separating axis theorem for detecting collision between two convex polygons.
 */
public class PolygonSweep
{
	/**
	 * The pools below are sized from this: up to 4096 axes, and up to 2048 vertices per polygon in
	 * clipIncidentEdge.
	 */
	private static final int MAX_AXES = 1024;

	/**
	 * Exact sentinel returned by separationAlongAxis; callers compare against it with ==, so never
	 * scale or offset it.
	 */
	private static final float NO_CONTACT = 1e8f;

	/**
	 * Shared scratch storage that every call overwrites, which is why the public methods that use
	 * it are synchronized.
	 */
	private static final Vector22 vectorPool[] = new Vector22[MAX_AXES * 4];

	/**
	 * Reusable scratch matrix that computeContact overwrites on each call.
	 */
	private static final Rotation2Matrix identityMatrix = new Rotation2Matrix(0.0f);

	private static final Vector22 axisA = new Vector22();

	private static final Vector22 axisB = new Vector22();

	private static final float separations[] = new float[MAX_AXES * 4];

	/**
	 * Output slots of projectInterval; read them right after each call, before projecting again.
	 */
	private static float projMin;

	private static float projMax;

	private static final float distances[] = new float[MAX_AXES * 2];

	/**
	 * Each holds at most two points from clipIncidentEdge, and clipPolygons may swap them in
	 * place.
	 */
	private static final Vector22 candidatesA[] = new Vector22[4];

	private static final Vector22 candidatesB[] = new Vector22[4];

	static
	{
		for (int i = 0; i < vectorPool.length; ++i)
		{
			vectorPool[i] = new Vector22();
		}
	}

	/**
	 * Determines the normal and penetration depth of two polygons, if they are contacting.
	 * @param vertsA The local space vertices of polygon A
	 * @param centroidA The local space centroid of polygon A
	 * @param offsetA The offset from centroid A to the origin of polygon A's local space
	 * @param transformA The world space transform of polygon A
	 * @param vertsB The local space vertices of polygon B
	 * @param centroidB The local space centroid of polygon B
	 * @param offsetB The offset from centroid B to the origin of polygon B's local space
	 * @param transformB The world space transform of polygon B
	 * @param maxDistance The maximum distance to compute a contact between the polygons
	 * @return The contact between polygon A and polygon B, if any
	 */
	public synchronized static Contact computeContact(Vector22 vertsA[], Vector22 centroidA, Vector22 offsetA, Rotation2Matrix transformA,
				Vector22 vertsB[], Vector22 centroidB, Vector22 offsetB, Rotation2Matrix transformB, float maxDistance)
	{
		// Returns early only when both inputs have fewer than two vertices; a single point against
		// a polygon still goes on.
		if (vertsA.length < 2 && vertsB.length < 2)
		{
			return null;
		}

		// Compute the transformation of A relative to B
		identityMatrix.copyFrom(transformA);
		identityMatrix.multiply(transformB);
		// This aliases the static scratch matrix, so it is only valid until the next call.
		Rotation2Matrix dirTransform = identityMatrix;

		// Compute the centroid-to-centroid and origin-to-origin directions of A relative to B
		axisA.set(centroidA.x - centroidB.x, centroidA.y - centroidB.y);
		// Both directions are taken into B's frame and alias the static axisA and axisB.
		axisA.transform(transformB);
		Vector22 originDirA = axisA;
		axisB.set(offsetA.x - offsetB.x, offsetA.y - offsetB.y);
		axisB.transform(transformB);
		Vector22 originDirB = axisB;

		int numAxes = 0;

		// Possibly add origin-to-origin to separating axes
		if (originDirB.dot(originDirB) > 1e-5f)
		{
			Vector22 originNormal = vectorPool[numAxes];
			originNormal.x = -originDirB.y;
			originNormal.y = originDirB.x;
			// The axis is perpendicular to the displacement passed as B, so denom is zero there:
			// e.g. (3,4) gives (-4,3), and the dot product is -12+12=0. A gap along this axis
			// therefore always ends the test.
			separations[numAxes] = separationAlongAxis(vertsA, vertsB, originNormal, originDirA, originDirB, dirTransform, maxDistance);
			if (separations[numAxes] == NO_CONTACT)
			{
				return null;
			}
			numAxes++;
		}

		// Add normals of polygon A to the separating axes
		if (vertsA.length > 1)
		{
			// i trails iter by one and starts at the last vertex, so the closing edge (last,
			// first) is included and n edges give n axes.
			for (int i = vertsA.length - 1, iter = 0; iter < vertsA.length; i = iter++)
			{
				Vector22 vert1 = vertsA[i];
				Vector22 vert2 = vertsA[iter];

				// Compute outward normal for edge
				Vector22 normal = vectorPool[numAxes];
				// The normal is not normalized; its length equals the edge length. For example,
				// edge (0,0)->(1,0) gives (0,1).
				normal.x = vert1.y - vert2.y;
				normal.y = vert2.x - vert1.x;
				// Only A's normals are rotated; B's normals below are used as given.
				normal.rotate(dirTransform);

				// Compute separation along this direction
				separations[numAxes] = separationAlongAxis(vertsA, vertsB, normal, originDirA, originDirB, dirTransform, maxDistance);
				if (separations[numAxes] == NO_CONTACT)
				{
					return null;
				}
				numAxes++;
			}
		}

		// Add normals of polygon B to the separating axes
		if (vertsB.length > 1)
		{
			for (int i = vertsB.length - 1, iter = 0; iter < vertsB.length; i = iter++)
			{
				Vector22 vert1 = vertsB[i];
				Vector22 vert2 = vertsB[iter];

				// Compute outward normal for edge
				Vector22 normal = vectorPool[numAxes];
				normal.x = vert1.y - vert2.y;
				normal.y = vert2.x - vert1.x;

				// Compute separation along this direction
				separations[numAxes] = separationAlongAxis(vertsA, vertsB, normal, originDirA, originDirB, dirTransform, maxDistance);
				if (separations[numAxes] == NO_CONTACT)
				{
					return null;
				}
				numAxes++;
			}
		}

		// Add edge normal of polygon A
		if (vertsA.length == 2)
		{
			// Compute edge normal, face normal, and separation along edge normal
			Vector22 axisNormal = vectorPool[numAxes];
			axisNormal.x = vertsA[1].x - vertsA[0].x;
			axisNormal.y = vertsA[1].y - vertsA[0].y;
			axisNormal.rotate(dirTransform);
			separations[numAxes] = separationAlongAxis(vertsA, vertsB, axisNormal, originDirA, originDirB, dirTransform, maxDistance);
			if (separations[numAxes] == NO_CONTACT)
			{
				return null;
			}
			numAxes++;
		}

		// Add edge normal of polygon B
		if (vertsB.length == 2)
		{
			// Compute edge normal, face normal, and separation along edge normal
			Vector22 normal = vectorPool[numAxes];
			normal.x = vertsB[1].x - vertsB[0].x;
			normal.y = vertsB[1].y - vertsB[0].y;
			separations[numAxes] = separationAlongAxis(vertsA, vertsB, normal, originDirA, originDirB, dirTransform, maxDistance);
			if (separations[numAxes] == NO_CONTACT)
			{
				return null;
			}
			numAxes++;
		}

		// Find the separating axis with the greatest separation
		Contact contact = bestContact(vectorPool, separations, numAxes);
		if (contact != null)
		{
			// Transform contact to world space
			Vector22 normal = contact.normal;
			// contact.normal is a copy made in bestContact, so changing it in place leaves the
			// pool intact.
			normal.rotate(transformB);
			Vector22 centroid = centroid(vertsA);
			centroid.rotate(transformA);
			centroid.add(centroidA);
			Vector22 relCentroid = centroid(vertsB);
			relCentroid.rotate(transformB);
			relCentroid.add(centroidB);
			centroid.subtract(relCentroid);
			// Afterwards normal.dot(centroid) is never negative: the normal points from B to A.
			if (normal.dot(centroid) < 0.0f)
			{
				normal.negate();
			}
		}
		return contact;
	}

	/**
	 * Gets the centroid of a convex polygon.
	 * @param verts The vertices of the polygon
	 * @return The centroid
	 */
	private static Vector22 centroid(Vector22 verts[])
	{
		// This is the mean of the vertices, not the area centroid. For example, (0,0),(2,0),(2,2)
		// gives (4/3, 2/3). An empty array gives NaN.
		float sumX = 0.0f;
		float sumY = 0.0f;
		for (int i = 0, n = verts.length; i < n; ++i)
		{
			Vector22 vert = verts[i];
			sumX += vert.x;
			sumY += vert.y;
		}
		return new Vector22(sumX / verts.length, sumY / verts.length);
	}

	/**
	 * Gets the minimum and maxiumum values of the dot products between the vertices of a convex polygon and a vector.
	 * @param verts The vertices of the polygon
	 * @param axis The vector
	 */
	private static void projectInterval(Vector22 verts[], Vector22 axis)
	{
		// Needs at least one vertex. Seeding min and max with the first value makes the else-if
		// safe.
		projMin = verts[0].dot(axis);
		projMax = projMin;
		for (int i = 1; i < verts.length; ++i)
		{
			float dot = verts[i].dot(axis);
			if (dot < projMin)
			{
				projMin = dot;
			}
			else if (dot > projMax)
			{
				projMax = dot;
			}
		}
	}

	/**
	 * Computes the separation of two polygons along an axis. If the polygons overlap along the axis, the largest (non-positive)
	 * separation is returned. If they are separated, the time along the relative displacement until they touch is returned.
	 * @param vertsA The vertices of polygon A
	 * @param vertsB The vertices of polygon B
	 * @param axis The separating axis
	 * @param A The relative position of polygon A to polygon B
	 * @param B The relative displacement of polygon A to polygon B
	 * @param t The transformation of polygon A relative to polygon B
	 * @param maxDistance The maximum distance to compute contact
	 * @return The separation or time of contact, or NO_CONTACT if the polygons do not touch within maxDistance
	 */
	private static float separationAlongAxis(Vector22 vertsA[], Vector22 vertsB[], Vector22 axis, Vector22 A, Vector22 B, Rotation2Matrix t, float maxDistance)
	{
		// Transform the normal of the separating axis relative to A
		float ax = axis.x;
		float ay = axis.y;
		// The axis is changed only while A is projected and is restored at line 255; it is the
		// caller's pool vector.
		axis.transform(t);

		// Compute vertex projections for A and compute separation of A from B
		projectInterval(vertsA, axis);
		float minA = projMin;
		float maxA = projMax;
		axis.x = ax;
		axis.y = ay;

		// Compute vertex projections for B and compute separation of B from A
		projectInterval(vertsB, axis);
		float minB = projMin;
		float maxB = projMax;

		// Offset the interval of A by the relative position and compute the separations
		float dist = A.dot(axis);
		minA += dist;
		maxA += dist;
		// A positive value means a gap. For example, A [5,7] and B [0,3] give sepA=2 and sepB=-7.
		float sepA = minA - maxB;
		float sepB = minB - maxA;

		// If polygons are separated, cast a ray to see how long until the polygons collide
		if (sepA > 0.0f || sepB > 0.0f)
		{
			// Compute ray factor along axis from B to A
			float denom = B.dot(axis);
			// If the displacement is perpendicular to the axis, the gap never closes.
			if (Math.abs(denom) < 1e-7f)
			{
				return NO_CONTACT;
			}

			// Compute time in [0 + maxDistance] on collision ray
			float t1 = -sepA / denom;
			float t2 = sepB / denom;

			// Calculate ray time of contact
			if (t1 > t2)
			{
				float swap = t1;
				t1 = t2;
				t2 = swap;
			}
			float time = (t1 > 0.0f) ? t1 : t2;

			// Check if ray hits the polygon
			return (time < 0.0f || time > maxDistance) ? NO_CONTACT : time;
		}
		// In the overlap case the result is zero or negative and is still scaled by the axis
		// length.
		return Math.max(sepA, sepB);
	}

	/**
	 * Determines the best contact between a list of separating axes.
	 * @param vectorPool The list of separating axes
	 * @param separations The separation along each axis
	 * @param numAxes The number of separating axes
	 */
	private static Contact bestContact(Vector22 vectorPool[], float separations[], int numAxes)
	{
		// The first pass takes the largest positive time of contact unchanged, because times do
		// not depend on axis length.
		int separateAxis = -1;
		float bestSeparation = 0.0f;
		for (int i = 0; i < numAxes; ++i)
		{
			if (separations[i] > bestSeparation)
			{
				separateAxis = i;
				bestSeparation = separations[i];
			}
		}
		if (separateAxis == -1)
		{
			// If every value is zero or less, the overlaps are divided by axis length before
			// comparing. The == -1 test makes sure the first axis is taken even though the start
			// value is 0.
			for (int i = 0; i < numAxes; ++i)
			{
				float axisLength = vectorPool[i].length();
				separations[i] /= axisLength;
				if (separations[i] > bestSeparation || separateAxis == -1)
				{
					separateAxis = i;
					bestSeparation = separations[i];
				}
			}
		}
		// Copied because the pool vector is overwritten on the next call. The normal keeps its
		// edge length.
		Vector22 result = vectorPool[separateAxis].copy();
		Contact contact = new Contact(result, bestSeparation);
		return contact;
	}

	/**
	 * Computes the clipped closest point of a query point to a finite line segment.
	 * @param pos The query point
	 * @param p0 The first endpoint of the clipping segment
	 * @param p1 The second endpoint of the clipping segment
	 * @return The closest point
	 */
	private static Vector22 closestPointOnSegment(Vector22 pos, Vector22 p0, Vector22 p1)
	{
		float dx = pos.x - p0.x;
		float dy = pos.y - p0.y;
		float rx = p1.x - p0.x;
		float ry = p1.y - p0.y;
		// p0 and p1 must differ, otherwise this is 0/0. For example, pos (3,1) on (0,0)-(2,0)
		// gives alpha 6/4=1.5, clamped to 1, so the result is (2,0).
		float alpha = (dx * rx + dy * ry) / (rx * rx + ry * ry);
		alpha = MathUtil.clamp(alpha, 0.0f, 1.0f);
		return new Vector22(p0.x + alpha * rx, p0.y + alpha * ry);
	}

	/**
	 * Gets a vertex in world space of a polygon offset along an axis.
	 * @param vert The vertex
	 * @param position The center of the polygon
	 * @param offset The axis to offset by
	 * @param transform The transformation from local to world space of the polygon
	 * @param amount The amount to offset by
	 * @return The offset world space vertex
	 */
	private static Vector22 offsetPoint(Vector22 vert, Vector22 position, Vector22 offset, Rotation2Matrix transform, float amount)
	{
		Vector22 result = vert.copyTransformed(transform);
		result.add(position);
		// Zero or negative amounts leave the point unshifted; the result is always a new vector.
		if (amount > 0.0f)
		{
			result.x += offset.x * amount;
			result.y += offset.y * amount;
		}
		return result;
	}

	/**
	 * Gets the endpoints of the first incident edge of a polygon relative to another polygon.
	 * @param normal The reference axis of the other polygon relative to this polygon
	 * @param amount The offset amount
	 * @param verts The vertices of this polygon
	 * @param position The position of this polygon
	 * @param offset The offset direction to offset along
	 * @param transform The transformation matrix of this polygon
	 * @param results An array of result vertices
	 * @return The number of vertices in the results array
	 */
	private static int clipIncidentEdge(Vector22 normal, float amount, Vector22 verts[], Vector22 position, Vector22 offset, Rotation2Matrix transform,
				Vector22 results[])
	{
		Vector22 localNormal = normal.copyTransformedInverse(transform);

		// Compute the distance of each vertex along the normal and the smallest one
		distances[0] = verts[0].dot(localNormal);
		float minDistance = distances[0];
		for (int i = 1; i < verts.length; ++i)
		{
			distances[i] = verts[i].dot(localNormal);
			if (distances[i] < minDistance)
			{
				minDistance = distances[i];
			}
		}

		// List vertices that are behind the reference edge as candidate points
		int numVerts = 0;
		for (int i = 0; i < verts.length; ++i)
		{
			// Vertices within 0.1 of the deepest distance count as ties. Only the first two in
			// array order are kept.
			if (distances[i] <= minDistance + 0.1f)
			{
				results[numVerts] = offsetPoint(verts[i], position, offset, transform, amount);
				numVerts++;
				if (numVerts == 2)
				{
					return numVerts;
				}
			}
		}
		return numVerts;
	}

	/**
	 * Clips the incident edges of two polygons against each other.
	 * @param normal The normal axis of the reference edge
	 * @param vertsA The vertices of polygon A
	 * @param numVertsA The number of vertices in polygon A
	 * @param vertsB The vertices of polygon B
	 * @param numVertsB The number of vertices in polygon B
	 * @param contactsA A list of result contact points in polygon A
	 * @param contactsB A list of result contact points in polygon B
	 * @return The number of contact points
	 */
	private static int clipPolygons(Vector22 normal, Vector22 vertsA[], int numVertsA, Vector22 vertsB[], int numVertsB, Vector22 contactsA[],
				Vector22 contactsB[])
	{
		int numContacts = 0;
		if (numVertsA == 0 || numVertsB == 0)
		{
			return numContacts;
		}
		// Two single points pair directly into one contact.
		if (numVertsA == 1 && numVertsB == 1)
		{
			contactsA[numContacts] = vertsA[0];
			contactsB[numContacts] = vertsB[0];
			numContacts++;
			return numContacts;
		}

		// Compute the axis along the contact edge
		Vector22 perpendicular = normal.perpendicular();

		// Project the vertices along the axis, ordering each edge's endpoints from min to max
		float minA = vertsA[0].dot(perpendicular);
		float maxA = minA;
		float minB = vertsB[0].dot(perpendicular);
		float maxB = minB;
		// Sorts each edge so that index 0 projects lowest; this reorders the caller's array.
		if (numVertsA == 2)
		{
			maxA = vertsA[1].dot(perpendicular);
			if (maxA < minA)
			{
				float dist = maxA;
				maxA = minA;
				minA = dist;
				Vector22 vert = vertsA[0];
				vertsA[0] = vertsA[1];
				vertsA[1] = vert;
			}
		}
		if (numVertsB == 2)
		{
			maxB = vertsB[1].dot(perpendicular);
			if (maxB < minB)
			{
				float dist = maxB;
				maxB = minB;
				minB = dist;
				Vector22 vert = vertsB[0];
				vertsB[0] = vertsB[1];
				vertsB[1] = vert;
			}
		}

		// Return if both points do not overlap (they should overlap if they are contacting)
		if (minA > maxB || minB > maxA)
		{
			return numContacts;
		}

		// Clip the contact along the separating axis
		if (minA > minB || minA == minB && numVertsA == 1)
		{
			contactsA[numContacts] = vertsA[0];
			contactsB[numContacts] = closestPointOnSegment(vertsA[0], vertsB[0], vertsB[1]);
			numContacts++;
		}
		else
		{
			contactsA[numContacts] = closestPointOnSegment(vertsB[0], vertsA[0], vertsA[1]);
			contactsB[numContacts] = vertsB[0];
			numContacts++;
		}
		// A second contact is made only when both inputs are real spans; the edge that ends first
		// gives its endpoint.
		if (maxA != minA && maxB != minB)
		{
			if (maxA < maxB)
			{
				contactsA[numContacts] = vertsA[1];
				contactsB[numContacts] = closestPointOnSegment(vertsA[1], vertsB[0], vertsB[1]);
				numContacts++;
			}
			else
			{
				contactsA[numContacts] = closestPointOnSegment(vertsB[1], vertsA[0], vertsA[1]);
				contactsB[numContacts] = vertsB[1];
				numContacts++;
			}
		}
		return numContacts;
	}

	/**
	 * Approximates the collision manifold between two polygons.
	 * @param vertsA The vertices of polygon A, in local space
	 * @param centroidA The position of the centroid of polygon A
	 * @param offsetA The offset of polygon A's local space from the world origin
	 * @param transformA The transformation of polygon A
	 * @param vertsB The vertices of polygon B
	 * @param centroidB The local space centroid of polygon B
	 * @param offsetB The offset of polygon B's local space from the world origin
	 * @param transformB The transformation of polygon B
	 * @param contact The contact between polygon A and polygon B
	 * @param contactsA Filled with points of collision in polygon A
	 * @param contactsB Filled with points of collision in polygon B
	 * @return The number of contact points
	 */
	public synchronized static int clipManifold(Vector22 vertsA[], Vector22 centroidA, Vector22 offsetA, Rotation2Matrix transformA,
				Vector22 vertsB[], Vector22 centroidB, Vector22 offsetB, Rotation2Matrix transformB, Contact contact, Vector22 contactsA[],
				Vector22 contactsB[])
	{
		Vector22 axis = contact.normal;
		float overlap = contact.separation;

		// Clip the incident edge of each polygon against the other polygon to determine the contact points
		int numContactsA = clipIncidentEdge(axis, overlap, vertsA, centroidA, offsetA, transformA, candidatesA);
		// B uses the negated axis so that each side picks the vertices deepest toward the other.
		int numContactsB = clipIncidentEdge(axis.negated(), overlap, vertsB, centroidB, offsetB, transformB, candidatesB);
		return clipPolygons(axis, candidatesA, numContactsA, candidatesB, numContactsB, contactsA, contactsB);
	}

	/**
	 * Casts a segment against a convex polygon.
	 * @return The entry normal and time of the segment, or null if it misses the polygon
	 */
	public static Contact castRay(Vector22 vertsA[], Vector22 centroidA, Rotation2Matrix transformA, Vector22 start, Vector22 end, float tMin, float tMax)
	{
		// Unlike the methods above, this touches no static scratch state, so it is not
		// synchronized.
		if (vertsA.length < 2)
		{
			return null;
		}
		Vector22 result = null;
		float dx = start.x - centroidA.x;
		float dy = start.y - centroidA.y;
		float vdx = end.x - start.x;
		float vdy = end.y - start.y;
		// Start and direction are mapped with the opposite index pairing from line 608. The
		// direction is end-start and not normalized, so t runs 0..1 over the segment.
		float x1 = dx * transformA.m00 + dy * transformA.m10;
		float y1 = dx * transformA.m01 + dy * transformA.m11;
		float nx = vdx * transformA.m00 + vdy * transformA.m10;
		float ny = vdx * transformA.m01 + vdy * transformA.m11;
		for (int i1 = vertsA.length - 1, i2 = 0; i2 < vertsA.length; i1 = i2++)
		{
			Vector22 v1 = vertsA[i1];
			Vector22 v2 = vertsA[i2];

			// Compute the outward normal of the edge
			float nx2 = v2.y - v1.y;
			// Edge (0,0)->(1,0) gives (0,-1).
			float ny2 = -(v2.x - v1.x);

			// Compute the distance along the signed normal to the point
			float a = (v1.x - x1) * nx2 + (v1.y - y1) * ny2;
			float b = nx * nx2 + ny * ny2;
			float t;

			// Check for the separating axis
			if (Math.abs(b) < 1e-8f)
			{
				if (a < 0.0f)
				{
					return null;
				}
				continue;
			}
			t = a / b;
			// b < 0 raises the entry bound; otherwise the exit bound is lowered. An empty interval
			// is a miss.
			if (b < 0.0f)
			{
				if (t > tMax)
				{
					return null;
				}
				if (t > tMin)
				{
					tMin = t;
					float length = MathUtil.sqrt(nx2 * nx2 + ny2 * ny2);
					// A zero-length edge is left unnormalized to avoid dividing by zero.
					if (length != 0.0f)
					{
						nx2 /= length;
						ny2 /= length;
					}
					if (result == null)
					{
						result = new Vector22();
					}
					result.set(nx2 * transformA.m00 + ny2 * transformA.m01, nx2 * transformA.m10 + ny2 * transformA.m11);
				}
			}
			else if (t < tMin)
			{
				return null;
			}
			else if (t < tMax)
			{
				tMax = t;
			}
		}
		// The normal stays null when no entering edge moved tMin.
		return new Contact(result, tMin);
	}
}
