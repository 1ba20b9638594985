package unnamed;

import java.io.IOException;

/**
 * A plane uses the weapon in one of its slots (0 primary, 1 secondary, 2 third, 3 powerup). The
 * slot's state as the owner saw it goes along, so every peer fires the same shot.
 */
public class CarrierAbilityAction extends AbstractScreen2
{
	private FactionRef planeRef;

	private int slot;

	private Plane plane;

	public CarrierAbilityAction(AltitudeGame game)
	{
		super(game);
	}

	public CarrierAbilityAction(AltitudeGame game, Plane plane, int slot)
	{
		this(game);
		this.plane = plane;
		this.planeRef = game.createRef(plane);
		this.slot = slot;
	}

	private Plane getPlane()
	{
		if (plane == null)
			plane = (Plane) planeRef.resolveIcon(getGame2());
		return plane;
	}

	@Override
	public void execute()
	{
		StateHandler weapon = getPlane().getSlots()[slot];
		if (weapon != null && getPlane().isAlive())
			weapon.start();
	}

	/**
	 * Layout: the plane, the slot in 2 bits, then the weapon's own state.
	 */
	public void handleRawPacket(BitOutputStream out) throws IOException
	{
		getGame2().attachComponent(out, planeRef);
		out.writeUnsignedBits(2, slot);
		StateHandler weapon = getPlane().getSlots()[slot];
		out.writeBoolean(weapon != null);
		if (weapon != null)
			weapon.onLoad(out);
	}

	public void handleMessage(BitInputStream in)
	{
		planeRef = getGame2().createComponentOfType(in, Plane.class);
		plane = null;
		slot = in.readBits(2);
		if (in.readBoolean())
			getPlane().getSlots()[slot].onChange(in);
	}
}
