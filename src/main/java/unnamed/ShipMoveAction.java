/*
 * Carries a plane push as a network action. handleRawPacket writes the plane reference and both
 * push components, handleMessage reads them back in the same order, and execute applies the
 * impulse to the resolved plane.
 */
package unnamed;

/**
 * A blast pushes a plane: every peer gives it the same push (an impulse, x and y).
 */
public class ShipMoveAction extends AbstractScreen2
{
	private FactionRef planeRef;

	private float pushX, pushY;

	public ShipMoveAction(AltitudeGame game)
	{
		super(game);
	}

	public ShipMoveAction(AltitudeGame game, Plane plane, float pushX, float pushY)
	{
		this(game);
		this.planeRef = game.createRef(plane);
		this.pushX = pushX;
		this.pushY = pushY;
	}

	@Override
	public void execute()
	{
		((Plane) planeRef.resolveIcon(getGame2())).addImpulse(pushX, pushY);
	}

	public void handleRawPacket(BitOutputStream out)
	{
		getGame2().attachComponent(out, planeRef);
		// Each component is clamped to -25..25 before writing, so a push of 40 arrives as 25.
		out.writeBoundedFloat(-25.0F, 25.0F, 20.0F, MathUtil.clamp(pushX, -25.0F, 25.0F));
		out.writeBoundedFloat(-25.0F, 25.0F, 20.0F, MathUtil.clamp(pushY, -25.0F, 25.0F));
	}

	public void handleMessage(BitInputStream in)
	{
		planeRef = getGame2().createComponentOfType(in, Plane.class);
		pushX = in.readFloat(-25.0F, 25.0F, 20.0F);
		pushY = in.readFloat(-25.0F, 25.0F, 20.0F);
	}
}
