package unnamed;

/**
 * Icon of a plane that is out of view (an enemy carrying a bomb): an arrow at the edge of the
 * view pointing at the plane, in its team colour. Nothing is drawn while the plane is in view.
 */
public class TargetArrow implements TimeListener
{
	private static final float VIEW_WIDTH = 1024;
	private static final float VIEW_HEIGHT = 768;

	/**
	 * Distance of the arrow from the edge of the view.
	 */
	private static final float MARGIN = 24;

	private static final float LENGTH = 18;

	private final Plane plane;

	private float opacity = 1;

	public TargetArrow(Plane plane)
	{
		this.plane = plane;
	}

	public void setOpacity(float opacity)
	{
		this.opacity = opacity;
	}

	public void onTime(float alpha)
	{
		if (!plane.isOffScreen())
			return;
		Vector22 view = plane.getGame().getGameState().getStateManager().getView().getCameraPosition();
		float x = plane.snapX(alpha), y = plane.snapY(alpha);
		float cx = view.x + VIEW_WIDTH / 2, cy = view.y + VIEW_HEIGHT / 2;
		float ax = MathUtil.clamp(x, view.x + MARGIN, view.x + VIEW_WIDTH - MARGIN);
		float ay = MathUtil.clamp(y, view.y + MARGIN, view.y + VIEW_HEIGHT - MARGIN);
		float angle = MathUtil.atan2(y - cy, x - cx);
		Color2 color = plane.getSkin() == null ? Color2.WHITE : plane.getSkin().getColor();
		GlRenderer.setColorRgba(color.red, color.green, color.blue, opacity);
		GlRenderer.pushMatrix();
		GlRenderer.translate(ax, ay);
		GlRenderer.rotate(angle);
		GlRenderer.begin(org.lwjgl.opengl.GL11.GL_TRIANGLES);
		GlRenderer.vertexFloat(LENGTH / 2, 0);
		GlRenderer.vertexFloat(-LENGTH / 2, -LENGTH / 3);
		GlRenderer.vertexFloat(-LENGTH / 2, LENGTH / 3);
		GlRenderer.end();
		GlRenderer.popMatrix();
	}
}
