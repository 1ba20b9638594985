/*
 * Configures a bomber's flight limits and weapons, and keeps a rear gun turret aimed at nearby
 * targets. applyRollState fills the gun and bomb offset vectors, scaled by the animation key and
 * mirrored vertically while turning. It rewrites their fields in place, so the same objects handed
 * to the weapons in setSkinSet pick up each change. Each update runs clampPendingMotion, which
 * chooses the nearest target inside GUN_ARC and turns aimHeading toward it. updateMuzzle then
 * places the muzzle effect from gunAim and aimHeading.
 */
package unnamed;

import java.util.List;

public class BomberPlane extends Plane
{
	public static final Vector22 GUN_POS = new Vector22(-16f, -7f);
	public static final Vector22 BOMB_POS = new Vector22(9f, -17f);
	public static final Vector22 FLARE_POS = new Vector22(13f, -10f);
	private static final Vector22 TAIL_POS = new Vector22(6f, -19f);
	/**
	 * Gun offset scaled by the animation key; shared with the tail gunner weapon and read by
	 * updateMuzzle.
	 */
	private Vector22 gunAim = new Vector22();
	/**
	 * Bomb or flare release offset; shared with whichever primary weapon setSkinSet creates.
	 */
	private Vector22 gunTarget = new Vector22();
	/**
	 * Muzzle flash position, overwritten by updateMuzzle; the same object is handed to
	 * muzzleEffect.
	 */
	private Vector22 muzzlePos = new Vector22();
	private AfterburnerEffect muzzleEffect = new AfterburnerEffect(
			getGame().getHost().getDescriptor("effects/muzzle1.png"), this,
			muzzlePos, 180f);
	DrawableTransform gunPoly;
	public static final Scalar bombScale = TimeUtil
			.secondsToFrames(0.205f);
	public static final Scalar flareScale = TimeUtil
			.secondsToFrames(0.205f);
	public static final Scalar tailScale = TimeUtil
			.secondsToFrames(0.120f);
	/**
	 * Five-vertex polygon in plane-local coordinates; a target must fall inside it to be aimed at.
	 */
	private static final Vector22[] GUN_ARC = Vector22.of(-110f, 62f,
			-20f, 9f, -20f, -9f, -110f, -62f, -448f, -1f);
	private static final float maxArcDot;
	/**
	 * maxArcDot is the largest vertex distance from the origin; the (-448, -1) vertex dominates,
	 * so it is just over 448.
	 */
	static
	{
		float dot = 0;
		for (Vector22 p : GUN_ARC)
		{
			dot = Math.max(dot, p.length());
		}
		maxArcDot = dot;
	}

	public BomberPlane(AltitudeGame game)
	{
		super(game);
		setDisplayName(PlaneType2.BOMBER.displayName);
		setTypeName(PlaneType2.BOMBER.description);
		setTurnLimit(20f);
		setAlignment(TAIL_POS);
		setRollAccel(0.7f);
		setRollMax(7f);
		setMaxSpeed(9f);
		setGravityFactor(0.85f);
		setMaxHealth(250);
		setTurnSpeed(1.15f);
		setLabelOffset(15f);
		setFuel(50 + 2.0f * getLabelOffsetValue(), 0.3f);
	}

	@Override
	protected void loadAnimation(String largeImg)
	{
		super.loadAnimation(largeImg);
		// The gun polygon is only loaded when an animation path exists.
		if (getAnimationPath() != null)
		{
			gunPoly = this
					.getGame()
					.getHost()
					.getPolygonStage().loadScaledPolygon(getAnimationKey(), "planes/bomber/gun.poly")
					.getSettings();
		}
		// The animation key may have changed, so the scaled offsets are recomputed.
		applyRollState();
	}

	@Override
	public void update()
	{
		super.update();
		muzzleEffect.update();
		clampPendingMotion();
	}

	@Override
	public void setSkinSet(Loadout load)
	{
		super.setSkinSet(load);
		// The grenadier perk swaps bombs for the flare weapon; applyRollState makes the same
		// choice between FLARE_POS and BOMB_POS.
		if (isOwnedBy(PerkRegistry.grenadier))
		{
			this.setPrimaryWeapon(new BombBay(getGame(), this, gunTarget,
					flareScale));
		} else
		{
			this.setPrimaryWeapon(new BombsTab(getGame(), this, gunTarget,
					bombScale));
		}
		this.setSecondaryWeapon(new TailgunnerBehaviour(getGame(), this,
				gunAim, tailScale, 17f));
	}

