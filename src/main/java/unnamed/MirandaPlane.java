/*
 * Defines a plane whose primary weapon charges while the fire input is held. update raises
 * teleportCharge each tick up to 1000, and that charge drives getAccuracy, the laser colour, the
 * scale of the laser polygon and which looping sounds play. While the third weapon is active,
 * afterburner fuel is moved into pendingDamage; it is refunded when the afterburner input is
 * released, or sent as a CarrierAbilityAction once it reaches 630. On the local instance, collide
 * feeds beam adjusters to the render callback, and checkLaserHits sweeps three parallel lines
 * against other planes.
 */
package unnamed;

import java.util.Iterator;

import org.lwjgl.opengl.GL11;

public class MirandaPlane extends Plane {

	/**
	 * Muzzle point before scaling. update multiplies x by getAnimationKey, and y by that key and
	 * the sine of the heading.
	 */
	private static final Vector22 SHOOT_OFFSET = new Vector22(41.0F, -4.0F);
	private static final Vector22 TELEPORT_OFFSET = new Vector22(5.0F, -13.0F);

	/**
	 * Recomputed each update from SHOOT_OFFSET. drawChargeEffect and renderLaser translate to this
	 * point.
	 */
	Vector22 shotOffset;
	private Color2 laserColor;
	private SizeAdjuster leftBeam;
	private SizeAdjuster rightBeam;
	private TimeListener beamEffect;
	/**
	 * All six sounds start as SoundSource.DEFAULT and get real sources in respawn, so they are
	 * never null when updateSounds or stopSounds run.
	 */
	private ALSoundSource laserActiveSound;
	private ALSoundSource laserDamageSound;
	private ALSoundSource laserChargeLoopSound;
	private ALSoundSource laserChargeSound;
	ALSoundSource teleportChargeSound;
	ALSoundSource teleportActivatedSound;
	/**
	 * isTeleporting as of the previous updateSounds call, so the charge sound starts only on the
	 * change from false to true.
	 */
	private boolean wasTeleporting;
	/**
	 * Whether pendingDamage was positive at the previous updateSounds call, so the teleport charge
	 * sound starts only when that first becomes true.
	 */
	boolean wasChargingTeleport;
	/**
	 * Counted down once per updateSounds call. The damage loop plays while it is above zero.
	 */
	private int damageFlashTicks;
	private Tween chargeAnimation;
	private DrawableTransform laserPoly;
	private static final Scalar LASER_SCALE_SIZE = TimeUtil.secondsToFrames(1.2F);
	/**
	 * Set to 1000 divided by the frame count of 1.2 seconds, so teleportCharge climbs from 0 to
	 * 1000 over about 1.2 seconds of updates.
	 */
	private static final float CHARGE_STEP;
	static final Scalar LASER_SMALL_SCALE;
    public static final Scalar MODEL_SCALE;
	public static final Scalar BODY_SCALE;
	public static final float BODY_SIZE;
	private static final Scalar DAMAGE_SCALE_SIZE;
	private static final float DAMAGE_LIMIT;
	boolean isTeleporting;
	/**
	 * Fuel drained by the afterburner while the third weapon is active. It is handed back when the
	 * afterburner input is released.
	 */
	float pendingDamage;
	/**
	 * Charge from 0 to 1000. Exactly 1000 counts as full for the colour, the sounds and the fuel
	 * cap.
	 */
	float teleportCharge;
	/**
	 * isLaserFiring is true only when this is set and its isDone returns true.
	 */
	Collider laser;
	/**
	 * Scratch vectors for checkLaserHits, built on the first call and reused on later calls.
	 */
	private Vector22 tmpVector;
	private Vector22[] tmpVectors;
	public static final int RENDER_FLAGS;
	/**
	 * How long one laser shot lasts.
	 */
	static final Scalar DEFAULT_TYPE = TimeUtil.secondsToFrames(0.8F);
	/**
	 * What stops the laser: solid things, bases and turrets.
	 */
	static final int HIT_MASK = RenderLayers.COLLIDABLE | RenderLayers.TARGETABLE | RenderLayers.TURRET;
	/**
	 * What the boost's path test looks for: solid things.
	 */
	static final int BOOST_TRACE_FILTER = RenderLayers.COLLIDABLE;
	/**
	 * Damage of a laser hit fired while teleporting; a plain hit does 90.
	 */
	static final float MIRRORED_ANGLE = 135.0F;
	static final Scalar HOLD_SCALE;
	static final Scalar ZERO_SCALE;


