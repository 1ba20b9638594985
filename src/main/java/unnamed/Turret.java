package unnamed;

import java.util.List;

/**
 * A map turret: a gun on a fixed base that turns (within its left and right arcs around its
 * facing) towards the nearest enemy plane in range and shoots it. Planes and shots bounce off it;
 * enemies wear its health down and destroy it, and it comes back at the next round. The server
 * decides hits and destruction; every side turns the gun the same way.
 */
public class Turret extends Targetable implements MoveListener, SpawnInfo2, TeamHolder
{
	public static final int MAX_HEALTH = 600;

	/**
	 * Frames between shots.
	 */
	private static final float FIRE_INTERVAL = TimeUtil.secondsToFrames(0.6F).getValue();

	/**
	 * Frames after a hit during which a higher health from the network is not taken.
	 */
	private static final int HIT_COOLDOWN = Math.round(TimeUtil.secondsToFrames(0.5F).getValue());

	private static final int DAMAGE = 25;

	/**
	 * Degrees the gun turns per frame.
	 */
	private static final float TURN_RATE = 3.0F;

	private static final Vector22[] OUTLINE = Vector22.of(-14, -10, 14, -10, 14, 10, -14, 10);

	private static final float BARREL_LENGTH = 22.0F;

	private AltitudeGame game;

	private Team team = (Team) Team.PLAYABLE.get(0);

	private TransformState orientation = new TransformState();

	private float leftArc = 60.0F;

	private float rightArc = 60.0F;

	private float range = 400.0F;

	/**
	 * The map layer it is drawn in, 0-10.
	 */
	private int layer;

	/**
	 * Gun direction relative to the facing, degrees.
	 */
	private float gunAngle;

	private Plane target;

	private float fireTimer;

	/**
	 * Frames the muzzle flash still shows.
	 */
	private int flash;

	int health = MAX_HEALTH;

	boolean alive = true;

	int hitCooldown;

	/**
	 * Frames the turret is still knocked out by an EMP.
	 */
	private int disabled;

	public Turret()
	{
		super(OUTLINE, false);
	}

	public Turret(AltitudeGame game)
	{
		this();
		this.game = game;
	}

	public Team getTeam()
	{
		return team;
	}

	public Team getTeam2()
	{
		return team;
	}

	public void setTeam(Team team)
	{
		this.team = team;
	}

	/**
	 * A turret is credited as nobody's plane.
	 */
	public int getPlaneId()
	{
		return -1;
	}

	public TransformState getOrientation()
	{
		return orientation;
	}

	public void setOrientation(TransformState orientation)
	{
		this.orientation = orientation;
		refreshTransform();
	}

	public int getLayer()
	{
		return layer;
	}

	public void setLayer(int layer)
	{
		this.layer = layer;
	}

	public float getLeftArc()
	{
		return leftArc;
	}

	public void setLeftArc(float leftArc)
	{
		this.leftArc = leftArc;
	}

	public float getRightArc()
	{
		return rightArc;
	}

	public void setRightArc(float rightArc)
	{
		this.rightArc = rightArc;
	}

	public float getRange()
	{
		return range;
	}

	public void setRange(float range)
	{
		this.range = range;
	}

	/**
	 * Direction the gun points in the world, degrees.
	 */
	public float getGunAngle()
	{
		return getFacing() + gunAngle;
	}

	/**
	 * Direction the turret faces: its base's rotation.
	 */
	private float getFacing()
	{
		return getAngle() + orientation.rotation;
	}

	/**
	 * The collision outline, around the base.
	 */
	public Vector22[] getOutline()
	{
		return getCorners();
	}

	/**
	 * Where the gun sits in the world.
	 */
	public Vector22 transformedBase()
	{
		return getPosition();
	}

	/**
	 * Recomputes the bounds after the position, angle or orientation changed.
	 */
	public void refreshTransform()
	{
		setAngle2(getAngle());
		computeStaticBounds();
		invalidate();
	}

	@Override
	public int getPriority()
	{
		return alive ? RenderLayers.TURRET | RenderLayers.COLLIDABLE : 0;
	}

	/**
	 * Back to full health, alive, the gun at rest.
	 */
	public void reset()
	{
		health = MAX_HEALTH;
		alive = true;
		hitCooldown = 0;
		gunAngle = 0;
		target = null;
	}

	/**
	 * Must run before the turret takes part in a game.
	 */
	public void attach(AltitudeGame game)
	{
		this.game = game;
		refreshTransform();
		reset();
	}

	public RenderStage getViewport()
	{
		return new ThrottleState(this, this);
	}

	public void enter(AltitudeGame game)
	{
		game.getMapWorld().register(this);
	}

	public void exit(AltitudeGame game)
	{
	}

	public void handleMessage(BitInputStream in)
	{
		health = in.readInt(0, MAX_HEALTH);
		alive = in.readBoolean();
	}

	public void handleRawPacket(BitOutputStream out)
	{
		out.writeBoundedInt(0, MAX_HEALTH, health);
		out.writeBoolean(alive);
	}

