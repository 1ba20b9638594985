package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A tessellation in progress: the mesh, the projection plane (normal, and the tangent and
 * bitangent axes the vertices are projected on), the sweep event, and the triangles written so
 * far. Writers send primitives as writeTag(kind), writeIndex(vertex data)..., finish(); kinds are
 * those of GL: 4 triangles, 5 triangle strip, 6 triangle fan. Every primitive ends up in
 * triangles, three vertex data per triangle, counter-clockwise.
 */
class Triangulation
{
	public static final int TRIANGLES = 4;

	public static final int TRIANGLE_STRIP = 5;

	public static final int TRIANGLE_FAN = 6;

	public RenderResources mesh = new RenderResources();

	public final float[] normal = new float[3];

	public final float[] tangent = new float[3];

	public final float[] bitangent = new float[3];

	/** The vertex the sweep line is at. */
	public ChainNode event;

	public final List triangles = new ArrayList();

	private int kind;

	private final List primitive = new ArrayList();

	public void writeTag(int kind)
	{
		this.kind = kind;
		primitive.clear();
	}

	public void writeIndex(Object data)
	{
		primitive.add(data);
	}

	public void finish()
	{
		int n = primitive.size();
		switch (kind)
		{
		case TRIANGLE_STRIP:
			for (int i = 2; i < n; i++)
			{
				// Every other triangle of a strip is wound the other way round.
				if ((i & 1) == 0)
					addTriangle(primitive.get(i - 2), primitive.get(i - 1), primitive.get(i));
				else
					addTriangle(primitive.get(i - 1), primitive.get(i - 2), primitive.get(i));
			}
			break;
		case TRIANGLE_FAN:
			for (int i = 2; i < n; i++)
				addTriangle(primitive.get(0), primitive.get(i - 1), primitive.get(i));
			break;
		default:
			for (int i = 2; i < n; i += 3)
				addTriangle(primitive.get(i - 2), primitive.get(i - 1), primitive.get(i));
			break;
		}
		primitive.clear();
	}

	private void addTriangle(Object a, Object b, Object c)
	{
		triangles.add(a);
		triangles.add(b);
		triangles.add(c);
	}
}