	public MirandaPlane(AltitudeGame game) {
	      super(game);
	      this.shotOffset = new Vector22(SHOOT_OFFSET);
	      this.laserActiveSound = SoundSource.DEFAULT;
	      this.laserDamageSound = SoundSource.DEFAULT;
	      this.laserChargeLoopSound = SoundSource.DEFAULT;
	      this.laserChargeSound = SoundSource.DEFAULT;
	      this.teleportChargeSound = SoundSource.DEFAULT;
	      this.teleportActivatedSound = SoundSource.DEFAULT;
	      this.damageFlashTicks = 0;
	      this.chargeAnimation = new Oscillator(-90.0F, 0.8F, 1.2F, TimeUtil.secondsToFrames(0.25F));
	      this.setDisplayName(PlaneType2.MIRANDA.displayName);
	      this.setTypeName(PlaneType2.MIRANDA.description);
	      this.setTurnLimit(30.0F);
	      this.setAlignment(TELEPORT_OFFSET);
	      this.setRollAccel(0.7F);
	      this.setRollMax(7.0F);
	      this.setMaxSpeed(9.374F);
	      this.setTurnSpeed(0.98F);
	      this.setMaxHealth(180);
	      this.setGravityFactor(0.5F);
	      this.setLabelOffset(13.0F);
	      float offset = this.getLabelOffsetValue();
	      this.setFuel(2.0F * offset + 50.0F, 0.26F);
	      this.setWeapon0(new MirandaWeapon(this, game));
	      this.setWeapon1(new ReverseAbility(this));
	      this.setWeapon2(new BoostAbility(this));
	      // The colour, beam adjusters and laser polygon exist only on the local instance. collide
	      // checks the same condition before using them.
	      if (this.getGame().isLocalInstance()) {
	         this.laserColor = new Color2();
	         this.leftBeam = new SizeAdjuster(this);
	         this.rightBeam = new SizeAdjuster(this);
	         this.beamEffect = new ScaleSetter(this);
	         ResourceManager map = this.getGame().getHost();
	         this.laserPoly = map.getPolygonStage().loadScaledPolygon(this.getAnimationKey(), "planes/miranda/laser.poly").getSettings();
	      }

	}

	@Override
	public void setSkinSet(Loadout skin) {
	      super.setSkinSet(skin);
	      // Replaces the fuel settings made in the constructor with DAMAGE_LIMIT, which is 630
	      // divided by the frame count of 0.2 seconds, and a second value of 0.
	      this.setFuel(DAMAGE_LIMIT, 0.0F);
	}

	@Override
	public void respawn() {
	      // Fresh sources are created at the current position on every respawn. updateSounds
	      // switches the three looping ones on and off.
	      super.respawn();
	      ResourceManager map = this.getGame().getHost();
	      AltitudeGame audio = this.getGame();
	      this.laserActiveSound = audio.getAudio().createSoundAt(map.getMeta("planes/miranda/laser_active.wav"), this.getPosition());
	      this.laserActiveSound.setLooping(true);
	      this.laserDamageSound = audio.getAudio().createSoundAt(map.getMeta("planes/miranda/laser_damage.wav"), this.getPosition());
	      this.laserDamageSound.setLooping(true);
	      this.laserChargeLoopSound = audio.getAudio().createSoundAt(map.getMeta("planes/miranda/laser_charge_loop.wav"), this.getPosition());
	      this.laserChargeLoopSound.setVolume(0.23F);
	      this.laserChargeLoopSound.setLooping(true);
	      this.laserChargeSound = audio.getAudio().createSoundAt(map.getMeta("planes/miranda/laser_charge.wav"), this.getPosition());
	      this.laserChargeSound.setVolume(0.8F);
	      this.teleportChargeSound = audio.getAudio().createSoundAt(map.getMeta("planes/miranda/teleport_charge.wav"), this.getPosition());
	      this.teleportChargeSound.setLooping(true);
	      this.teleportActivatedSound = audio.getAudio().createSoundAt(map.getMeta("planes/miranda/teleport_activated.wav"), this.getPosition());
	}

