package unnamed;

/**
 * The server credits a plane with points for damage done to an enemy base (or for destroying
 * it): they count towards the plane's veteran level and the player's experience and score.
 */
public class XpAward extends AbstractScreen2
{
	private FactionRef planeRef;

	private FactionRef baseRef;

	private int points;

	public XpAward(AltitudeGame game)
	{
		super(game);
	}

	public XpAward(AltitudeGame game, Plane plane, BaseTarget base, int points)
	{
		this(game);
		this.planeRef = game.createRef(plane);
		this.baseRef = game.createRef(base);
		this.points = points;
	}

	@Override
	public void execute()
	{
		Plane plane = (Plane) planeRef.resolveIcon(getGame2());
		plane.addPoints(points);
		plane.getSlot().getInventory().experience.add(points);
		getWorld().addScore(plane.getSlot(), points);
	}

	public void handleRawPacket(BitOutputStream out)
	{
		getGame2().attachComponent(out, planeRef);
		getGame2().attachComponent(out, baseRef);
		PositionCodec.writeCount(out, points);
	}

	public void handleMessage(BitInputStream in)
	{
		planeRef = getGame2().createComponentOfType(in, Plane.class);
		baseRef = getGame2().createComponentOfType(in, BaseTarget.class);
		points = PositionCodec.readCount(in);
	}
}
