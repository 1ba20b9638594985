package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/**
 * Angle and vector maths as the planes, bases and physics bodies use them (angles in degrees).
 */
public class VectorMathTest
{
	private static final float EPS = 1e-4f;

	@Test
	public void headingsWrapIntoMinusToPlus180()
	{
		// Plane turns: heading = wrap(heading + turn, -180, 180)
		assertEquals(-179f, MathUtil.wrap(179f + 2f, -180f, 180f), EPS);
		assertEquals(179f, MathUtil.wrap(-179f - 2f, -180f, 180f), EPS);
		assertEquals(-180f, MathUtil.wrap(180f, -180f, 180f), EPS);
		assertEquals(-180f, MathUtil.wrap(-540f, -180f, 180f), EPS);
		// Plane.findPoseIndex: the nearest pose by the shorter way round
		assertEquals(20f, Math.abs(MathUtil.wrap(170f - -170f, -180f, 180f)), EPS);
		// the map is continuous side to side: x wraps into [left, right)
		assertEquals(95f, MathUtil.wrap(-5f, 0f, 100f), EPS);
	}

	@Test
	public void integerWrapKeepsBothEnds()
	{
		// Plane's veteran bars: levels 1-3, 4-6, 7-9 each show 1, 2, 3 bars
		int[] bars = new int[9];
		for (int level = 1; level <= 9; level++)
			bars[level - 1] = MathUtil.wrapInt(level, 1, 3);
		assertEquals("[1, 2, 3, 1, 2, 3, 1, 2, 3]", java.util.Arrays.toString(bars));
		// MessageDispatcher3.nextHeader walks the whole negative byte range -128..-1
		assertEquals(-1, MathUtil.wrap(-2 + 1, -128, -1));
		assertEquals(-128, MathUtil.wrap(-1 + 1, -128, -1));
	}

	@Test
	public void edgeDirectionNormalAndRotationAsBaseTargetUsesThem()
	{
		Vector22 start = new Vector22(-50, 25);
		Vector22 end = new Vector22(-50, -15);
		// BaseTarget: unit direction along the edge, and that direction turned 90 degrees
		Vector22 along = end.minus(start);
		along.normalize();
		Vector22 across = along.copy().rotate(90);
		assertEquals(-50f, start.x, 0f); // minus leaves its operands alone
		assertEquals(25f, start.y, 0f);
		assertEquals(0f, along.x, EPS);
		assertEquals(-1f, along.y, EPS);
		assertEquals(1f, across.x, EPS); // counter-clockwise
		assertEquals(0f, across.y, EPS);
		assertEquals(-90f, MathUtil.angleOf(along), EPS); // Plane levels against angleOf(edge)
		assertEquals(0f, along.dot(across), EPS);

		// a zero-length edge stays zero instead of turning into NaN
		Vector22 zero = new Vector22().normalize();
		assertEquals(0f, zero.length(), 0f);

		// a unit vector at a heading, and the body matrix taking local points to world and back
		Vector22 heading = new Vector22(30f);
		assertEquals(30f, MathUtil.angleOf(heading), EPS);
		Rotation2Matrix m = new Rotation2Matrix(30f);
		Vector22 local = new Vector22(3, 4);
		Vector22 world = local.copyTransformed(m);
		assertEquals(30f + MathUtil.angleOf(local), MathUtil.angleOf(world), EPS);
		assertEquals(5f, world.length(), EPS);
		Vector22 back = world.copyTransformedInverse(m);
		assertEquals(3f, back.x, EPS);
		assertEquals(4f, back.y, EPS);
	}

	@Test
	public void aTriangleDecomposesIntoItself()
	{
		// Poly > Optimize (OptimizePolygonDialog.updateTolerance) on a clockwise triangle
		Vector22[] triangle = Vector22.of(-149.2f, 7.8f, 133.6f, 78.5f, 98.3f, -98.3f);
		List parts = ConvexDecomposer.decompose(triangle);
		assertEquals(1, parts.size());
		assertEquals(3, ((Vector22[]) parts.get(0)).length);
	}
}