	public Vector22 getShotOffset() {
	      return this.shotOffset;
	}

	@Override
	public float getAccuracy() {
	      // A firing laser gives 0. While teleporting, a full charge halves the base value and any
	      // lower charge gives minus 60 percent of it: a base of 10 gives -6 while charging and 5
	      // when full.
	      float offset = super.getAccuracy();
	      if (!this.isTeleporting) {
	         if (this.isLaserFiring()) {
	            return 0.0F;
	         } else {
	            return offset;
	         }
	      } else {
	         return this.teleportCharge < 1000.0F?-offset * 0.6F:offset * 0.5F;
	      }
	}

	@Override
	protected void useAfterburner(float damage) {
	      // Fuel is spent here only while the third weapon is active.
	      if (this.getWeapon2().isActive()) {
	         this.addFuel(-damage);
	         this.pendingDamage += damage;
	         // The share of the whole tank spent in this call. At 1 or more the effect is filled.
	         // Otherwise, if the effect's progress at 0.99 is below that share, its value is cut
	         // to 70 percent.
	         float remaining = damage / this.getFuelMax();
	         if (remaining >= 1.0F) {
	            this.afterburnerEffect.fill();
	         } else if (this.afterburnerEffect.getProgress().getProgress(0.99F) < remaining) {
	            this.afterburnerEffect.getProgress().setValue(0.7F * this.afterburnerEffect.getProgress().getValue());
	         }

	      }
	}

	@Override
	public void update() {
	      if (this.isPlayerControlled() && !this.isDisabled()) {
	         // Starting to teleport costs the weapon's teleport cost in fuel, once. Releasing fire
	         // while teleporting sends action 0 instead of clearing isTeleporting here.
	         if (!this.isTeleporting && this.firePrimaryInput && ((MirandaWeapon)this.getWeapon0()).isReadyToTeleport()) {
	            this.isTeleporting = true;
	            this.addFuel(-((MirandaWeapon)this.getWeapon0()).getTeleportCost());
	         } else if (this.isTeleporting && !this.firePrimaryInput) {
	            CarrierAbilityAction action = new CarrierAbilityAction(this.getGame(), this, 0);
	            this.getGame().getWorldState().send(action);
	         }
	      }

	      // Death clears the charge, the pending fuel and the teleport flag before super.update
	      // runs.
	      if (this.isDead()) {
	         this.pendingDamage = 0.0F;
	         this.teleportCharge = 0.0F;
	         this.isTeleporting = false;
	      } else if (this.isTeleporting) {
	         this.teleportCharge += CHARGE_STEP;
	         // Clamping holds the charge at exactly 1000 once it is reached, which the equality
	         // checks against 1000 rely on.
	         this.teleportCharge = MathUtil.clamp(this.teleportCharge, 0.0F, 1000.0F);
	         this.chargeAnimation.stop();
	      }

	      super.update();
	      // With the afterburner held and 630 or more pending, action 2 is sent on every update
	      // while the amount stays there. Releasing the afterburner refunds all pending fuel.
	      if (this.afterburnerInput) {
	         if (this.pendingDamage >= 630.0F && this.isPlayerControlled()) {
	            CarrierAbilityAction action = new CarrierAbilityAction(this.getGame(), this, 2);
	            this.getGame().getWorldState().send(action);
	         }
	      } else {
	         this.addFuel(this.pendingDamage);
	         this.pendingDamage = 0.0F;
	      }

	      // At full charge the fuel level is pulled down to 300 below getMaxAltitude: a level of
	      // 900 with a maximum of 1000 gives addFuel(-200).
	      if (this.isTeleporting && this.teleportCharge == 1000.0F && this.getFuelLevel() > this.getMaxAltitude() - 300.0F) {
	         this.addFuel(this.getMaxAltitude() - 300.0F - this.getFuelLevel());
	      }

	      // x follows the animation key. y also scales with the sine of the heading, so it is 0 at
	      // headings of 0 and 180.
	      this.shotOffset.x = SHOOT_OFFSET.x * this.getAnimationKey();
	      this.shotOffset.y = MathUtil.sinDeg(this.getHeadingValue()) * SHOOT_OFFSET.y * this.getAnimationKey();
	}