	@Override
	protected void setTurning(boolean flag)
	{
		super.setTurning(flag);
		// Turning mirrors the offsets, so they are rebuilt whenever the turning flag changes.
		applyRollState();
	}

	private void applyRollState()
	{
		boolean roll = isTurning();
		float k = this.getAnimationKey();
		this.gunAim.x = k * GUN_POS.x;
		// With k = 1, gunAim is (-16, -7) when level and (-16, 7) while turning.
		this.gunAim.y = k * (roll ? -1 : 1) * GUN_POS.y;
		Vector22 target = isOwnedBy(PerkRegistry.grenadier) ? FLARE_POS
				: BOMB_POS;
		this.gunTarget.x = k * target.x;
		this.gunTarget.y = k * (roll ? -1 : 1) * target.y;
	}

	public void updateMuzzle()
	{
		muzzleEffect.fill();
		float roll = saveRollState();
		float gx = gunAim.x
				+ MathUtil.sin(roll) * 10 * getAnimationKey();
		float gy = gunAim.y
				+ MathUtil.cos(roll) * 10 * getAnimationKey();
		this.muzzlePos.set(gx, gy);
		muzzleEffect.setAngle(roll);
	}

	@Override
	public void collide(Rect viewBox, IndexedCallback r)
	{
		super.collide(viewBox, r);
		if (getBounds().intersects(viewBox))
		{
			if (muzzleEffect.isActive())
			{
				// The muzzle flash is only drawn while its effect is active.
				r.invoke(muzzleEffect, LayerIds.getOverlayLayer(null));
			}
			r.invoke(gunDrawable,
					LayerIds.layer(9, gunPoly.getFrame()));
		}
	}
	private TimeListener gunDrawable = new PlayerRenderer(this);

	@Override
	public void render(float delta)
	{
		super.render(delta);
	}
	float aimHeading = 180;

	private void clampPendingMotion()
	{
		Vector22 source = getPosition();
		Rotation2Matrix sourceState = getSurface();
		// Adding 180 points the reference direction backward, along the rear gun.
		float current = getAngle() + 180;
		Vector22 turretPos = MovingTarget.offsetBy(getPosition(), getAngle(),
				gunAim);
		float aimAngle = 0;
		// The search radius starts at the arc's farthest vertex; each accepted target shrinks it,
		// so the last one accepted is the closest.
		float bestDist2 = (maxArcDot * maxArcDot);
		for (Plane plane : (List<Plane>) getGame().getMapWorld()
				.getPlanes())
		{
			if (!getGame().getCurrentScene().isOtherTarget(this, plane))
			{
				continue;
			}
			// performance check
			float dist2 = getPosition().distanceSquared(plane.getPosition());
			if (dist2 >= bestDist2)
			{
				continue;
			}
			Vector22 offset = plane.getPosition();
			float x = offset.x - source.x, y = offset.y - source.y;
			// Rotates the world offset into the plane's frame so it can be tested against GUN_ARC.
			float dx = x * sourceState.m00 + y * sourceState.m10;
			float dy = x * sourceState.m01 + y * sourceState.m11;
			if (!GeometryUtil.contains(GUN_ARC, dx, dy))
			{
				continue;
			}
			// 17 matches the speed given to the tail gunner; NaN means no intercept exists and the
			// target is skipped.
			float angle = GeometryUtil.interceptAngle(plane.getPosition(),
					plane.getVelocity(), turretPos, 17f);
			if (Float.isNaN(angle))
			{
				continue;
			}
			bestDist2 = dist2;
			aimAngle = MathUtil.wrap(angle - current, -180f, 180f);
		}
		// aimHeading is relative to the plane, and with no target the goal is 180. From aimHeading
		// 170 and aimAngle 0, dAngle is 10 and is clamped to 3, giving 173.
		float dAngle = MathUtil.wrap(current + aimAngle - getAngle()
				- aimHeading, -180f, 180f);
		float clampedAngle = MathUtil.clamp(dAngle, -3f, 3f);
		aimHeading += clampedAngle;
	}

	/**
	 * Returns the turret heading that updateMuzzle uses as the flash angle.
	 */
	public float saveRollState()
	{
		return aimHeading;
	}
}
