package unnamed;

/**
 * A plane flew into an enemy wall. The wall's owner hears it (a hit sound at the plane), so the
 * shooter knows the wall worked; amount is how hard the hit was, 0 when not known.
 */
public class WallHit extends AbstractScreen2
{
	private int shooterId;

	private FactionRef targetRef;

	private int type;

	private int amount;

	public WallHit(AltitudeGame game)
	{
		super(game);
	}

	public WallHit(AltitudeGame game, int shooterId, Plane target, int type, int amount)
	{
		this(game);
		this.shooterId = shooterId;
		this.targetRef = game.createRef(target);
		this.type = type;
		this.amount = amount;
	}

	@Override
	public void execute()
	{
		AltitudeGame game = getGame2();
		if (!game.isLocalInstance() || game.getPlayerId() != shooterId)
			return;
		Plane target = (Plane) targetRef.resolveIcon(game);
		WaveSound sound = game.getHost().getMeta(type == PowerupWall.HIT_TYPE ? "powerup/wall_hit.wav" : "planes/bullet_hit_plane.wav");
		if (sound != null)
		{
			ALSoundSource source = game.getAudio().createSoundAt(sound, target.getPosition());
			if (amount > 0)
				source.setVolume(MathUtil.clamp(amount / 100.0F, 0.25F, 1.0F));
			source.play();
		}
	}

	public void handleRawPacket(BitOutputStream out)
	{
		PositionCodec.writePlayerId(out, shooterId);
		getGame2().attachComponent(out, targetRef);
		out.writeUnsignedBits(4, type);
		out.writeBoundedInt(0, 1000, amount);
	}

	public void handleMessage(BitInputStream in)
	{
		shooterId = PositionCodec.readPlayerId(in);
		targetRef = getGame2().createComponentOfType(in, Plane.class);
		type = in.readBits(4);
		amount = in.readInt(0, 1000);
	}
}