	/**
	 * The flash a remote Miranda leaves where it jumps: sparks flying from the start of the jump
	 * towards its end at the given speed.
	 */
	public void addEffect(Vector22 from, Vector22 to, float speed, boolean full) {
	      // Only the local instance draws the sparks. With full set the full-charge colour is
	      // used; otherwise the current teleportCharge picks the colour.
	      if (!this.getGame().isLocalInstance())
	         return;
	      Color2 color = new Color2();
	      setLaserColor(color, full ? 1000.0F : this.teleportCharge);
	      Vector22 velocity = new Vector22(to.x - from.x, to.y - from.y);
	      // The direction is normalized first, so speed alone sets how fast the sparks move.
	      velocity.normalize().scale(speed);
	      this.getGame().getMapWorld().add(new SparkEffect(this.getGame(), MathUtil.angleBetween(from, to), 20, from, velocity, 12, color));
	}

	public void triggerDamageFlash() {
	      // The damage loop plays for five updateSounds calls, which count this value down.
	      this.damageFlashTicks = 5;
	}

	/**
	 * Same as triggerDamageFlash: the laser hit something.
	 */
	public void applyRollState() {
	      triggerDamageFlash();
	}

	@Override
	public void updateSounds() {
	      super.updateSounds();
	      // The charge loop plays only at full charge while teleporting. Reaching full charge also
	      // fades out the one-shot charge sound.
	      boolean playLoop = this.isTeleporting && Math.round(this.teleportCharge) == 1000;
	      if (playLoop) {
	         this.laserChargeSound.fadeOut();
	         this.laserChargeLoopSound.setPosition(this.getPosition());
	         this.laserChargeLoopSound.setVelocity(this.getVelocity());
	      }

	      this.laserChargeLoopSound.setPlaying(playLoop);
	      boolean laser = this.isLaserFiring();
	      if (laser) {
	         this.laserActiveSound.setPosition(this.getPosition());
	         this.laserActiveSound.setVelocity(this.getVelocity());
	      }

	      this.laserActiveSound.setPlaying(laser);
	      // Post-decrement: after triggerDamageFlash sets 5, the sound plays on the next five
	      // calls.
	      boolean hurt = this.damageFlashTicks-- > 0;
	      if (hurt) {
	         this.laserDamageSound.setPosition(this.getPosition());
	         this.laserDamageSound.setVelocity(this.getVelocity());
	      }

	      this.laserDamageSound.setPlaying(hurt);
	      // The one-shot charge sound starts when teleporting begins, and fades if teleporting
	      // ends while it is still playing.
	      if (!this.wasTeleporting && this.isTeleporting) {
	         this.laserChargeSound.setPosition(this.getPosition());
	         this.laserChargeSound.setVelocity(this.getVelocity());
	         this.laserChargeSound.play();
	      } else if (!this.isTeleporting && this.laserChargeSound.isPlaying()) {
	         this.laserChargeSound.fadeOut();
	      }

	      this.wasTeleporting = this.isTeleporting;
	      // This sound follows pendingDamage, not teleportCharge. It starts when afterburner fuel
	      // begins to be held back and fades once that fuel is refunded or cleared.
	      boolean charging = this.pendingDamage > 0.0F;
	      if (!this.wasChargingTeleport && charging) {
	         this.teleportChargeSound.setPosition(this.getPosition());
	         this.teleportChargeSound.setVelocity(this.getVelocity());
	         this.teleportChargeSound.play();
	      } else if (!charging && this.teleportChargeSound.isPlaying()) {
	         this.teleportChargeSound.fadeOut();
	      }

	      this.wasChargingTeleport = charging;
	}

