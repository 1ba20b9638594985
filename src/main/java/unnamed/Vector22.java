package unnamed;

import java.awt.Point;

/**
 * Mutable 2D vector of floats. Methods that change the vector return it, so calls can be chained;
 * minus, scaled, times, negated, perpendicular and the copy methods leave it unchanged and return a
 * new vector. Angles are in degrees.
 */
public class Vector22
{
	public float x;
	public float y;

	public static final ConfigSerializer2 SERIALIZER = new ConfigSerializer2()
	{
		public String getName()
		{
			return "Vector";
		}

		public Object read(XmlAttributeReader reader)
		{
			return new Vector22(reader.getFloat("x").floatValue(), reader.getFloat("y").floatValue());
		}

		public void write(Object value, XmlWriter writer)
		{
			Vector22 v = (Vector22) value;
			writer.put("x", v.x);
			writer.put("y", v.y);
		}
	};

	public Vector22()
	{
	}

	public Vector22(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public Vector22(Vector22 other)
	{
		this(other.x, other.y);
	}

	public Vector22(Point p)
	{
		this(p.x, p.y);
	}

	/**
	 * The unit vector pointing at the given angle: 0 gives (1, 0), 90 gives (0, 1).
	 */
	public Vector22(float degrees)
	{
		this(MathUtil.cos(degrees), MathUtil.sin(degrees));
	}

	/**
	 * Builds points from coordinate pairs: of(1, 2, 3, 4) gives (1, 2) and (3, 4).
	 */
	public static Vector22[] of(float... coords)
	{
		Vector22[] points = new Vector22[coords.length / 2];
		for (int i = 0; i < points.length; i++)
			points[i] = new Vector22(coords[2 * i], coords[2 * i + 1]);
		return points;
	}

	public Vector22 set(float x, float y)
	{
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector22 set(Vector22 other)
	{
		return set(other.x, other.y);
	}

	public Vector22 setXY(float x, float y)
	{
		return set(x, y);
	}

	public Vector22 copyFrom(Vector22 other)
	{
		return set(other.x, other.y);
	}

	public Vector22 zero()
	{
		return set(0, 0);
	}

	public Vector22 copy()
	{
		return new Vector22(x, y);
	}

	public Vector22 add(Vector22 other)
	{
		x += other.x;
		y += other.y;
		return this;
	}

	public Vector22 add(float dx, float dy)
	{
		x += dx;
		y += dy;
		return this;
	}

	public Vector22 subtract(Vector22 other)
	{
		x -= other.x;
		y -= other.y;
		return this;
	}

	/**
	 * this - other as a new vector.
	 */
	public Vector22 minus(Vector22 other)
	{
		return new Vector22(x - other.x, y - other.y);
	}

	public Vector22 scale(float factor)
	{
		x *= factor;
		y *= factor;
		return this;
	}

	public Vector22 multiply(float factor)
	{
		return scale(factor);
	}

	public Vector22 scaled(float factor)
	{
		return new Vector22(x * factor, y * factor);
	}

	public Vector22 times(float factor)
	{
		return scaled(factor);
	}

	public Vector22 negate()
	{
		x = -x;
		y = -y;
		return this;
	}

	public Vector22 negated()
	{
		return new Vector22(-x, -y);
	}

	/**
	 * The vector turned 90 degrees counter-clockwise, as a new vector: (1, 0) gives (0, 1).
	 */
	public Vector22 perpendicular()
	{
		return new Vector22(-y, x);
	}

	public float dot(Vector22 other)
	{
		return x * other.x + y * other.y;
	}

	public float lengthSquared()
	{
		return x * x + y * y;
	}

	public float length()
	{
		return (float) Math.sqrt(lengthSquared());
	}

	public float distanceSquaredTo(Vector22 other)
	{
		float dx = other.x - x;
		float dy = other.y - y;
		return dx * dx + dy * dy;
	}

	/**
	 * Same as distanceSquaredTo.
	 */
	public float distanceSquared(Vector22 other)
	{
		return distanceSquaredTo(other);
	}

	/**
	 * Same as distanceSquaredTo.
	 */
	public float distanceSq(Vector22 other)
	{
		return distanceSquaredTo(other);
	}

	public float distanceTo(Vector22 other)
	{
		return (float) Math.sqrt(distanceSquaredTo(other));
	}

	/**
	 * The direction from this point to other, in radians.
	 */
	public float angleTo(Vector22 other)
	{
		return (float) Math.atan2(other.y - y, other.x - x);
	}

	/**
	 * Scales to length 1; a zero vector stays zero.
	 */
	public Vector22 normalize()
	{
		float length = length();
		if (length != 0)
			scale(1 / length);
		return this;
	}

	/**
	 * Turns counter-clockwise by the given angle.
	 */
	public Vector22 rotate(float degrees)
	{
		float cos = MathUtil.cos(degrees);
		float sin = MathUtil.sin(degrees);
		return set(cos * x - sin * y, sin * x + cos * y);
	}

	/**
	 * Applies the matrix: from a body's local frame to the frame the matrix is given in.
	 */
	public Vector22 rotate(Rotation2Matrix m)
	{
		return set(m.m00 * x + m.m01 * y, m.m10 * x + m.m11 * y);
	}

	public Vector22 multiply(Rotation2Matrix m)
	{
		return rotate(m);
	}

	/**
	 * Applies the inverse (transpose) of the matrix: into the local frame of the body it belongs to.
	 */
	public Vector22 transform(Rotation2Matrix m)
	{
		return set(m.m00 * x + m.m10 * y, m.m01 * x + m.m11 * y);
	}

	public Vector22 copyTransformed(Rotation2Matrix m)
	{
		return copy().rotate(m);
	}

	public Vector22 copyTransformedInverse(Rotation2Matrix m)
	{
		return copy().transform(m);
	}

	public String toString()
	{
		return "(" + x + ", " + y + ")";
	}
}
