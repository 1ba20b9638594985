package unnamed;

import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.GLUtessellator;

/**
 * One GLU tessellator object, made by PolygonTessellator.createHandle().
 */
public class TessellatorHandle
{
	final GLUtessellator tess = GLU.gluNewTess();
}
