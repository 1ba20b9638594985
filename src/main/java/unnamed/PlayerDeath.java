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
		// The plane may be gone here already (its slot freed after the wreck's time) or not known
		// yet: there is nothing to blow up then.
		if (planeRef.resolve(getGame2()) != null)
		{
			apply((Plane) planeRef.resolveIcon(getGame2()));
		}
	}

	protected void apply(Plane plane)
	{
		// An owner killed by its own impact (a wall, a ram, its own blast) tells of its death
		// before the server has that damage: the server deals it here, so the death is counted.
		if (getGame2().isHeadless() && !plane.isDead() && plane.getCurrentHealth() >= 0.1f)
		{
			plane.moved(plane, plane.getMaxHealth() * 100f, 0f);
		}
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
