package unnamed;

/**
 * The owner of a plane tells everyone that it died; every peer then blows the plane up.
 */
public class PlayerDeath extends AbstractScreen2
{
	private FactionRef planeRef;

	public PlayerDeath(AltitudeGame game)
	{
		super(game);
	}

	public PlayerDeath(AltitudeGame game, Plane plane)
	{
		this(game);
		this.planeRef = game.createRef(plane);
	}

	@Override
	public void execute()
	{
		apply((Plane) planeRef.resolveIcon(getGame2()));
	}

	protected void apply(Plane plane)
	{
		plane.explode();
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
