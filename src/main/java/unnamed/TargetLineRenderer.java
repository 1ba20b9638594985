package unnamed;

/**
 * A crackling line, in the laser's colour, from a point a Miranda jumped from to where the plane
 * is now; it fades within half a second.
 */
public class TargetLineRenderer extends TimedEffect
{
	private static final Scalar LIFETIME = TimeUtil.secondsToFrames(0.5F);

	private final Vector22 start;

	private final MirandaPlane plane;

	private final Color2 color = new Color2();

	public TargetLineRenderer(Vector22 start, MirandaPlane plane)
	{
		super(LIFETIME);
		this.start = new Vector22(start);
		this.plane = plane;
		MirandaPlane.setLaserColor(color, 1000.0F);
	}

	@Override
	public int getValue()
	{
		return LayerIds.getEffectLayer(12, null);
	}

	@Override
	public void onTime(float alpha)
	{
		float fade = getBody().valueAt(alpha);
		GlRenderer.begin(org.lwjgl.opengl.GL11.GL_LINES);
		MirandaPlane.drawJaggedLine(start.x, start.y, plane.snapX(alpha), plane.snapY(alpha), 12.0F, 2.0F,
		        new Color2(color.red, color.green, color.blue, fade), new Color2(1, 1, 1, fade));
		GlRenderer.end();
	}
}
