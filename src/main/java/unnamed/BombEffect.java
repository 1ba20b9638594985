package unnamed;

/**
 * The big bomb hanging under a plane that carries one, drawn at the plane's bomb offset in its
 * team's colour. Its rotation follows the plane's heading, so it turns over with the plane.
 */
public class BombEffect implements TimeListener
{
	private final Plane plane;

	private final DrawableTransform model;

	private float rotation;

	public BombEffect(Plane plane)
	{
		this.plane = plane;
		String path = "render/powerups/big_bomb/" + plane.getSkin().getColorCode() + ".animatedpoly";
		ItemCollection frames = plane.getGame().getHost().getPolygonStage().loadScaledAnimatedPolygon(plane.getAnimationKey(), path);
		this.model = frames.getFirst().getState().getSettings();
	}

	public void setRotation(float rotation)
	{
		this.rotation = rotation;
	}

	public Texture2 getTexture()
	{
		return model.getFrame();
	}

	public void onTime(float alpha)
	{
		Vector22 offset = plane.getBombOffset();
		GlRenderer.pushMatrix();
		GlRenderer.translate(plane.snapX(alpha), plane.snapY(alpha));
		GlRenderer.rotate((float) plane.snapZ(alpha));
		GlRenderer.translate(offset.x, offset.y);
		// The heading is the roll about the plane's long axis: the bomb flips over with it.
		GlRenderer.scale(1.0F, MathUtil.cos(rotation) < 0 ? -1.0F : 1.0F);
		GlRenderer.setColor(plane.getTint());
		model.draw();
		GlRenderer.popMatrix();
	}
}
