package unnamed;

/**
 * The server removed a plane (its wreck is gone); clients remove their copy too.
 */
public class DeathAction extends AbstractScreen2
{
	private FactionRef planeRef;

	public DeathAction(AltitudeGame game)
	{
		super(game);
	}

	public DeathAction(AltitudeGame game, Plane plane)
	{
		this(game);
		this.planeRef = game.createRef(plane);
	}

	@Override
	public void execute()
	{
		Plane plane = (Plane) planeRef.resolveIcon(getGame2());
		plane.explode();
		plane.removed = true;
		plane.getVelocity().zero();
	}

	public void handleRawPacket(BitOutputStream out)
	{
		getGame2().attachComponent(out, planeRef);
	}

	public void handleMessage(BitInputStream in)
	{
		planeRef = getGame2().createComponentOfType(in, Plane.class);
	}
}