	@Override
	public void explode() {
	      super.explode();
	      this.stopSounds();
	}

	private void stopSounds() {
	      // Called from both explode and onRemove.
	      if (AudioManager.isEnabled()) {
	         this.laserActiveSound.fadeOut();
	         this.laserDamageSound.fadeOut();
	         this.laserChargeLoopSound.fadeOut();
	         this.laserChargeSound.fadeOut();
	         this.teleportChargeSound.fadeOut();
	         this.teleportActivatedSound.fadeOut();
	      }

	}

	@Override
	public void onRemove() {
	      super.onRemove();
	      this.stopSounds();
	}

	@Override
	protected boolean isHeadingNegative() {
	      // True when the heading is below 8 or above 172 degrees. Headings from 8 to 172
	      // inclusive give false.
	      return !(this.getHeadingValue() < 8.0F) && !(this.getHeadingValue() > 172.0F)?false:true;
	}

	/**
	 * Midpoint displacement. Each level moves the midpoint by up to range in x and y, then
	 * recurses on both halves with half the range, until range drops below end. Starting at 6 with
	 * an end of 1, the ranges go 6, 3, 1.5 and then 0.75, giving 8 segments emitted as vertex
	 * pairs.
	 */
	public static void drawJaggedLine(float x1, float y1, float x2, float y2, float range, float end) {
	      if (range < end) {
	         GlRenderer.vertexFloat(x1, y1);
	         GlRenderer.vertexFloat(x2, y2);
	      } else {
	         float mid_x = (x1 + x2) / 2.0F;
	         float mid_y = (y1 + y2) / 2.0F;
	         mid_x += MathUtil.randomBetween(-range, range);
	         mid_y += MathUtil.randomBetween(-range, range);
	         drawJaggedLine(x1, y1, mid_x, mid_y, range / 2.0F, end);
	         drawJaggedLine(x2, y2, mid_x, mid_y, range / 2.0F, end);
	      }

	}

	/**
	 * Same subdivision, but each emitted segment goes from the start colour to the stop colour, so
	 * the gradient repeats on every piece instead of spanning the whole line.
	 */
	public static void drawJaggedLine(float x1, float y1, float x2, float y2, float range, float end, Color2 start, Color2 stop) {
	      if (range < end) {
	         GlRenderer.setColor(start);
	         GlRenderer.vertexFloat(x1, y1);
	         GlRenderer.setColor(stop);
	         GlRenderer.vertexFloat(x2, y2);
	      } else {
	         float mid_x = (x1 + x2) / 2.0F;
	         float mid_y = (y1 + y2) / 2.0F;
	         mid_x += MathUtil.randomBetween(-range, range);
	         mid_y += MathUtil.randomBetween(-range, range);
	         drawJaggedLine(x1, y1, mid_x, mid_y, range / 2.0F, end, start, stop);
	         drawJaggedLine(x2, y2, mid_x, mid_y, range / 2.0F, end, start, stop);
	      }

	}

	void drawChargeEffect(float alpha, float x, float y) {
	      // The jagged line runs from (x, y) to the muzzle point in the plane's rotated frame,
	      // because the origin is moved by (x, y) and the end point is shotOffset minus (x, y).
	      int x_pos = this.snapX(alpha);
	      int y_pos = this.snapY(alpha);
	      GlRenderer.setColor(this.laserColor);
	      GlRenderer.pushMatrix();
	      GlRenderer.translate(x_pos, y_pos);
	      GlRenderer.rotate(this.getAngle());
	      GlRenderer.translate(x, y);
	      // 2848 = GL_LINE_SMOOTH
	      GL11.glEnable(2848);
	      // drawJaggedLine emits its vertices in pairs between begin and end, one pair per
	      // segment. Line smoothing is switched off again afterwards.
	      GlRenderer.begin(1);
	      int nSegs = 1;

	      for(int i = 0; i < nSegs; ++i) {
	         drawJaggedLine(0.0F, 0.0F, this.shotOffset.x - x, this.shotOffset.y - y, 6.0F, 1.0F);
	      }

	      GlRenderer.end();
	      GL11.glDisable(2848);
	      GlRenderer.popMatrix();
	}

