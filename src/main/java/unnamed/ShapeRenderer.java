/*
 * Draws simple shapes through GlRenderer: a circle from a display list compiled once at class
 * load, an arrow from line vertices, and polylines from point arrays. Each transformed draw pushes
 * and pops the matrix so its translate, rotate and scale do not leak.
 */
package unnamed;

public class ShapeRenderer {
	private static final DisplayList circleMesh = GLState
			.compile(new CircleDrawer2());
	private static final DisplayList arrowMesh = GLState
			.compile(new CircleDrawer());

	public static void drawCircle(float x, float y, float radius) {
		GlRenderer.pushMatrix();
		GlRenderer.translate(x, y);
		GlRenderer.scaleUniform(radius);
		ShapeRenderer.circleMesh.render();
		GlRenderer.popMatrix();
	}

	/**
	 * Draws an arrow from p1 at the angle p2 makes as a vector from the origin, with width used as
	 * the arrow length.
	 */
	public static void drawLine(Vector22 p1, Vector22 p2,
			float width) {
		drawArrow(p1, MathUtil.atan2(p2.y, p2.x),
				width);
	}

	/**
	 * Vertices pair into three segments in unit space, the shaft and two head strokes, then are
	 * scaled by length; e.g. length 40 puts the head tips 10 back and 8 to each side.
	 */
	public static void drawArrow(Vector22 start, float angle,
			float length) {
		GlRenderer.pushMatrix();
		GlRenderer.translateBy(start);
		GlRenderer.rotate(angle);
		GlRenderer.scaleUniform(length);
		GlRenderer.begin(1);
		GlRenderer.vertexFloat(0.0F, 0.0F);
		GlRenderer.vertexFloat(1.0F, 0.0F);
		GlRenderer.vertexFloat(1.0F, 0.0F);
		GlRenderer.vertexFloat(0.75F, 0.2F);
		GlRenderer.vertexFloat(1.0F, 0.0F);
		GlRenderer.vertexFloat(0.75F, -0.2F);
		GlRenderer.end();
		GlRenderer.popMatrix();
	}

	public static void drawLines(Vector22[] stream) {
		drawPolyline(stream, false, false);
	}

	public static void drawLoop(Vector22[] stream) {
		drawPolyline(stream, false, true);
	}

	public static void drawStrip(Vector22[] stream) {
		drawPolyline(stream, true, false);
	}

	private static void drawPolyline(Vector22[] stream,
			boolean fill, boolean loop) {
		// An empty array draws nothing and one point draws a single vertex; otherwise fill takes
		// precedence over loop in picking the mode.
		if (stream.length != 0) {
			if (stream.length == 1) {
				GlRenderer.begin(0);
				GlRenderer.vertex(stream[0]);
				GlRenderer.end();
			} else {
				GlRenderer.begin(fill ? 9 : (loop ? 2 : 3));

				for (int i = 0; i < stream.length; ++i) {
					GlRenderer.vertex(stream[i]);
				}

				GlRenderer.end();
			}
		}
	}
}