	/**
	 * Hits from other teams wear the health down; on the server the last one destroys the turret
	 * for everyone.
	 */
	public void moved(SpawnInfo2 source, float power, float angle)
	{
		if (!alive || source == null || team.equals(source.getTeam()))
			return;
		health = Math.max(0, Math.round(health - power));
		hitCooldown = HIT_COOLDOWN;
		if (health == 0 && game != null && game.isHeadless())
		{
			game.getGameConfig().getServerHolder().getServer().send(new TargetCommand(game, this, source));
		}
	}

	/**
	 * An EMP knocks the turret out: it neither turns nor fires for the given frames.
	 */
	public void disable(int frames)
	{
		disabled = Math.max(disabled, frames);
	}

	/**
	 * The turret was destroyed by killer (null when not known): it stops and blows up.
	 */
	public void onDestroyed(SpawnInfo2 killer)
	{
		if (!alive)
			return;
		alive = false;
		health = 0;
		target = null;
		if (game != null && game.isLocalInstance())
		{
			game.getMapWorld().add(new SparkEffect(game, 0, 180, getPosition(), new Vector22(), 24, Color2.ORANGE));
			WaveSound sound = game.getHost().getMeta("map/turret/turret_explode.wav");
			if (sound != null)
				game.getAudio().createSoundAt(sound, getPosition()).play();
		}
	}

	@Override
	public void update()
	{
		super.update();
		hitCooldown--;
		disabled--;
		if (game == null || !alive || disabled > 0)
			return;
		aim();
		fireTimer--;
		flash--;
		if (target != null && fireTimer <= 0 && Math.abs(MathUtil.wrap(aimAngle(target) - getGunAngle(), -180.0F, 180.0F)) < 5.0F)
		{
			fireTimer = FIRE_INTERVAL;
			flash = 3;
			if (game.isHeadless())
			{
				game.getGameConfig().getServerHolder().getServer().send(new DamageAction(game, this, target, DAMAGE, getGunAngle()));
			}
		}
	}

	/**
	 * The editor's preview: the gun sweeps through its arcs.
	 */
	public void update(float seconds)
	{
		gunAngle += TURN_RATE;
		if (gunAngle > rightArc)
			gunAngle = -leftArc;
	}

	private float aimAngle(Plane plane)
	{
		return MathUtil.angleBetween(getPosition(), plane.getPosition());
	}

	/**
	 * Picks the nearest enemy plane within range and arc that nothing solid hides, and turns the
	 * gun towards it by at most TURN_RATE; with no target the gun swings back to rest.
	 */
	private void aim()
	{
		target = null;
		float best = range * range;
		List actors = game.getMapWorld().getItems();
		for (int i = 0; i < actors.size(); i++)
		{
			Object actor = actors.get(i);
			if (!(actor instanceof Plane))
				continue;
			Plane plane = (Plane) actor;
			if (!plane.isAlive() || team.equals(plane.getTeam()))
				continue;
			float d = getPosition().distanceSquaredTo(plane.getPosition());
			if (d >= best)
				continue;
			float rel = MathUtil.wrap(aimAngle(plane) - getFacing(), -180.0F, 180.0F);
			if (rel < -leftArc || rel > rightArc)
				continue;
			// Something solid in between hides the plane. The turret's own base is solid too, so
			// only hits beyond the barrel count.
			float fraction = Collider.findHitFraction(getPosition(), plane.getPosition(), game.getMapWorld(), RenderLayers.COLLIDABLE, team);
			if (fraction < 0.999F && fraction * (float) Math.sqrt(d) > BARREL_LENGTH)
				continue;
			best = d;
			target = plane;
		}
		float want = target == null ? 0 : MathUtil.wrap(aimAngle(target) - getFacing(), -180.0F, 180.0F);
		gunAngle += MathUtil.clamp(MathUtil.wrap(want - gunAngle, -180.0F, 180.0F), -TURN_RATE, TURN_RATE);
		gunAngle = MathUtil.clamp(gunAngle, -leftArc, rightArc);
	}

	@Override
	public void collide(Rect view, IndexedCallback callback)
	{
		if (getBounds().intersects(view))
			callback.invoke(this, LayerIds.getNextLayer(layer, null));
	}

	/**
	 * The base in the team colour (grey when destroyed) and the barrel along the gun direction,
	 * with a muzzle flash just after a shot.
	 */
	@Override
	public void render(float alpha)
	{
		Color2 color = alive ? team.getColor() : Color2.DARK_GRAY;
		GlRenderer.pushMatrix();
		GlRenderer.translate(getPosition().x, getPosition().y);
		GlRenderer.setColor(color);
		GlRenderer.rotate(getAngle());
		GlRenderer.fillRect(-14, -10, 14, 10);
		GlRenderer.rotate(-getAngle());
		GlRenderer.rotate(getGunAngle());
		GlRenderer.setColor(Color2.LIGHT_GRAY);
		GlRenderer.fillRect(0, -3, Math.round(BARREL_LENGTH), 3);
		if (alive && flash > 0)
		{
			GlRenderer.setColor(Color2.YELLOW);
			ShapeRenderer.drawCircle(BARREL_LENGTH + 4, 0, 4);
		}
		GlRenderer.popMatrix();
		if (DebugSettings.showPhysics)
			super.render(alpha);
	}
}