	final void renderLaser(float alpha) {
	      int x_pos = this.snapX(alpha);
	      int y_pos = this.snapY(alpha);
	      GlRenderer.pushMatrix();
	      GlRenderer.translate(x_pos, y_pos);
	      GlRenderer.rotate(this.getAngle());
	      GlRenderer.translate(this.shotOffset.x, this.shotOffset.y);
	      // The scale is the oscillator's eased value times computeChargeFactor, whose factor runs
	      // from 0.12 at no charge to 0.67 at full charge.
	      GlRenderer.scaleUniform(this.chargeAnimation.ease(alpha) * computeChargeFactor(this.teleportCharge / 1000.0F));
	      // The polygon gets a random rotation on every draw.
	      GlRenderer.rotate(MathUtil.randomAngle(360.0F));
	      if (this.teleportCharge == 1000.0F) {
	         GlRenderer.setColor(Color2.WHITE);
	      } else {
	         GlRenderer.setColor(this.laserColor);
	      }

	      this.laserPoly.draw();
	      GlRenderer.popMatrix();
	}

	@Override
	public void readState(BitInputStream bits, boolean initial) {
	      super.readState(bits, initial);
	      if (initial) {
	         // Ten bits hold 0 to 1023, which covers the 0 to 1000 charge. Any charge above zero
	         // also restores isTeleporting.
	         this.teleportCharge = bits.readBits(10);
	         this.isTeleporting = this.teleportCharge > 0.0F;
	      }

	}

	@Override
	public void writeState(BitOutputStream bits, boolean initial) {
	      super.writeState(bits, initial);
	      if (initial) {
	         // Rounded so that a fractional charge fits the integer field; the reader receives the
	         // rounded value.
	         bits.writeUnsignedBits(10, Math.round(this.teleportCharge));
	      }

	}

	final boolean isLaserFiring() {
	      return this.laser != null && this.laser.isDone();
	}

	protected void checkLaserHits(Vector22 origin, Vector22 endpoint, float width, boolean isTeleporting) {
	      // Six scratch vectors are built on the first call. Pair (0,1) is the centre line, and
	      // pairs (2,3) and (4,5) are shifted half the width to either side.
	      if (this.tmpVector == null) {
	         this.tmpVector = new Vector22();
	         this.tmpVectors = new Vector22[6];

	         for(int i = 0; i < this.tmpVectors.length; ++i) {
	            this.tmpVectors[i] = new Vector22();
	         }
	      }

	      this.tmpVectors[0].copyFrom(origin);
	      this.tmpVectors[1].copyFrom(endpoint);
	      float angle = MathUtil.angleBetween(origin, endpoint);
	      // The offset is (0, width/2) rotated by the beam's angle, then turned 180 degrees for
	      // the other edge. A width of 20 puts each edge 10 units from the centre.
	      this.tmpVector.set(0.0F, width / 2.0F);
	      this.tmpVector.rotate(angle);
	      this.tmpVectors[2].set(origin.x + this.tmpVector.x, origin.y + this.tmpVector.y);
	      this.tmpVectors[3].set(endpoint.x + this.tmpVector.x, endpoint.y + this.tmpVector.y);
	      this.tmpVector.rotate(180.0F);
	      this.tmpVectors[4].set(origin.x + this.tmpVector.x, origin.y + this.tmpVector.y);
	      this.tmpVectors[5].set(endpoint.x + this.tmpVector.x, endpoint.y + this.tmpVector.y);
	      TargetFilter filter = this.getGame().getCurrentScene();
	      Iterator planes = this.getGame().getGameState().getStateManager().getPlanes().iterator();

	      while(planes.hasNext()) {
	         Plane target = (Plane)planes.next();
	         // Each plane the scene filter accepts is swept along the three lines. The first hit
	         // sends one HeadingAlignment and skips that plane's remaining lines, so a plane is
	         // reported at most once per call.
	         if (filter.isOtherTarget(this, target)) {
	            for(int i = 0; i < this.tmpVectors.length; i += 2) {
	               if (target.getCollider().sweepCollide(this.tmpVectors[i], this.tmpVectors[i + 1], 1.0F) != null) {
	                  this.getGame().getWorldState().send(new HeadingAlignment(this.getGame(), this, target, isTeleporting, angle));
	                  break;
	               }
	            }
	         }
	      }

	}

