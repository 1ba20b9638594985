/*
 * Configures the Loopy plane's flight numbers and weapons and, every 0.1 seconds' worth of frames,
 * rescans for the nearest targetable plane inside a hull-shaped polygon around it. update drives
 * the scan through a countdown timer and recomputes a scaled offset each frame, while collide
 * hands a marker renderer to the callback when the chosen target lies in the given rectangle. The
 * static block derives the polygon's bounding radius, used as a cheap distance cut-off before the
 * polygon test.
 */
package unnamed;

import java.util.List;

public class LoopyPlane extends Plane {
	private static final Vector22 HULL_OFFSET = new Vector22(7.0F,
			-4.0F);
	Vector22 shapeOffset = new Vector22(LoopyPlane.HULL_OFFSET);
	private static final Vector22 WING_OFFSET = new Vector22(
			10.0F, -15.0F);
	SpriteImage crosshair;

	public LoopyPlane(AltitudeGame game) {
		super(game);
		this.setDisplayName(PlaneType2.LOOPY.displayName);
		this.setTypeName(PlaneType2.LOOPY.description);
		this.setTurnLimit(42.0F);
		this.setAlignment(LoopyPlane.WING_OFFSET);
		this.setRollAccel(0.9F);
		this.setRollMax(8.4F);
		this.setMaxSpeed(10.947F);
		this.setTurnSpeed(0.98F);
		this.setMaxHealth(180);
		this.setGravityFactor(0.48F);
		this.setLabelOffset(20.0F);
		// The fuel amount depends on getLabelOffsetValue(), read after setLabelOffset(20.0F) has
		// run.
		this.setFuel(50.0F + 2.0F * this.getLabelOffsetValue(), 0.26F);
		this.crosshair = this.getGame().getHost()
				.getDescriptor("planes/loopy/crosshair.png");
	}

	private static final Vector22[] HULL_SHAPE = Vector22.of(
			173.0F, 62.0F, 20.0F, 9.0F, 20.0F, -9.0F,
			173.0F, -62.0F, 308.0F, -62.0F, 478.0F, -15.0F,
			568.0F, -15.0F, 568.0F, 15.0F, 478.0F, 15.0F,
			308.0F, 62.0F);
	private static final float MAX_RADIUS;
	private static final Scalar TURN_RATE;
	/**
	 * Created during instance construction, after class initialisation, so TURN_RATE is already
	 * set by the static block.
	 */
	private CountdownTimer timer = new CountdownTimer(LoopyPlane.TURN_RATE);
	Plane target;
	static final Scalar ROLL_RATE;
	private static final int SHOOT_ANIM;

	@Override
	public void update() {
		super.update();
		this.timer.tick();
		if (this.timer.isExpired()) {
			this.clampPendingMotion();
			this.timer.reset();
		}

		this.applyRollState();
	}

	@Override
	public void setSkinSet(Loadout skinSet) {
		super.setSkinSet(skinSet);
		// The primary weapon depends on the doubleFire perk; the secondary is an EmpGrenadeWeapon
		// either way.
		if (this.hasPerk(PerkRegistry.doubleFire)) {
			this.setWeapon0(new AlternatePrimaryWeapon(this, this.getGame()));
		} else {
			this.setWeapon0(new DefaultPrimaryWeapon(this, this.getGame()));
		}

		this.setWeapon1(new EmpGrenadeWeapon(this, this.getGame()));
	}

	/**
	 * Scales HULL_OFFSET by the animation key, with y also scaled by the cosine of the heading;
	 * e.g. key 1 and cosine -1 give x 7 and y 4.
	 */
	private void applyRollState() {
		float accel = this.getAnimationKey();
		float speed = MathUtil.cos(this.getHeadingValue());
		this.shapeOffset.y = speed * LoopyPlane.HULL_OFFSET.y * accel;
		this.shapeOffset.x = LoopyPlane.HULL_OFFSET.x * accel;
	}

	private void clampPendingMotion() {
		if (this.isAlive()) {
			this.stepPending();
		} else {
			// A dead plane drops its target instead of scanning.
			this.target = null;
		}
	}

	// Picks the nearest targetable plane inside the rotated hull polygon.
	private void stepPending() {
		TargetFilter ability = this.getGame().getCurrentScene();
		this.target = null;
		// Squared distances avoid square roots; range shrinks to each accepted target's distance,
		// so only a closer plane can replace the current pick.
		float range = LoopyPlane.MAX_RADIUS * LoopyPlane.MAX_RADIUS;
		Vector22 origin = this.getPosition();
		Rotation2Matrix radius = this.getSurface();

		for (Plane target : (List<Plane>) this.getGame().getMapWorld()
				.getPlanes()) {
			if (ability.isOtherTarget(this, target)) {
				float offset = this.getPosition().distanceSquared(
						target.getPosition());
				if (offset < range) {
					Vector22 point = target.getPosition();
					float width = point.x - origin.x;
					float height = point.y - origin.y;
					// The offset to the target is multiplied by the transpose of getSurface()
					// before the point-in-polygon test against HULL_SHAPE.
					if (GeometryUtil.polygonContains(
							LoopyPlane.HULL_SHAPE,
							width * radius.m00 + height
									* radius.m10, width
									* radius.m01 + height
									* radius.m11)) {
						this.target = target;
						range = offset;
					}
				}
			}
		}

	}

	public Plane getTarget() {
		return this.target;
	}

	private TimeListener targetRenderer = new PolygonRenderer(this);

	@Override
	public void render(float timeFrac) {
		super.render(timeFrac);
	}

	@Override
	public void collide(Rect rect, IndexedCallback callback) {
		super.collide(rect, callback);
		// The marker is handed over only for a player-controlled plane whose target is set, active
		// and positioned inside rect.
		if (this.isPlayerControlled()
				&& this.target != null
				&& this.target.isActive()
				&& rect.containsPoint(this.target.getPosition().x,
						this.target.getPosition().y)) {
			callback.invoke(this.targetRenderer,
					LoopyPlane.SHOOT_ANIM);
		}

	}

	static {
		// Runs after HULL_SHAPE is set because static initialisers run in textual order;
		// MAX_RADIUS is the longest vertex length, so no point of the polygon lies farther from
		// the origin.
		float max = 0.0F;
		Vector22[] shape;
		int count = (shape = LoopyPlane.HULL_SHAPE).length;

		for (int i = 0; i < count; ++i) {
			Vector22 value = shape[i];
			max = Math.max(max, value.length());
		}

		MAX_RADIUS = max;
		TURN_RATE = TimeUtil
				.secondsToFrames(0.1F);
		ROLL_RATE = TimeUtil
				.secondsToFrames(0.25F);
		SHOOT_ANIM = LayerIds.getEffectLayer(0, (Texture2) null);
	}
}
