package unnamed;

/**
 * A bomber's bomb: it falls away from the plane, nose following its path, and blows up on
 * whatever it hits (or when its time runs out), hurting everything around.
 */
public class BombEntity extends Bullet
{
	private static final Scalar LIFETIME = TimeUtil.secondsToFrames(6.0F);

	private static final float GRAVITY = 0.2925F;

	public BombEntity(AltitudeGame game)
	{
		super(game, "planes/bomber/bomb.poly", 0, LIFETIME);
		setSounds("planes/bomber/bomb_fire.wav", null, null);
	}

	@Override
	public void update()
	{
		super.update();
		getVelocity().y -= GRAVITY;
		setAngle2(MathUtil.angleOf(getVelocity()));
	}

	@Override
	public void onFire()
	{
		AreaAttack.attackInRange(getGame(), getOwner(), getPosition(), 90, 90, 1.2F);
		if (getGame().isLocalInstance())
		{
			WaveSound sound = getGame().getHost().getMeta("planes/bomber/bomb_explode.wav");
			if (sound != null)
				getGame().getAudio().createSoundAt(sound, getPosition()).play();
			getGame().getMapWorld().add(new SparkEffect(getGame(), 0, 180, getPosition(), new Vector22(), 20, Color2.ORANGE));
		}
	}
}