	@Override
	public void collide(Rect bounds, IndexedCallback callback) {
	      super.collide(bounds, callback);
	      if (this.getGame().isLocalInstance()) {
	         // The beams are submitted only when this plane overlaps the bounds, is alive and is
	         // charging or firing. The scale setter is submitted only while charging.
	         if (this.getCollider().overlapsBounds(bounds) && !this.isDead() && (this.isTeleporting || this.isLaserFiring())) {
	            float sin = MathUtil.sinDeg(-this.getHeadingValue());
	            float cos = MathUtil.cosDeg(-this.getHeadingValue());
	            // The beam sizes mix -12 and 24 by the sine and cosine of the negated heading. At
	            // heading 0, left is -24, right is 24, and up and down are both -12.
	            float left = -12.0F * sin - 24.0F * cos;
	            float right = -12.0F * sin + 24.0F * cos;
	            float up = -12.0F * cos + 24.0F * sin;
	            float down = -12.0F * cos - 24.0F * sin;
	            this.leftBeam.setSize(left, up);
	            this.rightBeam.setSize(right, down);
	            callback.invoke(this.leftBeam, this.leftBeam.getFrame());
	            callback.invoke(this.rightBeam, this.rightBeam.getFrame());
	            if (this.isTeleporting) {
	               callback.invoke(this.beamEffect, LayerIds.layer(13, this.laserPoly.getFrame()));
	            }
	         }

	         // The colour is updated on every call on the local instance, even when nothing is
	         // submitted. A firing laser is coloured as a full charge.
	         float progress = this.isLaserFiring()?1000.0F:this.teleportCharge;
	         setLaserColor(this.laserColor, progress);
	      }

	}

	public static float computeChargeFactor(float y) {
	      // Maps a charge fraction from 0 to 1 onto a scale from 0.12 to 0.67.
	      return 0.12F + 0.55F * y;
	}

	public static void setLaserColor(Color2 color, float charge) {
	      // As the charge goes from 0 to 1000, red falls from 0.5 to 0 and blue rises from 0 to 1.
	      // Green is 1 only at exactly 1000. At 500: red 0.25, green 0, blue 0.5.
	      float t = charge / 1000.0F;
	      color.alpha = 1.0F;
	      color.red = 0.5F * (1.0F - t);
	      color.green = charge == 1000.0F?1.0F:0.0F;
	      color.blue = t;
	}

	static {
	      // LASER_SCALE_SIZE is initialized in its declaration earlier in the class, so it is
	      // already set when this block reads it.
	      CHARGE_STEP = 1000.0F / LASER_SCALE_SIZE.getValue();
	      LASER_SMALL_SCALE = TimeUtil.secondsToFrames(0.1F);
	      MODEL_SCALE = new Scalar(28.26087F);
	      BODY_SCALE = TimeUtil.secondsToFrames(0.8F);
	      // The cast truncates the frame count to an int before the division.
	      BODY_SIZE = 238.0F / (int)BODY_SCALE.getValue();
	      DAMAGE_SCALE_SIZE = TimeUtil.secondsToFrames(0.2F);
	      DAMAGE_LIMIT = 630.0F / DAMAGE_SCALE_SIZE.getValue();
	      RENDER_FLAGS = RenderLayers.PLANES | RenderLayers.EFFECTS;
	      HOLD_SCALE = TimeUtil.secondsToFrames(0.6F);
	      ZERO_SCALE = TimeUtil.secondsToFrames(0.0F);
	}
}
