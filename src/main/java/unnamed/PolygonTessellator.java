package unnamed;

import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.GLUtessellatorCallbackAdapter;

/**
 * Cuts polygons (concave ones too) into triangles with the GLU tessellator and hands the
 * pieces to a TessellatorCallback: begin(type), vertex(data) per vertex, end(), error(code). A
 * polygon is one contour: beginPolygon, addVertex for each corner, endPolygon.
 */
public class PolygonTessellator
{
	public TessellatorHandle createHandle()
	{
		return new TessellatorHandle();
	}

	/**
	 * Routes one kind of GLU callback (GLU_TESS_BEGIN, _VERTEX, _END or _ERROR) to the sink.
	 */
	public void setCallback(TessellatorHandle handle, int which, final TessellatorCallback sink)
	{
		GLUtessellatorCallbackAdapter adapter = new GLUtessellatorCallbackAdapter()
		{
			public void begin(int type)
			{
				sink.begin(type);
			}

			public void vertex(Object data)
			{
				sink.vertex(data);
			}

			public void end()
			{
				sink.end();
			}

			public void error(int errnum)
			{
				sink.error(errnum);
			}
		};
		handle.tess.gluTessCallback(which, adapter);
	}

	public void beginPolygon(TessellatorHandle handle)
	{
		handle.tess.gluTessBeginPolygon(null);
		handle.tess.gluTessBeginContour();
	}

	/**
	 * A corner at coords (x, y); data comes back to the sink's vertex callback.
	 */
	public void addVertex(TessellatorHandle handle, float[] coords, float[] data)
	{
		handle.tess.gluTessVertex(new double[] { coords[0], coords[1], 0 }, 0, data);
	}

	public void endPolygon(TessellatorHandle handle)
	{
		handle.tess.gluTessEndContour();
		handle.tess.gluTessEndPolygon();
	}
}
