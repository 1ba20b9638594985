package unnamed;

/**
 * HUD marker of the local player's plane: a ring around it, in the team colour, so the player
 * finds the own plane in a crowd. It goes away with the plane.
 */
public class LocalPlaneMarker extends BoundedEntity
{
	private final Plane plane;

	public LocalPlaneMarker(Plane plane)
	{
		this.plane = plane;
	}

	@Override
	public void update()
	{
	}

	@Override
	public boolean isDone()
	{
		return plane.isActive();
	}

	@Override
	public int getValue()
	{
		return LayerIds.hudLayer(1, null);
	}

	@Override
	public void collide(Rect view, IndexedCallback callback)
	{
		if (plane.isAlive())
			callback.invoke(this, getValue());
	}

	public void onTime(float alpha)
	{
		float radius = plane.getShape() == null ? 25.0F : plane.getShape().getRadius() + 6.0F;
		Color2 color = plane.getSkin() == null ? Color2.WHITE : plane.getSkin().getColor();
		GlRenderer.setColorRgba(color.red, color.green, color.blue, 0.35F);
		ShapeRenderer.drawCircle(plane.snapX(alpha), plane.snapY(alpha), radius);
	}
}
