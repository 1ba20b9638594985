package unnamed;

/**
 * An EMP hit: a plane is slowed (it turns worse) for the given frames and loses power percent
 * of its energy; a turret stops for that long. shooterId is the player who threw it.
 */
public class EmpAction extends AbstractScreen2
{
	private int shooterId;

	private FactionRef targetRef;

	private int duration;

	private int power;

	public EmpAction(AltitudeGame game)
	{
		super(game);
	}

	public EmpAction(AltitudeGame game, int shooterId, LevelScreen target, int duration, int power)
	{
		this(game);
		this.shooterId = shooterId;
		this.targetRef = game.createRef(target);
		this.duration = duration;
		this.power = power;
	}

	@Override
	public void execute()
	{
		LevelScreen target = targetRef.resolveIcon(getGame2());
		if (target instanceof Plane)
			((Plane) target).applyStatus(0, duration, power);
		else if (target instanceof Turret)
			((Turret) target).disable(duration);
	}

	public void handleRawPacket(BitOutputStream out)
	{
		PositionCodec.writePlayerId(out, shooterId);
		getGame2().attachComponent(out, targetRef);
		PositionCodec.writeCount(out, duration);
		out.writeBoundedInt(0, 100, power);
	}

	public void handleMessage(BitInputStream in)
	{
		shooterId = PositionCodec.readPlayerId(in);
		targetRef = getGame2().createComponentOfType(in, LevelScreen.class);
		duration = PositionCodec.readCount(in);
		power = in.readInt(0, 100);
	}
}
