/*
 * Simulates, draws and networks one player's plane. Each frame, beginStep saves the motion.
 * update() then turns what collisions changed into pushes, ticks the status timers, runs
 * updatePhysics (roll, throttle, stall, energy from altitude, drag), moves the body, and updates
 * heading, pose, bounds and weapons. The state shared across these steps is speedSquared (forward
 * energy along the nose), positionVelocity (a decaying side push) and getMotion (the resolved
 * velocity). onCollision feeds resolveHit, which turns impacts into DamageActions, and moved()
 * applies damage and death. writeState/readState carry per-frame snapshots that remote copies
 * replay through interpolate(), while handleRawPacket/handleMessage carry the full join state.
 */
package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class Plane extends FrameAnimator implements SpawnInfo2, GridSnapper, LevelScreen, MoveListener, SlotProvider {
    private static final Logger log = Logger.getLogger(Plane.class);

    private static final Color2 greenTint = new Color2(0.5f, 1f, 0.5f, 0.5f);

    /**
     * Frames of stun given at respawn, less the timers' current age, so a plane that joins late
     * gets only what is left.
     */
    public static final Scalar rightOffset = TimeUtil.secondsToFrames(1.5f);
    /**
     * Frames of invulnerability given at respawn, less the timers' age; renderLabel also derives
     * its fade span from it.
     */
    public static final Scalar bottomOffset = TimeUtil.secondsToFrames(2.5f);

    /**
     * The invulnerability glow is fully bright until fewer than this many ticks remain (a third of
     * bottomOffset), then fades linearly to zero.
     */
    private static final float maxRadiusStep = bottomOffset.getValue() / 3;

    /**
     * One input slot per ControlKey, indexed by ordinal.
     */
    public static final int ruleCount = ControlKey.values().length;


    protected AfterburnerEffect afterburnerEffect;

    /**
     * Converts altitude change into speedSquared in updatePhysics: speedSquared grows by this
     * factor times (lastY - y) each frame.
     */
    private static final float sinMinAngle = Math.abs(-0.234f);

    /**
     * y at the previous physics step. respawn, setLocation and readState reset it, and interpolate
     * shifts it with the position, so teleports and smoothing never count as altitude change.
     */
    private float lastY;

    /**
     * Square of the forward speed along the nose; updatePhysics keeps it at least 0.1 and
     * snapshots carry it in 0..600.
     */
    public float speedSquared;
    /**
     * Defaults here are overwritten by the constructor's setter calls.
     */
    private float maxSpeed = 8.37f;
    private float turnRate = 2.45f;
    //Forward speed below which the plane stalls
    private float stallSpeed = 4.24f;
    /**
     * Added to speedSquared each frame while flying below max speed; stored already scaled by
     * setGravityFactor.
     */
    private float gravityFactor = 0.49f;
    private boolean stalled;

    /**
     * rollSpeed is positive while left is held and negative while right is held; rollAccel is the
     * per-frame change.
     */
    private float rollSpeed, rollAccel = 0.6f;
    private float rollMax = 6.5f;
    /**
     * |rollSpeed| / current roll maximum, from 0 to 1; above rollThreshold the plane suffers roll
     * drag and speed bleed.
     */
    private float rollRatio;
    private float rollThreshold = 0.5f;

    /**
     * Internal throttle from 0 to 1000; getThrottle and setThrottle convert to and from 0..1.
     */
    private float throttle;
    //Frames left of a boost (setThrottleTimer): the throttle is held full
    private int throttleTimer;
    /**
     * Per-frame throttle change while up or down is held: 35 of 1000, so an empty throttle fills
     * in 29 frames.
     */
    private float pitchUpSpeed = 35;
    private float pitchDownSpeed = 35;
    /**
     * Factor positionVelocity is multiplied by each frame it survives.
     */
    private static final float pitchInertia = MathUtil.perFrame(0.953f, 1.0f);
    /**
     * Push from addImpulse on top of the nose motion. It is added to the motion each physics step,
     * decays by pitchInertia, and is zeroed when tiny or stalled.
     */
    private final Vector22 positionVelocity = new Vector22();
    /**
     * Factor pitchVelocity is multiplied by each frame once it is at least 0.1.
     */
    private static final float pitchDamping = MathUtil.perFrame(0.8f, 1.0f);
    /**
     * Extra spin from collisions; updateRoll feeds only its change since the last frame into the
     * rotation.
     */
    private float pitchVelocity;
    /**
     * The push that was added to the motion in the last physics step. It is subtracted first thing
     * in the next step so pushes are not added twice.
     */
    private final Vector22 pitchTargetVelocity = new Vector22();
    /**
     * Roll and pitch contributions already in the rotation; updateRoll adds only the difference
     * from these.
     */
    private float lastPitchVelocity, lastRollSpeed;
    /**
     * Motion saved by beginStep; restoreLastMove compares against it to see what collision
     * resolution changed.
     */
    private final Vector22 lastPosition = new Vector22();
    private float lastRotation = 0f;
    private int collisionCount = 0;
    /**
     * Manifold of the latest resolved contact.
     */
    private Manifold lastCollision;
    /**
     * Set when onCollision has already moved the plane this frame, so update skips super.update
     * once.
     */
    private boolean skipNextMove;

    /**
     * Held keys by ControlKey ordinal; the named flags below mirror them.
     */
    private boolean[] inputs = new boolean[ruleCount];
    public boolean leftInput, rightInput, upInput, downInput, afterburnerInput, firePrimaryInput, fireSecondaryInput, usePowerupInput;
    /**
     * Raised on a press (not a hold) of the use-powerup key and cleared when the use action is
     * sent, so each press fires once.
     */
    private boolean powerupPending;
    /**
     * Slots 0 to 2 hold the primary, secondary and third weapons, and slot 3 holds the carried
     * powerup's ability.
     */
    private StateHandler[] weapons = { NoAbility.EMPTY, NoAbility.EMPTY, NoAbility.EMPTY, NoAbility.EMPTY };
    private PowerUp carriedItem;
    private PowerupEffect shieldEffect;
    private PowerUpType powerupSource;

    private String displayName = "?NONAME?", typeName = "?NONAME?";
    private String animationPath;

    private int maxHealth = 250;
    private float currentHealth;

    /**
     * Frames delayed healing is spread over: at most maxHealth / maxFrameCount is restored per
     * frame, so a full bar takes at least this long.
     */
    public static final float maxFrameCount = TimeUtil.secondsToFrames(4.0f).getValue();

    //Health still to be restored over the coming frames
    private float pendingHealthDelta;

    private float speedBonus;

    /**
     * One Body shared by every plane, returned by getBody and set as the transform.
     */
    private static final Body defaultSettings = new Body(1, 0, 0, 1 / 8f, 0);
    /**
     * Upper bound for fuel in addFuel and respawn; 1000 by default, 1200 with ultracapacitor,
     * matching the 0..1200 snapshot range.
     */
    private float maxAltitude = 1000;
    private float fuel;
    /**
     * Fuel added each frame by updateWeapons.
     */
    private float accuracy;
    /**
     * Most fuel one afterburner frame can burn, and the divisor for the burn ratio in
     * useAfterburner.
     */
    private float fuelMax = 100;
    /**
     * Forward impulse per frame at a full afterburner burn.
     */
    private float fuelFactor = 0.3f;

    private int planeId;
    private Team skin;

    private boolean dead;

    /**
     * Hit points of the wreck once dead; moved() drains it and calls markRemoved at zero.
     */
    private float shieldHealth;

    boolean removed;

    public static final int veteranLevelMax = (int) TimeUtil.secondsToFrames(5.0f).getValue();

    /**
     * Damage dealers recorded in moved() for the KillReward; cleared on landing.
     */
    private RecentTargets recentTargets;

    private StatusTimers statusTimers = new StatusTimers();

    /**
     * turning is true while the plane flies in the flipped band; turnActive is true while a flip
     * animation is under way.
     */
    private boolean turning, turnActive;
    /**
     * Base the plane landed on; while stunned, contacts with it are ignored.
     */
    private BaseTarget lastHitter;

    /**
     * Animation angle from -180 to 180 used to pick the pose; 0 is the upright frame and ±180 the
     * flipped one.
     */
    private float heading;
    private float headingVelocity;

    /**
     * Per animation frame: the drawable, its angle in degrees, and its collision shape, which is
     * null for frames outside the turnLimit bands.
     */
    private DrawableTransform[] poses;
    private float[] poseAngles;

    private ShapeData[] poseSprites;

    /**
     * Hull radius; places the label, the afterburner flame and the invulnerability glow.
     */
    private float labelOffset;

    private PlaneType2 classInfo;
    private float turnLimit; //Angle from level flight, degrees
    private float turnStep; //Max heading change per frame when not turning
    private float turnSpeed; //Heading change per frame while turning

    private static final Vector22 zeroVector = new Vector22();
    /**
     * gravity is the offset a carried bomb hangs at; velocity is that offset scaled by the
     * animation key each frame.
     */
    private Vector22 gravity = zeroVector;
    Vector22 velocity = new Vector22();
    AltitudeGame game;

    private static final Map instances = new HashMap();
    private static int nextInstanceId = -1;

    private ALSoundSource engineLoopSound, engineStallSound, afterburnerSound;
    /**
     * Burn ratio of the last afterburner frame; updateSounds plays the afterburner louder when it
     * reached 1.
     */
    private float lastThrottle;
    private PlanePathRenderer smokeEffect;
    /**
     * Kills made within killMessageTimeout frames of each other; onKill resets it when the gap is
     * longer.
     */
    private int killStreak = 0;
    private int lastKillTick = 0;
    private static final float killMessageTimeout = TimeUtil.secondsToFrames(4.0f).getValue();

    /**
     * points is clamped to 0..90 and level, derived from it, to 0..9.
     */
    private int kills = 0, points = 0, level = 0;

    private float damageMultiplier = 1;

    private Loadout loadout;

    /**
     * The loadout's red, green and blue perks, compared by reference in hasUnlockable.
     */
    private Unlockable ownerSpeedBonusA, ownerSpeedBonus, ownerSpeedBonusB;

    /**
     * Exists only with the repairDrone perk.
     */
    private GlowPowerup shield;

    /**
     * Scale passed to the polygon loader and used for the bomb offset.
     */
    private Float animationKey;

    private StatTracker statTracker;

    private static final Scalar explosionDuration = TimeUtil.secondsToFrames(10.0f);
    /**
     * Created by explode() on the server only; isActive keeps a removed wreck alive until it
     * finishes.
     */
    private CountdownTimer explosion;


    public Plane(AltitudeGame game) {
        super(true);
        this.game = game;
        // The scale must be known before any animation loads, since loadAnimation reads it.
        animationKey = planeScale(game);

        recentTargets = new RecentTargets(game, 6);
        classInfo = PlaneType2.fromClass(this.getClass());
        setDisplayName("?NONAME?");
        setTypeName("?NONAME?");
        setRollAccel(0.6f);
        setRollMax(6.5f);
        setMaxSpeed(8.37f);
        setGravityFactor(0.49f);
        setMaxHealth(250);
        setSpeedBonus(1.0f);
        setAccuracy(20.0f);
        // With accuracy 20 this gives fuelMax 50 + 40 = 90 and a full-burn impulse of 0.26.
        setFuelData(50 + getAccuracy() * 2, 0.26f);
    }

    /**
     * Builds render/planes/<lowercased display name>/<colour code>.animatedpoly and loads it, so
     * the display name must be set before the team. For example, a display name "Biplane" loads
     * from render/planes/biplane/.
     */
    public void setSkin(Team skin) {
        this.skin = skin;

        StringBuilder builder = new StringBuilder();
        String name = getDisplayName().toLowerCase();
        builder.append("render/planes/");
        builder.append(name);
        builder.append("/");
        builder.append(skin.getColorCode());
        builder.append(".animatedpoly");
        loadAnimation(builder.toString());
    }

    public Float getAnimationKey() {
        return animationKey;
    }

    /**
     * Reloads the current animation at the new scale; animationPath must already be set by an
     * earlier load.
     */
    public void setAnimationKey(Float animationKey) {
        this.animationKey = animationKey;
        loadAnimation(getAnimationPath());
    }

    /**
     * Loads a plane animation and derives the pose tables from it. Every item's level is its angle
     * in tenths of a degree. A frame at 0 and one at 1800 are required, and a RuntimeException is
     * thrown without them. turnLimit should be set first, since it decides which poses get
     * collision shapes.
     */
    protected void loadAnimation(String path) {
        animationPath = path;
        ResourceManager data = game.getHost();
        ItemCollection animation = data.getPolygonStage().loadScaledAnimatedPolygon(getAnimationKey(), path);

        int up = -1, flip = -1;
        {
            List entries = animation.getItems();
            //Angles are stored in tenths of a degree: 0 is upright, 1800 is flipped
            for (int i = 0; i < entries.size(); i++) {
                int angle = ((SpawnInfo) entries.get(i)).getLevel();
                if (angle == 0) {
                    up = i;
                } else if (angle == 1800) {
                    flip = i;
                }
            }
            if (up == -1 || flip == -1)
                throw new RuntimeException("Failed to find key frame indices; upright=" + up + ", flipped=" + flip);
            // The pose arrays are rebuilt at the item count, so findPoseIndex and getCurrentPose
            // always see the newest animation.
            poses = new DrawableTransform[entries.size()];
            poseAngles = new float[entries.size()];

            // Each pose collides with the outline of its own frame.
            ShapeData[] hiddenSprites = new ShapeData[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                hiddenSprites[i] = new ShapeData(((SpawnInfo) entries.get(i)).getState().getPoints());
            }

            poseSprites = new ShapeData[entries.size()];

            for (int i = 0; i < entries.size(); i++) {
                SpawnInfo entry = (SpawnInfo) entries.get(i);

                // Tenths to degrees, wrapped into -180..180; for example 3300 becomes 330, then
                // -30.
                float angle = MathUtil.wrap(((float) entry.getLevel()) / 10, -180.0f, 180.0f);

                poses[i] = entry.getState().getSettings();
                poseAngles[i] = angle;

                // Only poses within turnLimit of level, upright or flipped, get a shape. With
                // turnLimit 30, 20° and 170° keep one but 90° stays null, and updateHeading never
                // switches to a null pose.
                if ((-turnLimit <= angle && angle <= turnLimit) || (angle <= -180f + turnLimit || angle >= 180f - turnLimit)) {
                    poseSprites[i] = hiddenSprites[i];
                }
            }
        }
        setFrames(poseSprites);
        // Starts on the upright frame found above.
        setFrame(up);
        setTransform(defaultSettings);

        // Read after setFrames so the radius comes from the new shape.
        labelOffset = getShape().getRadius();

        // Flame placed one hull radius behind the centre, pointing backwards (180°).
        afterburnerEffect = new AfterburnerEffect(getGame().getHost().getDescriptor("effects/afterburner1.png"), this, new Vector22(-labelOffset, 0), 180);
    }

    @Override
    public Body getBody() {
        return defaultSettings;
    }

    public AltitudeGame getGame() {
        return game;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Plane roll change per frame units
     */
    public void setRollAccel(float f) {
        rollAccel = f * 1.0f;
    }

    /**
     * Plane roll max per frame units
     */
    public void setRollMax(float f) {
        rollMax = f * 1.0f;
    }

    /**
     * Speed per frame units
     */
    public void setMaxSpeed(float f) {
        maxSpeed = f * 1.0f;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setFuelData(float f, float max) {
        fuelMax = f;
        fuelFactor = max;
    }

    public float getFuelMax() {
        return fuelMax;
    }

    public float getFuelFactor() {
        return fuelFactor;
    }

    /**
     * Stores 0.8 × g; the constructor's 0.49 becomes 0.392 added to speedSquared per frame.
     */
    public void setGravityFactor(float g) {
        gravityFactor = 0.8f * g * 1.0f * 1.0f;
    }

    /**
     * Also refills current health to the new maximum.
     */
    public void setMaxHealth(int healthMax) {
        maxHealth = healthMax;
        currentHealth = healthMax;
    }

    public void setAccuracy(float f) {
        accuracy = f;
    }

    public void setSpeedBonus(float f) {
        speedBonus = f;
    }

    public float getSpeedBonus() {
        return speedBonus;
    }

    /**
     * Takes the three perks, then applies perk stat changes to the current values. superburner
     * turns the default 90 fuel and 0.26 impulse into 103.5 and about 0.361. heavyArmor makes 250
     * health 300 (truncated) and cuts max speed by 10%. Current health is not raised here; respawn
     * refills it.
     */
    public void setLoadout(Loadout loadout) {
        this.loadout = loadout;
        ownerSpeedBonusA = loadout.getRedPerk();
        ownerSpeedBonus = loadout.getGreenPerk();
        ownerSpeedBonusB = loadout.getBluePerk();

        if (hasUnlockable(PerkRegistry.superburner)) {
            setFuelData(getFuelMax() * 1.15f, getFuelFactor() * (float) 1.39);
            if (afterburnerEffect != null)
                afterburnerEffect.setScale(1.25f);
        }
        if (hasUnlockable(PerkRegistry.ultracapacitor)) {
            maxAltitude = 1200;
        }
        if (hasUnlockable(PerkRegistry.heavyArmor)) {
            maxHealth = (int) (maxHealth * 1.2f);
            maxSpeed *= 0.9f;
        }
        if (hasUnlockable(PerkRegistry.repairDrone)) {
            shield = new GlowPowerup(this);
        }
    }

    /**
     * Same as setLoadout; plane types override it to fit the weapons their loadout chooses.
     */
    public void setSkinSet(Loadout loadout) {
        setLoadout(loadout);
    }

    /**
     * Same as setSkin: the team whose colours the plane wears.
     */
    public void setTeam(Team team) {
        setSkin(team);
    }

    public Team getTeam() {
        return skin;
    }

    public Loadout getLoadout() {
        return loadout;
    }

    public boolean hasUnlockable(Unlockable unlockable) {
        if (ownerSpeedBonusA != unlockable && ownerSpeedBonus != unlockable && ownerSpeedBonusB != unlockable)
            return false;
        return true;
    }

    private static final Vector22 spawnPoint = new Vector22();

    public Vector22 getSpawnPoint() {
        return spawnPoint;
    }

    /**
     * Veteran level as a share of the top level 9; level 3 gives 0.333.
     */
    public float getLevelRatio() {
        return (float) level / 9;
    }

    /**
     * Puts the plane back in flying state. Health, wreck hit points, fuel cap, full throttle and
     * max speed are restored, and lastY is reset so the position jump adds no energy. The stun and
     * invulnerability lengths are shortened by the timers' age, which handleMessage may already
     * have set: at age 20, invulnerability lasts bottomOffset - 20 frames.
     */
    public void respawn() {
        dead = false;
        shieldHealth = maxHealth;
        currentHealth = maxHealth;
        fuel = maxAltitude;

        throttle = 1000f;
        speedSquared = maxSpeed * maxSpeed;

        lastY = getLocation().y;

        xHistory.push(getLocation().x);
        yHistory.push(getLocation().y);
        rotationHistory.push(getAngle());


        statusTimers.setInvulnerableTicks(Math.round(bottomOffset.getValue() - statusTimers.getAge()));
        statusTimers.setStunTicks(Math.round(rightOffset.getValue() - statusTimers.getAge()));

        // Resets to the upright pose. If the plane points left, updateHeading starts a flip;
        // heading is then set straight to 180 and the second call completes it, so the plane
        // spawns already flipped with no animation.
        heading = 0;
        setTurning(false);
        updateHeading();
        if (turnActive) {
            headingVelocity = 0;
            heading = 180;
            updateHeading();
        }

        // Age 0 means a fresh spawn rather than a late join; only then does the server choose the
        // powerup this plane drops on death.
        if (statusTimers.getAge() == 0) {
            if (game.isHeadless()) {
                powerupSource = (PowerUpType) getGame().getCurrentScene().getTargetList().pick();
            }
            if (isLocal()) {
                game.isLocalInstance();
            }
        }
    }

    public boolean[] getInputs() {
        return inputs;
    }

    /**
     * Copies the held keys and refreshes the named flags. A change in the first five entries sets
     * dirtyFlag. update passes this.inputs itself, which the copy loop tolerates.
     */
    public void setInputs(boolean[] inputs) {
        for (int i = 0; i < 5; i++) {
            if (this.inputs[i] != inputs[i]) dirtyFlag = true;
        }
        for (int i = 0; i < this.inputs.length; i++) {
            this.inputs[i] = inputs[i];
        }

        leftInput = inputs[ControlKey.LEFT.ordinal()];
        rightInput = inputs[ControlKey.RIGHT.ordinal()];
        upInput = inputs[ControlKey.UP.ordinal()];
        downInput = inputs[ControlKey.DOWN.ordinal()];

        afterburnerInput = inputs[ControlKey.AFTERBURNER.ordinal()];
        firePrimaryInput = inputs[ControlKey.FIRE_PRIMARY.ordinal()];
        fireSecondaryInput = inputs[ControlKey.FIRE_SECONDARY.ordinal()];

        // Comparing against the previous flag catches only the press, so holding the key queues
        // one use.
        boolean recent = usePowerupInput;
        usePowerupInput = inputs[ControlKey.USE_POWERUP.ordinal()];
        if (usePowerupInput && !recent) {
            powerupPending = true;
        }
    }

    public void setPrimaryWeapon(StateHandler ability) {
        weapons[0] = ability;
    }

    public void setSecondaryWeapon(StateHandler ability) {
        weapons[1] = ability;
    }

    public void setThirdWeapon(StateHandler ability) {
        weapons[2] = ability;
    }

    private void setPowerupWeapon(StateHandler ability) {
        weapons[3] = ability;
    }

    public StateHandler[] getSlots() {
        return weapons;
    }

    public StateHandler getPrimaryWeapon() {
        return weapons[0];
    }

    public StateHandler getSecondaryWeapon() {
        return weapons[1];
    }

    public StateHandler getThirdWeapon() {
        return weapons[2];
    }

    public StateHandler getPowerupWeapon() {
        return weapons[3];
    }

    /**
     * Equips or applies a powerup. Collectable ones run their effect at once. Any other one
     * becomes the carried item, stops moving and puts its ability in slot 3. On the flying client
     * a carried item also gets an icon 15 units behind the plane, above or below it depending on
     * isUpright, replacing any earlier icon.
     */
    public void pickUpPowerUp(PowerUp powerup) {
        if (isLocal() && game.isLocalInstance() && !powerup.isCollectable()) {
            float offset = 15;
            Vector22 p = new Vector22(-offset, isUpright() ? -offset : offset);
            int layerMajor = LayerIds.layer(5, null);

            if (shieldEffect != null && !shieldEffect.getBody().isExpired()) {
                shieldEffect.getBody().expire();
            }

            WorldEntityLoader loader = game.getMapWorld();
            shieldEffect = new PowerupEffect(getGame(), this, powerup, p, layerMajor);
            // While stunned, the icon's lifetime is cut to the remaining stun ticks.
            if (statusTimers.isStunned()) {
                shieldEffect.resetBody(new Scalar(statusTimers.getStunTicks()));
            }
            loader.add(shieldEffect);
        }
        if (powerup.isCollectable()) {
            powerup.applyEffect(this).start();
        } else {
            carriedItem = powerup;
            powerup.setVelocity(0, 0);
            setPowerupWeapon(powerup.applyEffect(this));
        }

        // A big bomb also gives the plane a BombEffect, which makes hasBomb true.
        if (powerup instanceof BigBombPowerup)
            bombEffect = new BombEffect(this);
    }

    public PowerUp getCarriedItem() {
        return carriedItem;
    }

    public Vector22 getPositionVelocity() {
        return positionVelocity;
    }

    /**
     * Saving here, before the collision pass, lets restoreLastMove in update see exactly what
     * collisions changed.
     */
    @Override
    public void beginStep() {
        super.beginStep();
        saveLastMove();
    }

    private void saveLastMove() {
        lastPosition.set(getMotion());
        lastRotation = getRotation();
    }

    /**
     * Turns collision changes into pushes rather than keeping them as motion. For example, saved
     * motion (5,0) resolved to (3,1) gives addImpulse(-2,1): flying at angle 0, speed drops by 2
     * and (0,1) goes into positionVelocity. The motion is then reset to (5,0) for the physics
     * step.
     */
    private void restoreLastMove() {
        addImpulse(getMotion().x - lastPosition.x, getMotion().y - lastPosition.y);
        addPitchVelocity(getRotation() - lastRotation);
        getMotion().set(lastPosition);
        setAngle(lastRotation);

        collisionCount = 0;
    }

    /**
     * Spreads a snapshot's position and angle correction over several frames. The step count is 8
     * plus the ping in frames, with no ping on the server or without a connection. With 3 ping
     * frames, a dx of 22 becomes 2 per frame over 11 frames.
     */
    private void beginInterpolation() {
        float maxDiff = Math.abs(deltaX);
        float f = Math.abs(deltaY);
        if (Math.abs(deltaRotation) > maxDiff) {
            maxDiff = Math.abs(deltaRotation);
        }
        if (f > maxDiff) {
            maxDiff = f;
        }

        LoadRequest server = game.getWorldState().getLoadRequest();
        int roundTrip = (server == null || game.isHeadless()) ? 0 : server.getPing();
        interpolationSteps = 8 + TimeUtil.msToFrames(roundTrip).getValue();

        // Any component above 90 is applied whole in one step instead of being smoothed.
        if (maxDiff > 90) /* Large jump: apply at once */ {
            interpolationSteps = 1;
            interpolate();
        } else {
            deltaX /= interpolationSteps;
            deltaY /= interpolationSteps;
            deltaRotation /= interpolationSteps;
        }
    }

    /**
     * Applies one correction step per call. lastY moves with y so the correction adds no altitude
     * energy, and the deltas are zeroed at the end so snapX/snapY stop extrapolating them.
     */
    private void interpolate() { /* Interpolates positional update*/
        if (interpolationSteps > 0) {
            interpolationSteps--;

            setAngle2(getAngle() + deltaRotation);

            getLocation().x += deltaX;
            getLocation().y += deltaY;
            lastY += deltaY;

            if (interpolationSteps <= 0) {
                deltaRotation = 0;
                deltaX = 0;
                deltaY = 0;
            }
        }
    }

    /**
     * Runs the per-frame order every system relies on: undo collision motion into pushes, tick
     * timers, rebuild motion from speed, interpolate remote planes, run physics, move, then heal,
     * heading, bounds, weapons, bomb, history and sounds.
     */
    @Override
    public void update() {
        if (statTracker != null) {
            statTracker.update();
        }


        if (shield != null) {
            shield.update();
        }

        restoreLastMove();
        statusTimers.tick();
        invulnTicks--;

        // Once the stun is exactly over, motion is rebuilt as the forward speed along the angle;
        // while still stunned the update stops here, so a stunned plane neither moves nor records
        // history.
        if (statusTimers.getStunTicks() == 0) {
            float speed = MathUtil.sqrt(speedSquared);
            float angle = getAngle();
            getMotion().setXY(speed * MathUtil.cos(angle), speed * MathUtil.sin(angle));
        } else if (statusTimers.isStunned()) {
            return;
        }

        if (!isLocal()) {
            interpolate();
        }

        updatePhysics();
        // A collision that already moved the plane this frame replaces the normal move once.
        if (skipNextMove) {
            skipNextMove = false;
        } else {
            super.update();
        }
        // A wreck has its keys cleared every frame through setInputs, stays stalled and keeps zero
        // health.
        if (dead) {
            for (int i = 0; i < inputs.length; i++) {
                inputs[i] = false;
            }
            setInputs(inputs);
            stalled = true;
            currentHealth = 0;
        } else if (pendingHealthDelta > 0) {
            float maxStepUp = maxHealth / maxFrameCount;
            float delta = MathUtil.min(pendingHealthDelta, maxStepUp);
            pendingHealthDelta -= delta;
            currentHealth = MathUtil.clamp(currentHealth + delta, 0, maxHealth);
        }
        updateHeading();
        clampToBounds();
        updateWeapons();

        // The bomb offset's y is scaled by cos(heading), so it mirrors to the other side when the
        // plane is flipped (cos 180 = -1).
        if (hasBomb()) {
            velocity.x = getAnimationKey() * gravity.x;
            velocity.y = getAnimationKey() * gravity.y * MathUtil.cos(heading);

            this.bombEffect.setRotation(heading);
        }

        // Both counters run down without a floor; onCollision resets collisionResetTimer to 6 when
        // it goes negative.
        collisionTimer--;
        collisionResetTimer--;

        // frameCounter counts frames since the last readState; the histories keep the last 30
        // positions and angles.
        frameCounter++;
        xHistory.push(getLocation().x);
        yHistory.push(getLocation().y);
        rotationHistory.push(getAngle());
        ageTicks++;

        if (getGame().isLocalInstance() && !dead) {
            updateSounds();
        }
        if (getGame().isHeadless() && dead) {
            explosion.tick();
        }
        if (isRemoved()) {
            getMotion().zero();
        }
    }

    /**
     * The first two arguments go to statusTimers.applyEffects. power drains that percentage of the
     * fuel cap: 25 with a 1000 cap removes 250. The flying client also shows a trail for the
     * effect's duration, reusing a finished one.
     */
    public void applyStatus(int thorlle, int altitudeInput, int power) {
        statusTimers.applyEffects(thorlle, altitudeInput);
        addFuel(-power * maxAltitude / 100);
        if (game.isLocalInstance()) {
            int killCount = statusTimers.getEffectDuration();
            if (smokeEffect != null && smokeEffect.isDone()) {
                smokeEffect.resetBody(new Scalar(killCount));
            } else {
                smokeEffect = new PlanePathRenderer(game, this, new Scalar(killCount));
                game.getMapWorld().add(smokeEffect);
            }
        }
    }

    /**
     * Engine pitch heads toward 0.37 at idle and 1.0 at full throttle, moving at most 0.03 per
     * frame, so idle to full takes 21 frames. Volume rises 0.0198 per frame to 0.66. While
     * stalled, pitch falls to 0.37 and volume fades until it is at or below 0.132, then the sound
     * is released.
     */
    public void updateSounds() {
        if (engineLoopSound != null) {
            if (!stalled) {
                engineLoopSound.setPosition(getLocation());
                engineLoopSound.setVelocity(getMotion());

                float targetVolume = 0.37f + 0.63f * getThrottle();
                float current = engineLoopSound.getPitch();
                float delta = MathUtil.clamp(targetVolume - current, -0.03f, 0.03f);
                engineLoopSound.setPitch(current + delta);

                //Ramp volume up to 0.66f
                if (engineLoopSound.getVolume() < 0.66f) {
                    engineLoopSound.setVolume(MathUtil.min(engineLoopSound.getVolume() + 0.0198f, 0.66f));
                }
                if (!engineLoopSound.isPlaying()) {
                    engineLoopSound.play();
                }
            } else {
                float bottom = 0.37f;
                if (engineLoopSound.getPitch() > bottom) {
                    engineLoopSound.setPitch(MathUtil.max(engineLoopSound.getPitch() - 0.03f, bottom));
                }

                if (engineLoopSound.getVolume() > 0.66f * 0.2) {
                    engineLoopSound.setVolume(MathUtil.max(engineLoopSound.getVolume() - 0.0198f, 0f));
                } else {
                    engineLoopSound.release();
                }
            }
        }
        if (afterburnerSound != null) {
            if (afterburnerInput) {
                if (!afterburnerSound.isPlaying())
                    afterburnerSound.play();

                // lastThrottle below 1 means the last burn used less than fuelMax.
                if (lastThrottle < 1)
                    afterburnerSound.setVolume(0.7f);
                else
                    afterburnerSound.setVolume(1f);

                afterburnerSound.setPosition(getLocation());
                afterburnerSound.setVelocity(getMotion());
            } else {
                afterburnerSound.release();
            }
        }
    }

    /**
     * Planes flown here, and wrecks, that leave the map top or bottom take maxHealth damage
     * through moved() (angle 90 above, 270 below). That kills a flying plane and empties a wreck's
     * hit points, since respawn set them to maxHealth. x always wraps around the map width.
     */
    private void clampToBounds() {
        Rect dimension = game.getMapWorld().getWorldData().getBounds();
        if (isLocal() || dead) {
            if (getLocation().y < dimension.top || getLocation().y > dimension.bottom) {
                float angle = getLocation().y < dimension.top ? 90 : 270;
                moved(null, maxHealth, angle);
            }
        }
        getLocation().x = MathUtil.wrap(getLocation().x, dimension.left, dimension.right);
    }

    /**
     * Refuels by accuracy every frame, and stops every ability each frame so firing depends on the
     * key being held. Once the carried ability is no longer active, the item, slot 3, bomb and
     * icon are dropped. Only the flying client sends ability actions: slots 0 and 1 while held and
     * active, slot 3 once per press.
     */
    private void updateWeapons() {
        addFuel(getAccuracy());

        for (int i = 0; i < weapons.length; i++) {
            StateHandler ability = weapons[i];
            if (ability != null) {
                ability.stop();
            }
        }

        if (carriedItem != null && !getPowerupWeapon().isActive()) {
            carriedItem = null;
            setPowerupWeapon(null);
            bombEffect = null;
            if (shieldEffect != null)
                shieldEffect.getBody().expire();
        }


        if (isLocal()) {
            if (firePrimaryInput && getPrimaryWeapon().isActive() && isAlive()) {
                game.getWorldState().send(new CarrierAbilityAction(game, this, 0));
            }
            if (fireSecondaryInput && getSecondaryWeapon().isActive() && isAlive()) {
                game.getWorldState().send(new CarrierAbilityAction(game, this, 1));
            }
            if (carriedItem != null && usePowerupInput && powerupPending && isAlive()) {
                powerupPending = false;
                game.getWorldState().send(new CarrierAbilityAction(game, this, 3));
            }
        }
    }

    /**
     * Same as isLocal(): the plane is flown from this client.
     */
    public boolean isPlayerControlled() {
        return isLocal();
    }

    /**
     * A wreck is never local, so local-only paths such as damage sending and stall sounds stop at
     * death.
     */
    public boolean isLocal() {
        if (dead || !game.isLocalPlayer(getPlaneId()))
            return false;
        return true;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isRollingHard() {
        if (rollRatio > 0.97f)
            return true;
        return false;
    }

    public boolean isStalled() {
        return stalled;
    }

    /** Forward speed below which the plane stalls. */
    public float getStallSpeed() {
        return stallSpeed;
    }

    public float getTurnRate() {
        return turnRate;
    }

    public void setStalled(boolean stalled) {
        this.stalled = stalled;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public float getCurrentHealth() {
        return currentHealth;
    }

    public float getPendingHealthDelta() {
        return pendingHealthDelta;
    }

    /**
     * Health ratio, from 0 to 1
     */
    public float getHealthRatio() {
        // 125 of 250 gives 0.5.
        return currentHealth / maxHealth;
    }

    /**
     * Immediate changes are clamped to 0..maxHealth. Delayed ones queue in pendingHealthDelta,
     * capped at the health missing: at 200/250 with nothing pending, adding 100 queues 50.
     */
    public void addHealth(float amount, boolean immediate) {
        if (immediate) {
            this.currentHealth = MathUtil.clamp(currentHealth + amount, 0, maxHealth);
        } else {
            this.pendingHealthDelta = MathUtil.min(pendingHealthDelta + amount, maxHealth - currentHealth);
        }
    }

    public void setThrottle(float throttle) {
        this.throttle = throttle * 1000;
    }

    public float getThrottle() {
        return throttle / 1000.0f;
    }

    public float getFuel() {
        return fuel;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getMaxAltitude() {
        return maxAltitude;
    }

    public void addFuel(float change) {
        fuel = MathUtil.clamp(fuel + change, 0, maxAltitude);
    }

    /**
     * Resetting lastY keeps a teleport from changing speed.
     */
    public void setLocation(float x, float y) {
        getLocation().setXY(x, y);
        lastY = y;
    }

    @Override
    public int getLayer() {
        return LayerIds.planeLayer(isLocal(), getCurrentPose().getFrame());
    }

    /**
     * Extrapolates the draw position by the motion plus the pending interpolation step, times the
     * brightness fraction: x 100, motion 4, deltaX 2 and brightness 0.5 give 103.
     */
    public int snapX(float brightness) {
        return Math.round(getLocation().x + (getMotion().x + deltaX) * brightness);
    }

    public int snapY(float brightness) {
        return Math.round(getLocation().y + (getMotion().y + deltaY) * brightness);
    }

    /**
     * Only the interpolation step is extrapolated for the angle, not any spin.
     */
    public int snapZ(float brightness) {
        return Math.round(getAngle() + deltaRotation * brightness);
    }

    @Override
    public void render(float brightness) {
        int x = snapX(brightness);
        int y = snapY(brightness);
        int angle = snapZ(brightness);

        GlRenderer.pushMatrix();
        GlRenderer.translate(x, y);
        GlRenderer.rotate((float) angle);
        renderPose(brightness);
        GlRenderer.popMatrix();
        if (DebugSettings.showPhysics) super.render(brightness);
    }

    /**
     * On a headless game (the server) no pose is drawn.
     */
    public void setHeading(float angle) {
        heading = MathUtil.wrap(angle, -180f, 180f);
        // A headless game (the server's) has no GL context to draw in.
        if (!game.isHeadless()) renderPose(0);
    }

    private static final Color2 dimmedColor = new Color2(0.45f, 0.45f, 0.45f);

    public Color2 getTint() {
        return dead ? dimmedColor : Color2.WHITE;
    }

    public void renderPose(float brightness) {
        GlRenderer.setColor(getTint());
        DrawableTransform pose = getCurrentPose();
        if (isLocal()) {
            pose.draw();
        } else {
            pose.draw();
        }
    }

    /**
     * Whether the plane currently carries a bomb.
     *
     * @return True if the plane has a bomb installed
     */
    public boolean hasBomb() {
        if (bombEffect != null) return true;
        return false;
    }

    /**
     * Uses a fixed 1024x768 window from the camera, with no view scale.
     */
    public boolean isOffScreen() {
        Vector22 viewXY = game.getGameState().getStateManager().getView().getCameraPosition();

        float x = getLocation().x, y = getLocation().y;
        if (x < viewXY.x || x > viewXY.x + 1024 || y < viewXY.y || y > viewXY.y + 768)
            return true;
        return false;
    }

    public Vector22 getBombOffset() {
        return velocity;
    }

    protected boolean isHeadingNegative() {
        return getHeading() < 0;
    }

    /**
     * Queues the plane's drawables with their layer keys, only on a game with a local view and
     * only when the hull overlaps the viewport: body, label, overlay, bomb and afterburner flame.
     * Target arrows and the shield glow do not depend on the viewport test.
     */
    @Override
    public void collide(Rect viewport, IndexedCallback callback) {
        if (getGame().isLocalInstance()) {
            if (getShape().overlapsBounds(viewport)) {
                callback.invoke(this, getLayer());

                callback.invoke(labelDrawable, LayerIds.layer(12, game.getHost().getAsset(FontPreset.Arial_15_plain_simple).getTexture()));

                callback.invoke(overlayDrawable, LayerIds.layer(12, null));

                if (hasBomb()) {
                    boolean left = isHeadingNegative();
                    Texture2 texture = bombEffect.getTexture();
                    // With a negative heading the bomb goes under layer 12, otherwise on layer 1.
                    int depthMajor = left ? LayerIds.layerBelow(12, texture) : LayerIds.layer(1, texture);
                    callback.invoke(bombEffect, depthMajor);
                }

                if (afterburnerEffect.isVisible()) {
                    callback.invoke(afterburnerEffect, LayerIds.layer(10, null));
                }
            }

            if (!isLocal() && hasBomb()) {
                if (!dead && getGame().getCurrentScene() instanceof BaseDestructionAbility) {
                    if (targetArrow == null) targetArrow = new TargetArrow(this);
                    // Each arrow's layer key is offset by the plane id so arrows of different
                    // planes don't share a key.
                    callback.invoke(targetArrow, LayerIds.hudLayer(2, null) + getPlaneId());
                }
            }

            if (shield != null) {
                if (shield.isGlowing() && isAlive()) {
                    callback.invoke(shield, LayerIds.layer(11, null));
                }
            }
        }
    }

    public float getLabelOffset() {
        return labelOffset;
    }

    /**
     * Draws the name centred one hull radius from the plane in team colour, with frameCounter
     * appended in physics debug mode. During invulnerability it also draws the glow animation,
     * scaled by radius / 25. The glow frame advances every two frames through 8 frames.
     */
    public void renderLabel(float brightness) {
        int x = snapX(brightness), y = snapY(brightness);
        Font2 font = game.getHost().getAsset(FontPreset.Arial_15_plain_simple);
        float labelH = labelOffset;
        int centerX = x;
        int baselineY = Math.round(y + labelH);
        String label = getSlot().getDisplayName();
        if (DebugSettings.showPhysics) {
            if (frameCounter > 6) {
                GlRenderer.setColor(Color2.WHITE);
            }
            label += ": " + frameCounter;
        }
        GlRenderer.setColor(getOwnerTeam() == null ? Color2.WHITE : getOwnerTeam().getColor());
        font.drawString(label, centerX, baselineY, 33);

        if (statusTimers.isInvulnerable()) {
            float brightnessScale = 1;
            if (statusTimers.getInvulnerableTicks() < maxRadiusStep) {
                brightnessScale = statusTimers.getInvulnerableTicks() / maxRadiusStep;
            }
            GlRenderer.setColorRgba(1, 1, 1, brightnessScale);
            int fadeFrameIndex = statusTimers.getAge() / 2 % 8;
            DrawableTransform pose = ((SpawnInfo) game.getHost().getPolygonStage().loadAnimatedPolygon("effects/invuln/invuln.animatedpoly").getItems().get(fadeFrameIndex)).getState().getSettings();
            float scale = labelOffset / 25f;
            GlRenderer.pushMatrix();
            GlRenderer.translate(x, y);
            GlRenderer.rotate((float) snapZ(brightness));
            GlRenderer.scaleUniform(scale);
            pose.draw();
            GlRenderer.popMatrix();
        }
    }

    private static final String[] veteranBarPaths = new String[]{"effects/veteran_bars/bronze_bar.png", "effects/veteran_bars/silver_bar.png", "effects/veteran_bars/gold_bar.png"};

    TargetArrow targetArrow;

    /**
     * Draws stacked veteran bars left of the name, 19 units beyond half its width and 6 units
     * apart. Bronze is used for levels 1-3, silver for 4-6 and gold for 7-9; the bar count comes
     * from MathUtil.wrapInt(level, 1, 3).
     */
    public void renderVeteranBars(float alpha) {
        if (level == 0) return;
        int x = snapX(alpha);
        int y = snapY(alpha) + Math.round(labelOffset);
        int cro = game.getHost().getAsset(FontPreset.Arial_15_plain_simple).getWidth(getSlot().getDisplayName());

        GlRenderer.setColor(isAlive() ? Color2.WHITE : dimmedColor);
        int badgeLv = level < 4 ? 0 : level < 7 ? 1 : 2;
        SpriteImage spriteImage = getGame().getHost().getDescriptor(veteranBarPaths[badgeLv]);

        int overdose = MathUtil.wrapInt(level, 1, 3);

        GlRenderer.pushMatrix();
        GlRenderer.translate(x - cro / 2 - 19, y - 2);

        for (int i = 0; i < overdose; i++) {
            spriteImage.drawAll();
            GlRenderer.translate(0.0f, 6.0f);
        }
        GlRenderer.popMatrix();
    }

    private TimeListener labelDrawable = new FloatForwarder(this);
    private TimeListener overlayDrawable = new FloatListener(this);
    protected BombEffect bombEffect;
    private FadingText killMessage;
    /**
     * Remaining smoothing steps and the per-step corrections set by beginInterpolation and
     * consumed by interpolate.
     */
    private float interpolationSteps;
    private float deltaRotation, deltaX, deltaY;
    int collisionTimer;
    private int collisionResetTimer;
    boolean dirtyFlag;
    //Frames since the last network update
    private int frameCounter;
    private ShipInputHandler hitFlash;

    public void addPitchVelocity(float change) {
        pitchVelocity += change;
    }

    public void clearVelocities() {
        pitchTargetVelocity.zero();
        positionVelocity.zero();
    }

    /**
     * Splits a push between forward speed and the side push. For example, flying at angle 0 with
     * speed 5, a push of (-2,1) leaves speed 3 and adds (0,1) to positionVelocity. If the forward
     * part would stop the plane, speed becomes 0 and the old forward speed joins the push: with
     * speed 3, (-5,0) leaves a push of (-2,0). While stalled the whole push goes to
     * positionVelocity.
     */
    public void addImpulse(float xVel, float yVel) {
        if (isRemoved()) return;
        if (!stalled) {
            float speed = MathUtil.sqrt(speedSquared);
            float compForward = MathUtil.cos(getAngle());
            float compSide = MathUtil.sin(getAngle());
            float parallel = xVel * compForward + yVel * compSide;

            //The component along the nose goes into the forward speed
            float newSpeed = speed + parallel;
            if (newSpeed > 0) {
                speedSquared = newSpeed * newSpeed;
                xVel -= compForward * parallel;
                yVel -= compSide * parallel;
            } else {
                float change = MathUtil.sqrt(speedSquared);
                speedSquared = 0;
                xVel += compForward * change;
                yVel += compSide * change;
            }
        }

        positionVelocity.x += xVel;
        positionVelocity.y += yVel;
    }

    @Override
    public int getPriority() {
        return RenderLayers.PLANE;
    }

    @Override
    public int getId() {
        // The server collides only the planes it flies (its bots), so collision response and
        // impact damage come from the game that flies the plane.
        return getGame().isHeadless() && !game.isLocalPlayer(getPlaneId()) ? 0 : RenderLayers.PLANE_TARGETS;
    }

    /**
     * A true result makes onCollision ignore the wall. A wreck ignores walls whose owner is the
     * same type. A living plane ignores walls that are not another target's, and on a remote copy
     * also walls younger than ARMING_TIME.
     */
    private boolean canHit(PowerupWall projectile) {
        TargetFilter rule = getGame().getCurrentScene();
        if (dead) {
            if (rule.sameType((SpawnInfo2) projectile.getOwner(), (SpawnInfo2) this)) {
                return true;
            }
        } else {
            if (!rule.isOtherTarget(projectile.getOwner(), this)) {
                return true;
            } else if (!isLocal() && projectile.getAge() < PowerupWall.ARMING_TIME.getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves a contact and then applies its damage. The relative velocity and the motion and
     * rotation before resolution are captured first, because resolve() changes them. A contact
     * with some fraction left also moves the plane here and skips the next normal move.
     * collisionTimer is reset at most once every 6 frames.
     */
    @Override
    public void onCollision(Actor node) {
        PhysicsBody2 move = (PhysicsBody2) node;
        Manifold r = computeCollision(this, move);
        if (r != null) {
            boolean dmg = move instanceof PowerupWall;
            if (dmg && canHit((PowerupWall) move)) {
                return;
            }

            if (statusTimers.isStunned() && lastHitter == move) return;

            collisionCount++;
            if (collisionCount > 1) {
                isLocal();
            }

            Vector22 diff = getMotion().minus(move.getVelocity());

            Vector22 posA = new Vector22(getMotion());
            float rotA = getRotation();
            float pre = r.fraction;

            r.resolve();

            lastCollision = r;

            Vector22 posB = new Vector22(getMotion());
            float rotB = getRotation();

            if (pre > 0) {
                skipNextMove = true;
                float post = r.fraction;
                l_move(posA, posB, rotA, rotB, post);
            }
            resolveHit(move, diff, r, dmg);
            if (collisionResetTimer < 0) {
                collisionResetTimer = 6;
                resetCollisionTimer();
            }
        }
    }

    /**
     * Adds a blend of the motion before and after resolution, weighted by the fraction: post 0.25
     * with (4,0) before and (0,2) after moves the plane by (1, 1.5).
     */
    private void l_move(Vector22 posA, Vector22 posB, float rotA, float rotB, float post) {
        getLocation().x += posA.x * post + posB.x * (1 - post);
        getLocation().y += posA.y * post + posB.y * (1 - post);
        setAngle2(getAngle() + rotA * post + rotB * (1 - post));
    }

    public void resetCollisionTimer() {
        collisionTimer = 0;
    }

    /**
     * Sets the rotation to the new roll rate plus the pitch spin, replacing the previous frame's
     * share. Slowed planes keep roll limits up to 3.385 plus a third of the excess: 6.5 becomes
     * about 4.41, and 0.6 accel about 0.41. Pressing one side starts at no less than one accel
     * step, so a reversal jumps straight to the new side.
     */
    private void updateRoll() {
        if (dead) {
            spinDeadRotation();
            return;
        }
        float maxAccel = rollAccel, maxSpeed = rollMax;
        if (statusTimers.isSlowed()) {
            float factor = 1;
            if (maxSpeed > 3.385f) factor = (3.385f + (maxSpeed - 3.385f) * 0.33f) / maxSpeed;
            maxAccel *= factor;
            maxSpeed *= factor;
        }

        if ((leftInput && rightInput)) {

        } else if (leftInput) {
            rollSpeed = MathUtil.clamp(rollSpeed + maxAccel, maxAccel, maxSpeed);
        } else if (rightInput) {
            rollSpeed = MathUtil.clamp(rollSpeed - maxAccel, -maxSpeed, -maxAccel);
        } else {
            rollSpeed = 0;
        }
        rollRatio = Math.abs(rollSpeed) / maxSpeed;
        float rotZ = getRotation() + (rollSpeed - lastRollSpeed) + (pitchVelocity - lastPitchVelocity);
        lastRollSpeed = rollSpeed;
        lastPitchVelocity = pitchVelocity;

        // setAngle here is the setter restoreLastMove uses to put back getRotation().
        setAngle(rotZ);
    }

    /**
     * The motion is rebuilt each frame in these steps. The last push is removed and the roll
     * updated. Throttle and afterburner follow up/down, and the nose motion is set from speed
     * times throttle. The decaying push is re-added, then stall onset or recovery is checked.
     * Energy comes from altitude and gravityFactor and is lost to drag above max speed. Finally
     * the push and spin decay.
     */
    public void updatePhysics() {
        Vector22 modVelocity = getMotion();
        modVelocity.subtract(pitchTargetVelocity);

        updateRoll();
        // The travel direction is angle plus rotation, rounded to whole degrees.
        int angle = Math.round(getAngle() + getRotation());

        float dotX = MathUtil.cos((float) angle), dotY = MathUtil.sin((float) angle);
        float angularSpeedX = downInput ? -pitchDownSpeed : upInput ? pitchUpSpeed : 0;

        if (statusTimers.isSlowed()) {
            angularSpeedX *= 0.5f;
        }

        afterburnerEffect.update();
        // Holding up at full throttle (not slowed, no bomb) runs the afterburner. Each frame burns
        // the fuel left, up to fuelMax: with 500 fuel and fuelMax 90 it burns 90 at full impulse,
        // and with 40 it burns 40 for 0.26 × 0.444 ≈ 0.116.
        if (throttle == 1000 && angularSpeedX > 0 && !statusTimers.isSlowed() && !hasBomb()) {
            afterburnerInput = true;
            useAfterburner(MathUtil.clamp(getFuel(), 0, fuelMax));
        }

        throttle = MathUtil.clamp(throttle + angularSpeedX, 0, 1000);
        // Stalled planes and active throttle boosts force full throttle; throttleTimer counts down
        // each frame either way.
        if (stalled) throttle = 1000;
        if (throttleTimer-- > 0) throttle = 1000;

        float throt = throttle / 1000f;

        if (!stalled) {
            float speed = MathUtil.sqrt(speedSquared) * throt;
            float newx = speed * dotX;
            float newy = speed * dotY;
            float speedRatio = speed / maxSpeed;
            //Hard rolls at high speed drag the plane towards its nose direction
            if (rollRatio > rollThreshold && speedRatio > 0.65f) {
                float dragPercent = 0.55f;
                float rollDivision = (rollRatio - rollThreshold) / (1 - rollThreshold);
                if (speedRatio > 2f) speedRatio = 2f;
                // Force is zero at 0.65 of max speed and grows with speed, capped at twice max: a
                // full roll at max speed gives 0.55 × 0.259 ≈ 0.143.
                float force = dragPercent * rollDivision * (-0.4814815f + 0.7407407f * speedRatio);
                addImpulse((modVelocity.x - newx) * force, (modVelocity.y - newy) * force);
            }
            modVelocity.setXY(newx, newy); //Just set, not add!
        }
        // The push is remembered so the next step can take it back out first.
        modVelocity.add(positionVelocity);
        pitchTargetVelocity.set(positionVelocity);
        // Speed along the travel direction, after the push.
        float baseSpeed = (modVelocity.x * dotX + modVelocity.y * dotY);

        if (!stalled && baseSpeed < stallSpeed) {
            stalled = true;
            if (engineStallSound != null) {
                engineStallSound.setPosition(getLocation());
                engineStallSound.setVelocity(getMotion());
                engineStallSound.release();
                engineStallSound.play();
            }
        } else if (stalled && isAlive() && baseSpeed * throt > stallSpeed) {
            stalled = false;
            speedSquared = baseSpeed * baseSpeed;
            baseSpeed *= throt;
            addImpulse(modVelocity.x - baseSpeed * dotX, modVelocity.y - baseSpeed * dotY);
            if (engineStallSound != null) {
                engineStallSound.release();
            }
        }


        // Hard rolls bleed 1.1% of speedSquared per frame.
        if (rollRatio > rollThreshold) speedSquared *= 0.989;

        // Gravity
        float altitude = getLocation().y;
        // Moving from y 100 to 110 gives lastY - y = -10, so speedSquared drops by 2.34.
        speedSquared += sinMinAngle * (lastY - altitude);
        lastY = altitude;

        // The floor keeps sqrt(speedSquared) above zero for the next frame.
        speedSquared = Math.max(speedSquared, 0.1f);

        if (stalled) {
            // A stalled plane falls 0.117 per frame. Above max speed it is slowed by 1 - 0.0019 ×
            // (lengthSq/limitSq)^2.5: twice max speed gives ratio 4 and a factor of about 0.939.
            modVelocity.y += -0.117f;
            if (!dead) {
                float lengthSq = modVelocity.lengthSquared();
                float limit = maxSpeed;
                float limitSq = limit * limit;
                if (lengthSq > limitSq) {
                    modVelocity.multiply(1 - (float) (0.0019f * Math.pow(lengthSq / limitSq, 2.5f)));
                }
            }
        } else {
            // Below max speed gravityFactor is added. Above it speedSquared shrinks by the squared
            // factor: at 1.2 × max the ratio is 1.44, quadSlow about 0.0047, and speedSquared is
            // scaled by about 0.9906.
            if (baseSpeed / throt < maxSpeed) speedSquared += gravityFactor;
            if (baseSpeed > maxSpeed) {
                float quadSlow = (float) (0.0019f * Math.pow(speedSquared / (maxSpeed * maxSpeed), 2.5f));
                float factor = 1 - quadSlow;
                speedSquared = Math.max(speedSquared * factor * factor, 0.1f);
            }
        }

        positionVelocity.lengthSquared();
        // Stalling drops any push. A push under 0.1 long is zeroed, otherwise it decays; spin
        // under 0.1 is zeroed, otherwise it is damped.
        if (stalled) {
            pitchTargetVelocity.zero();
            positionVelocity.zero();
        } else if (positionVelocity.lengthSquared() < 0.01f) {
            positionVelocity.zero();
        } else {
            positionVelocity.multiply(pitchInertia);
        }
        if (Math.abs(pitchVelocity) < 0.1f) {
            pitchVelocity = 0;
        } else {
            pitchVelocity *= pitchDamping;
        }
    }

    /**
     * Burns the given fuel and pushes the plane forward by fuelFactor × (burn / fuelMax). The push
     * goes through addImpulse, so it lands in forward speed. A full-ratio burn fills the flame
     * effect; otherwise the effect's value may be cut to 70%.
     */
    protected void useAfterburner(float thrusItemSeconds) {
        addFuel(-thrusItemSeconds);

        float ratio = thrusItemSeconds / getFuelMax();
        if (ratio >= 1) {
            afterburnerEffect.fill();
        } else if (afterburnerEffect.getProgress().getProgress(0.99f) < ratio) {
            afterburnerEffect.getProgress().setValue(0.7f * afterburnerEffect.getProgress().getValue());
        }
        lastThrottle = ratio;
        float speed = getFuelFactor() * ratio;
        addImpulse(speed * MathUtil.cos(getAngle()), speed * MathUtil.sin(getAngle()));
    }

    /**
     * Zeroes every motion, smoothing and spin term so a removed wreck stays still; isActive
     * reports false from then on, except for the server's explosion timer.
     */
    private void markRemoved() {
        this.getMotion().zero();
        deltaRotation = 0;
        deltaY = 0;
        deltaX = 0;
        lastRollSpeed = 0;
        rollSpeed = 0;
        lastPitchVelocity = 0;
        pitchVelocity = 0;
        pitchTargetVelocity.zero();
        positionVelocity.zero();
        lastPosition.zero();
        lastRotation = 0f;

        removed = true;
    }

    /**
     * Turns a contact into damage, a landing, or a wreck's removal. ratio is -3.5 × the relative
     * velocity along the normal and is raised up to 2× for head-on hits, 1.5× above max speed, and
     * by a tile map's scale. For example, 10 units head-on gives 35 × 2 × 1.5 = 105, clamped to
     * 101% of max health: 253 damage on 250 health.
     */
    private void resolveHit(PhysicsBody2 node, Vector22 relativeSpeed, Manifold r, boolean dmg) {

        float ratio = relativeSpeed.dot(r.normal) * -3.5f;
        float norm = relativeSpeed.dot(r.normal) / relativeSpeed.length();

        //extra damage taken when the collision is very direct
        if (norm < -0.3f) ratio *= 1 - norm;

        if (relativeSpeed.length() > maxSpeed) ratio *= 1.5f;

        if (node instanceof TileMapRenderer) {
            ratio *= ((TileMapRenderer) node).getScale();
        }

        // A wreck that touches anything bursts and is removed.
        if (dead) {
            game.getMapWorld().add(new PlaneExplosion(game, game.getMapWorld(), getLocation(), 70, 0));
            markRemoved();
        }

        // Once a base accepts the contact, no impact damage is dealt, whether or not the plane
        // lands. Unless up is held or the plane is fused, speed is cut 5% and the angle turns 1°
        // per contact toward the base edge's direction or its opposite, whichever is within 90°.
        boolean handled = false;
        if (!dead && node instanceof BaseTarget) {
            BaseTarget target = (BaseTarget) node;
            if (target.canHit(getSkin(), getAngle(), r, relativeSpeed)) {
                handled = true;
                if (!upInput && !statusTimers.isFused()) {
                    if (this.stalled) {
                        getMotion().multiply(0.95f);
                    } else {
                        speedSquared *= 0.9025f;
                    }
                    float plus180 = MathUtil.angleOf(target.getEdgeNormal());
                    float diff = MathUtil.wrap(plus180 - getAngle(), -180f, 180f);
                    if (Math.abs(diff) > 90) diff = MathUtil.wrap(diff + 180f, -180f, 180f);
                    if (Math.abs(diff) > 1) {
                        setAngle2(getAngle() + (diff > 0 ? 1 : -1));
                    }
                    //Level and nearly still: the plane has landed on the base
                    if (Math.abs(diff) < 2 && getMotion().length() < 1) {
                        lastHitter = target;
                        int respawnSeconds = 30;
                        statusTimers.setStunTicks(respawnSeconds);
                        statusTimers.setFuseTicks(respawnSeconds + 30);
                        lastPosition.zero();
                        speedSquared = maxSpeed * maxSpeed;
                        getMotion().zero();
                        pitchTargetVelocity.zero();
                        positionVelocity.zero();
                        pitchVelocity = 0;
                        throttle = 1000;
                        stalled = false;
                        currentHealth = maxHealth;
                        recentTargets.clear();
                        afterburnerEffect.getProgress().setValue(0);
                        afterburnerEffect.update();
                        pickUpPowerUp(new HealthPack(getGame(), 100, true));
                    }
                }
            }
        }

        // Damage is computed as a percentage of max health, at least 1.5%, so even light scrapes
        // cost health (4 of 250). Only the flying client sends the DamageAction, and also a
        // WallHit when a wall caused it. Any game with a local view plays sparks and sound for
        // hits above 4% near the camera.
        if (handled == false && ratio > 0.001f) {
            Plane shooter = dmg ? ((PowerupWall) node).getOwner() : this;

            if (hasUnlockable(PerkRegistry.rubberizedHull)) {
                ratio *= 0.5f;
            }

            float damageModel = MathUtil.clamp(ratio, 1.5f, 101f);
            int x = (int) (r.contactPoint.x);
            int y = (int) (r.contactPoint.y);
            if (isLocal()) {
                int damage = Math.round(damageModel * maxHealth / 100f);
                float xStat = MathUtil.angleOf(relativeSpeed);
                game.getWorldState().send(new DamageAction(game, shooter, this, damage, xStat));

                if (dmg) {
                    WallHit hit = new WallHit(getGame(), shooter.getPlaneId(), this, PowerupWall.HIT_TYPE, 0);
                    getGame().getWorldState().send(hit);
                }
            }

            if (damageModel > 4.0f && game.isLocalInstance()) {
                if (isOnScreen(getLocation().x, getLocation().y)) {

                    if (getGame().getOptions().getAudio().getMipmapFilter() != Quality.LOW) {
                        if (node instanceof TileMapRenderer) {
                            WorldEntityLoader scene = game.getMapWorld();
                            scene.add(new SparkBurst(scene, this, (TileMapRenderer) node, relativeSpeed, r, damageModel));
                        }
                    }
                    WaveSound sound = getGame().getHost().getMeta("planes/plane_hit_wall_direct.wav");
                    ALSoundSource source = getGame().getAudio().createMovingSound(sound, getLocation(), getMotion());
                    // Volume grows with damage: 40% damage plays at 0.5, within 0.25..1.
                    source.setVolume(MathUtil.clamp(damageModel / 80f, 0.25f, 1.0f));
                    source.play();
                }
            }
        }
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }

    /**
     * Applies damage (negative point values heal) scaled by the shooter's damage multiplier. dealt
     * is clamped between health - max and health: at 100/250, point -200 heals only 150. At zero
     * health, the flying client announces the death and explodes. The server sends the KillReward
     * and, where the scene allows, drops the saved powerup 34.5 frames of motion behind and a
     * health pack.
     */
    public void moved(SpawnInfo2 shooter, float point, float angle) {
        Plane p = shooter instanceof Plane ? (Plane) shooter : null;
        if (p != null)
            point *= p.getDamageMultiplier();

        // A wreck loses hit points instead of health and is removed when they run out.
        if (dead) {
            shieldHealth -= point;
            if (shieldHealth <= 0) {
                markRemoved();
            }
            return;
        }

        if (shield != null && point > 0) {
            shield.startPulse();
        }

        onDamaged(point);
        float dealt = MathUtil.clamp(point, currentHealth - maxHealth, currentHealth);
        currentHealth -= dealt;
        // On other clients' copies a hit sets a priority for half a second; while it holds,
        // readState will not raise this plane's health from snapshots.
        if (game.isLocalInstance() && point > 0) {
            if (!isLocal())
                statusTimers.setPriority(StatusTimers.halfSecondTicks, getPlaneId());
        }
        getSlot().getStats().damageTaken.add(100.0f * dealt / getMaxHealth());
        if (point > 0 && p != null && p.getPlaneId() != this.getPlaneId() && p.getPlaneId() != -1) {
            p.getSlot().getStats().damageDealt.add(100.0f * dealt / getMaxHealth());
        }
        if (point > 0 && shooter != this) {
            recentTargets.record(shooter, dealt);
        }
        if (currentHealth < 0.1f) {
            if (isLocal()) {
                game.getWorldState().send(new PlayerDeath(game, this));
                explode();
            }
            if (game.isHeadless()) {
                KillReward reward = new KillReward(game, this, recentTargets);
                GameServer server = game.getGameConfig().getServerHolder().getServer();
                server.send(reward);

                if (getGame().getCurrentScene().isClear()) {
                    PowerUp powerUp = PowerUpType.createPowerUp(game, powerupSource);
                    Vector22 newLoc = getLocation().minus(getMotion().scaled(34.5f));
                    powerUp.getPosition().set(newLoc);
                    server.send(new NetworkAction(game, powerUp));
                }
                if (getGame().getCurrentScene().isEnabled()) {
                    HealthPack particle = new HealthPack(game, 35, false);
                    particle.getPosition().set(getLocation());
                    server.send(new NetworkAction(game, particle));
                }
            }

        }
    }

    /**
     * killerId -1 counts as a suicide; the server also counts its own deaths.
     */
    public void onDeath(int killerId) {
        PlayerSlot player = getSlot();
        PlayerStats ps = player.getStats();
        if (killerId == -1) {
            ps.suicides.add(1);
        }
        if (game.isHeadless()) {
            ps.serverDeaths.add(1);
        }
        ps.deaths.add(1);
        if (game.shouldHandleEvent(player)) {
            game.getFsmContext().getStat(getClassInfo(), StatType.DEATHS).add(1);
        }
        syncStat(player);
        explode();
    }

    public int getKills() {
        return kills;
    }

    public int getTicksSinceKill() {
        return getGame().getMapWorld().getTick() - lastKillTick;
    }

    /**
     * Adds points and records the kill. Kills counted while alive update the best tally. Kills
     * more than killMessageTimeout apart restart the streak: kills at ticks 100 and 150 within the
     * window make a streak of 2 and show "Double Kill".
     */
    public void onKill(int xStat) {
        addPoints(xStat);

        PlayerStats ps = getSlot().getStats();
        if (isAlive()) {
            kills++;
            if (kills > ((Integer) ps.mostKills.get()).intValue()) {
                ps.mostKills.set(Integer.valueOf(kills));
            }
        }
        int tick = getGame().getMapWorld().getTick();
        if (killStreak > 0 && tick - lastKillTick > killMessageTimeout) {
            killStreak = 0;
        }
        killStreak++;
        lastKillTick = tick;

        if (killStreak > 1 && killStreak > ((Integer) ps.bestMultiKill.get()).intValue()) {
            ps.bestMultiKill.set(Integer.valueOf(killStreak));
        }

        if (killStreak > 1 && getGame().isLocalInstance()) {
            String message;
            if (killStreak == 2) {
                message = "Double Kill";
            } else if (killStreak == 3) {
                message = "Triple Kill";
            } else if (killStreak == 4) {
                message = "Quadruple Kill";
            } else {
                message = "MEGA KILL x " + killStreak;
            }
            if (killMessage != null) {
                killMessage.getBody().expire();
            }
            killMessage = new FadingText(TimeUtil.secondsToFrames(1.3f), game.getHost().getAsset(FontPreset.Arial_26_bold_outline), 33, Color2.ACCENT, message, this, 0, 20, 0, 80);
            getGame().getMapWorld().add(killMessage);
        }
        if (statTracker != null) {
            statTracker.get(StatTracker.KILLS).add(1);
        }
    }

    public void onAssist(int xStat) {
        addPoints(xStat);

        if (statTracker != null) {
            statTracker.get(StatTracker.ASSISTS).add(1);
        }
    }

    /**
     * Points clamp to 0..90 and the level is points / 10. Each level gained multiplies roll accel,
     * roll max and max speed by 1.01 and accuracy by 1.015, and adds 0.02 to the damage
     * multiplier. Going from 0 to 25 points gives level 2: max speed × 1.0201 and a multiplier of
     * 1.04. Levels never drop.
     */
    public void addPoints(int point) {
        this.points = MathUtil.clampInt(this.points + point, 0, 90);

        int currentLevel = MathUtil.clampInt(this.points / 10, 0, 9);

        while (level < currentLevel) {
            level++;

            rollAccel *= 1.01f;
            rollMax *= 1.01f;
            maxSpeed *= 1.01f;
            accuracy *= 1.015f;
            damageMultiplier += 0.02f;
        }

        if (statTracker != null) {
            statTracker.get(StatTracker.VETERAN_LEVEL).set(Integer.valueOf(level));
        }
    }

    public static void syncStat(PlayerSlot slot) {
        Plane plane = slot.getSkin();
        if (plane != null) {
            // Integer division by 30: age 95 records 3.
            float vl = plane.statusTimers.getAge() / 30;

            if (((Integer) slot.getStats().longestLife.get()).intValue() < vl) {
                slot.getStats().longestLife.set(Integer.valueOf(Math.round(vl)));
            }
        }
    }

    private void onDamaged(float damage) {
        if (!game.isLocalInstance()) return;
    }

    /**
     * Turns the plane into a wreck; does nothing if already dead. It adds the burst and sound, and
     * the bomb explosion if a bomb is carried. It stops engine and afterburner sounds and the
     * trail. A slow heading spin may be kicked to ±10, keeping its direction or picking one at
     * random when zero.
     */
    public void explode() {
        if (dead) return;

        if (hasBomb()) {
            game.getMapWorld().add(new ExplodeEffect(this, TimeUtil.secondsToFrames(3.0f), null));
        }

        if (getGame().isHeadless())
            explosion = new CountdownTimer(explosionDuration);

        game.getMapWorld().add(new PlaneExplosion(game, game.getMapWorld(), getLocation(), 70, 0));

        WaveSound sound = getGame().getHost().getMeta("planes/bomber/bomb_explode.wav");
        getGame().getAudio().createSoundAt(sound, getLocation()).play();

        dead = true;
        stalled = true;
        resetCollisionTimer();
        currentHealth = 0;
        //Start the wreck spinning one way or the other
        if (Math.abs(headingVelocity) < 10 && MathUtil.chance(3)) {
            headingVelocity = (headingVelocity == 0 ? MathUtil.chance(2) : headingVelocity < 0) ? -10 : 10;
        }
        if (engineLoopSound != null && engineLoopSound.isPlaying()) {
            engineLoopSound.release();
        }
        if (engineStallSound != null && engineStallSound.isPlaying()) {
            engineStallSound.release();
        }
        if (afterburnerSound != null && afterburnerSound.isPlaying()) {
            afterburnerSound.release();
        }
        if (smokeEffect != null) {
            smokeEffect.getBody().expire();
        }
    }

    /**
     * The server tells clients this plane is gone; every client releases its sounds.
     */
    @Override
    public void onRemove() {
        if (game.isHeadless()) {
            game.getGameConfig().getServerHolder().getServer().send(new DeathAction(game, this));
        }
        if (afterburnerSound != null) {
            afterburnerSound.release();
        }
        if (engineLoopSound != null) {
            engineLoopSound.release();
        }
        if (engineStallSound != null) {
            engineStallSound.release();
        }
    }

    /**
     * Whether the plane is alive.
     *
     * @return True if the plane is alive
     */
    public boolean isAlive() {
        if (dead) {
            return false;
        }
        return true;
    }

    public boolean isDead() {
        return dead;
    }

    public boolean isRemoved() {
        return removed;
    }

    public StatusTimers getStatusTimers() {
        return statusTimers;
    }

    @Override
    public boolean isActive() {
        boolean active = !removed;
        //On the server a removed wreck stays until its explosion timer runs out
        if (!active && getGame().isHeadless() && !explosion.isDone()) {
            active = true;
        }
        return active;
    }

    /**
     * Each call creates a new handler and keeps the latest in hitFlash.
     */
    public RenderStage getViewport() {
        hitFlash = new ShipInputHandler(this);
        return hitFlash;
    }

    public int getPlaneId() {
        return planeId;
    }

    /**
     * Same as getPlaneId(): the id of the player flying the plane.
     */
    public int getOwnerId() {
        return planeId;
    }

    public PlayerSlot getSlot() {
        return game.getGameState().getStateManager().getSlot(getPlaneId());
    }

    public void setPlaneId(int shipIndex) {
        this.planeId = shipIndex;
    }

    public Team getSkin() {
        return skin;
    }

    /**
     * Relative path of the current animation
     */
    public String getAnimationPath() {
        return animationPath;
    }

    /**
     * velocity is set from the offset at once so the bomb has a position before the first update.
     */
    protected void setGravity(Vector22 gravityImp) {
        this.gravity = gravityImp;
        this.velocity.set(gravity);
    }

    /**
     * turnStep is a sixth of the limit. turnSpeed splits the flip range 180 - 2 × limit into whole
     * frames of at most 16°, less 0.1: a limit of 30 gives range 120, 8 frames, 14.9° per frame.
     * Call it before loadAnimation.
     */
    protected void setTurnLimit(float turnLimit) {
        this.turnLimit = turnLimit;
        this.turnStep = turnLimit / 6;

        //Split the turn range into whole frames of at most k degrees each
        float k = 16;
        float range = 180 - 2 * turnLimit;
        this.turnSpeed = range / (int) Math.ceil(range / k) - 0.1f;
    }

    public float getTurnLimit() {
        return turnLimit;
    }

    /**
     * A wreck's rotation starts at a random value if zero. Its size grows 0.2 per frame while
     * twice its size is below the speed: at speed 4 it grows until it reaches 2.
     */
    private void spinDeadRotation() {
        float newRot = getRotation();

        if (newRot == 0) {
            newRot = MathUtil.random(-1, 1);
        }

        if (2 * newRot * (2 * newRot) < getMotion().lengthSquared()) {
            if (newRot > 0) {
                newRot += 0.2f;
            } else {
                newRot -= 0.2f;
            }
        }

        setAngle(newRot);
    }

    /**
     * Same spin-up for the heading: it grows 0.2 per frame while its size is below the speed.
     */
    private void spinDeadHeading() {
        if (headingVelocity == 0) {
            headingVelocity = MathUtil.random(-1, 1);
        }

        if (headingVelocity * headingVelocity < getMotion().lengthSquared()) {
            if (headingVelocity > 0) {
                headingVelocity += 0.2f;
            } else {
                headingVelocity -= 0.2f;
            }
        }

        heading = MathUtil.wrap(heading + headingVelocity, -180f, 180f);
    }

    /**
     * Either runs a flip or lets the heading follow roll and spin, then shows the nearest pose
     * that has a shape. A flip starts when the plane points within 45° of the side it is not drawn
     * for and is neither stalled nor rolling hard. It runs at turnSpeed and ends once the heading
     * enters the target band.
     */
    private void updateHeading() {
        if (dead) {
            spinDeadHeading();
            return;
        }

        float realRotation = getAngle();
        boolean wantFaceRight = realRotation > 180 - 45 || realRotation < -180 + 45;
        boolean wantFaceLeft = -45 < realRotation && realRotation < 45;

        if (!turnActive && !isStalled() && !isRollingHard() && (turning && wantFaceLeft || !turning && wantFaceRight)) {
            turnActive = true;
            // Turns toward the side away from the current heading's sign.
            headingVelocity = (wantFaceRight ^ this.heading < 0 ? turnSpeed : -turnSpeed);
        }

        if (turnActive) {
            float turnEdge = turnLimit;
            float num = MathUtil.wrap(heading + headingVelocity, -180f, 180f);

            if (turning && -turnEdge < num && num < turnEdge) {
                setTurning(false);
            } else if (!turning && (num > 180f - turnEdge || num < -(180f - turnEdge))) {
                setTurning(true);
            }
        }

        if (!turnActive) {
            // Outside a flip the heading eases toward turnLimit × (roll share + half the spin), at
            // most turnStep per frame. With limit 30, heading 0 and full left roll, it moves 5°
            // per frame up to 30°. When flipped the target is measured from the flipped heading.
            float elements = rollRatio * MathUtil.signum(rollSpeed) + pitchVelocity * 0.5f;
            float desired = heading;
            if (turning) {
                desired = heading < 0 ? heading + 180 : heading - 180;
            }
            headingVelocity = MathUtil.clamp(turnLimit * elements - desired, -turnStep, turnStep);
        }


        heading = MathUtil.wrap(heading + headingVelocity, -180f, 180f);
        int index = findPoseIndex();
        // During a flip the frame is left alone; null poses are never selected.
        if (!turnActive && poseSprites[index] != null) {
            setFrame(index);
        }
    }

    protected void setTurning(boolean turning) {
        this.turning = turning;
        turnActive = false;
        headingVelocity = 0;
    }

    /**
     * Whether the plane points to the right half, so it flies upright.
     *
     * @return True if the rotation is between -90 and 90 degrees.
     */
    public boolean isUpright() {
        float realRotation = getAngle();
        if (-90 < realRotation && realRotation < 90) return true;
        return false;
    }

    public boolean isTurning() {
        return turning;
    }

    public boolean isTurnActive() {
        return turnActive;
    }

    /**
     * Animation heading in degrees, from -180 to 180
     */
    public float getHeading() {
        return heading;
    }

    /**
     * Nearest pose by wrapped angle, ties going to the first. Poses 0, 150 and 180 with heading
     * 170 give differences 170, 20 and 10, so 180 wins.
     */
    private int findPoseIndex() {
        float animationHeading = getHeading();
        float bestDiff = 100000, currentDiff;
        int bestIndex = -1;
        for (int i = 0; i < poseAngles.length; i++) {
            float angle = poseAngles[i];
            currentDiff = Math.abs(MathUtil.wrap(angle - animationHeading, -180f, 180f));
            if (currentDiff < bestDiff) {
                bestDiff = currentDiff;
                bestIndex = i;
            }
        }
        return bestIndex;
    }

    public DrawableTransform getCurrentPose() {
        int bestIndex = findPoseIndex();
        return poses[bestIndex];
    }

    private List hitList = null;

    private int ageTicks;
    private int historyLength = 30;
    private History xHistory = new History(historyLength);
    private History yHistory = new History(historyLength);
    private History rotationHistory = new History(historyLength);

    boolean networkUpdated;

    /**
     * Five input bits in a fixed order that readFrame reads back the same way.
     */
    public void writeFrame(BitOutputStream out) {
        out.writeBoolean(leftInput);
        out.writeBoolean(rightInput);
        out.writeBoolean(upInput);
        out.writeBoolean(downInput);
        out.writeBoolean(afterburnerInput);
    }

    public void readFrame(BitInputStream in) {
        leftInput = in.readBool();
        rightInput = in.readBool();
        upInput = in.readBool();
        downInput = in.readBool();
        afterburnerInput = in.readBool();
    }


    /**
     * Writes the per-frame snapshot, only when snapshotting. The fields and ranges must match
     * readState one for one. Spin and push are sent only when nonzero, behind a flag bit. Health
     * is sent as a percentage so the receiver scales it by its own max.
     */
    public void writeState(BitOutputStream out, boolean snapshotting) {
        if (!snapshotting)
            return;
        out.writeBoolean(this.stalled);
        out.writeBoundedFloat(0, 1000, 0.5f, this.throttle);
        out.writeBoundedInt(-180, 180, Math.round(getAngle()));

        out.writeBoundedFloat(-25.0f, 25.0f, 10f, this.rollSpeed);
        out.writeBoundedFloat(-25.0f, 25.0f, 10f, this.lastRollSpeed);
        out.writeBoundedFloat(-25.0f, 25.0f, 10f, this.getRotation());

        boolean rotationVelocitySet = !(this.pitchVelocity == 0 && this.lastPitchVelocity == 0);
        out.writeBoolean(rotationVelocitySet);
        if (rotationVelocitySet) {
            out.writeBoundedFloat(-40.0f, 40.0f, 5, this.pitchVelocity);
        }


        PositionCodec.writeClampedPoint(out, getLocation(), game.getMapWorld(), 50);

        out.writeBoundedFloat(-25.0f, 25.0f, 10f, this.getMotion().x);
        out.writeBoundedFloat(-25.0f, 25.0f, 10f, this.getMotion().y);

        boolean targetVelocitySet = !(positionVelocity.x == 0 && positionVelocity.y == 0);
        out.writeBoolean(targetVelocitySet);
        if (targetVelocitySet) {
            out.writeBoundedFloat(-25, 25, 5f, positionVelocity.x);
            out.writeBoundedFloat(-25, 25, 5f, positionVelocity.y);
        }
        out.writeBoundedFloat(0.0f, 600.0f, 10.0f, this.speedSquared);
        if (this.currentHealth > maxHealth) {
            System.out.println("Plane.this=" + this);
            System.out.println("healthCurrent=" + this.currentHealth);
            System.out.println("healthMax=" + maxHealth);
        }
        out.writeBoundedFloat(0.0f, 100.0F, 0.5f, 100f * this.currentHealth / maxHealth);
        out.writeBoundedFloat(0.0f, 1200.0f, 0.1f, this.fuel);

        out.writeBoolean(dead);
    }

    /**
     * Reads the snapshot written by writeState, only for relative updates. A plane with no shape
     * yet gets a fallback animation first. On clients the plane is put back where it was and the
     * difference is smoothed over the following frames.
     */
    public void readState(BitInputStream in, boolean relative) {
        if (!relative)
            return;

        if (this.getShape() == null) {
            this.skin = Team.ALL[0];
            loadAnimation("render/planes/random/" + this.skin.getColorCode() + ".animatedpoly");
        }
        float lastx = getLocation().x;
        float lasty = getLocation().y;
        float lastV = getAngle();
        boolean smoothMotion = !game.isHeadless();
        this.stalled = in.readBool();
        this.throttle = in.readFloat(0.0f, 1000.0f, 0.5f);
        setAngle2(in.readInt(-180, 180));

        this.rollSpeed = in.readFloat(-25f, 25f, 10);
        this.lastRollSpeed = in.readFloat(-25f, 25f, 10);
        this.setAngle(in.readFloat(-25f, 25f, 10));

        boolean isRotationVelocitySet = in.readBool();
        if (isRotationVelocitySet) {
            this.pitchVelocity = in.readFloat(-40.0f, 40.0f, 5);
            // Dividing by the damping rebuilds last frame's spin, so updateRoll's difference
            // matches what the sender applied.
            this.lastPitchVelocity = this.pitchVelocity * 1 / pitchDamping;
        } else {
            this.pitchVelocity = 0;
            this.lastPitchVelocity = 0;
        }
        PositionCodec.readClampedPoint(in, getLocation(), game.getMapWorld(), 50);
        this.lastY = getLocation().y;

        this.getMotion().x = in.readFloat(-25f, 25f, 10);
        this.getMotion().y = in.readFloat(-25f, 25f, 10);

        boolean isTargetVelocitySet = in.readBool();
        if (isTargetVelocitySet) {
            this.positionVelocity.x = in.readFloat(-25f, 25f, 5);
            this.positionVelocity.y = in.readFloat(-25f, 25f, 5);

            // Dividing by the inertia rebuilds the push as it was before its last decay, which is
            // what updatePhysics subtracts first.
            this.pitchTargetVelocity.x = this.positionVelocity.x * 1 / pitchInertia;
            this.pitchTargetVelocity.y = this.positionVelocity.y * 1 / pitchInertia;
        } else {
            this.positionVelocity.zero();
            this.pitchTargetVelocity.zero();
        }
        this.speedSquared = in.readFloat(0, 600f, 10);

        float health = in.readFloat(0, 100, 0.5f);
        int targetHealth = Math.round(health * maxHealth / 100f);
        boolean invulnurable = statusTimers.hasPriority();
        // While a local hit holds priority, a snapshot can lower health but not raise it.
        if (!invulnurable || !(targetHealth > currentHealth)) {
            currentHealth = targetHealth;
        }
        fuel = in.readFloat(0, 1200, 0.1f);

        // explode() ignores repeats, so a dead bit on every snapshot explodes once.
        if (in.readBool()) {
            this.explode();
        }
        if (smoothMotion) {
            this.deltaX = getLocation().x - lastx;
            this.deltaY = getLocation().y - lasty;
            this.deltaRotation = MathUtil.wrap(getAngle() - lastV, -180, 180);

            setPosition(lastx, lasty);
            setAngle2(lastV);
            beginInterpolation();
        }

        // The received motion is the plane's own, not a push for restoreLastMove to add.
        saveLastMove();
        if (game.isHeadless()) {
            networkUpdated = true;
        }
        frameCounter = 0;
        // A removed plane stays zeroed after the snapshot overwrote its motion.
        if (removed) {
            markRemoved();
        }
    }

    static final float extendedDuration = TimeUtil.secondsToFrames(12.0f).getValue();

    /**
     * Reads the full join state in the order handleRawPacket writes it: id, team, loadout,
     * position, angle, an optional carried item, the dead flag, age and points. setSkin loads the
     * team animation, so the display name must already be set.
     */
    public void handleMessage(BitInputStream in) {
        setPlaneId(PositionCodec.readCount(in));
        setSkin((Team) Team.CODEC.read(in));
        setSkinSet((Loadout) Loadout.CODEC.read(in));
        PositionCodec.readClampedPoint(in, getLocation(), game.getMapWorld(), 50);

        setAngle2(PositionCodec.readRotation(in));

        if (in.readBool()) {
            this.pickUpPowerUp((PowerUp) game.getWorldState().getSynchronizer().getEntityCodec().read(in));
        }

        if (in.readBool()) {
            explode();
        }
        // The age arrives before enter() calls respawn, which shortens the spawn timers by it.
        int invulnV = in.readBits(16);
        statusTimers.setAge(invulnV);
        addPoints(in.readInt(0, 90));
    }

    public void handleRawPacket(BitOutputStream out) throws IOException {
        PositionCodec.writeCount(out, getPlaneId());
        Team.CODEC.write(skin, out);
        Loadout.CODEC.write(loadout, out);
        PositionCodec.writeClampedPoint(out, getLocation(), game.getMapWorld(), 50);

        PositionCodec.writeRotation(out, getAngle());

        // A carried item has left the world (and its object index): it goes whole, as a new object.
        boolean hasItem = carriedItem != null;
        out.writeBoolean(hasItem);
        if (hasItem) {
            game.getWorldState().getSynchronizer().getEntityCodec().write(carriedItem, out);
        }

        out.writeBoolean(dead);
        // Age is capped at 65535 to fit its 16 bits.
        out.writeUnsignedBits(16, Math.min(65535, statusTimers.getAge()));
        out.writeBoundedInt(0, 90, points);
    }


    /**
     * Adds the plane to the world. On a game with a local view it adds smoke and, for the plane
     * flown here, engine sounds and the stall helper. Every class except MirandaPlane gets an
     * afterburner sound. A living plane explodes any earlier plane in its slot, takes the slot and
     * respawns.
     */
    public void enter(AltitudeGame game) {
        PlayerSlot slot = getSlot();
        game.getMapWorld().add(this);

        if (game.isLocalInstance()) {
            game.getMapWorld().add(new SmokeEmitter(this));

            if (isLocal()) {
                if (game.getOptions().getMultiplayer().isShowHelpStall()) {
                    game.getMapWorld().add(new StallHelperRenderer(this));
                }
                WaveSound sound = getGame().getHost().getMeta("planes/" + getDisplayName().toLowerCase() + "/engine_loop.wav");
                engineLoopSound = getGame().getAudio().createSound(sound);
                engineLoopSound.setLooping(true);
                engineLoopSound.setVolume(0.66f);

                WaveSound stallSound = getGame().getHost().getMeta("planes/" + getDisplayName().toLowerCase() + "/engine_stall.wav");
                engineStallSound = getGame().getAudio().createSound(stallSound);
                engineStallSound.setVolume(0.8f * (isLocal() ? 1.0f : 0.3f));
            }
            if (this.getClass() != MirandaPlane.class) {
                WaveSound sound = getGame().getHost().getMeta("planes/afterburner.wav");
                afterburnerSound = getGame().getAudio().createSound(sound);
                afterburnerSound.setLooping(true);
            }
        }

        if (!dead) {
            if (slot.getSkin() != null)
                slot.getSkin().explode();

            slot.setSkin(this);

            respawn();
        }
    }

    public void exit(AltitudeGame game) {
        explode();
    }

    @Override
    public String toString() {
        return "Plane[" + getPlaneId() + "]" + super.toString();
    }

    public StatTracker getStatTracker() {
        return statTracker;
    }

    public void setStatTracker(StatTracker statTracker) {
        this.statTracker = statTracker;
    }

    public PlaneType2 getClassInfo() {
        return classInfo;
    }

    public int getKillStreak() {
        return killStreak;
    }



    // ------------------------------------------------------------------
    // Other names the plane's members are known by. The plane types and the HUD, tutorial and
    // network code were written against these.
    // ------------------------------------------------------------------

    /** Same as setGravity: the offset a carried bomb hangs at. */
    protected void setAlignment(Vector22 offset) {
        setGravity(offset);
    }

    /** Same as setSpeedBonus. */
    public void setTurnSpeed(float f) {
        setSpeedBonus(f);
    }

    /** Same as getSpeedBonus. */
    public float getTurnSpeed() {
        return getSpeedBonus();
    }

    /** Same as setAccuracy: the fuel regained per frame. */
    public void setLabelOffset(float f) {
        setAccuracy(f);
    }

    /** Same as getAccuracy. */
    public float getLabelOffsetValue() {
        return getAccuracy();
    }

    /** Same as setFuelData. */
    public void setFuel(float f, float max) {
        setFuelData(f, max);
    }

    /** Same as getFuel. */
    public float getFuelLevel() {
        return getFuel();
    }

    /** Same as getThrottle. */
    public float getThrottleRatio() {
        return getThrottle();
    }

    public void setWeapon0(StateHandler ability) {
        setPrimaryWeapon(ability);
    }

    public void setWeapon1(StateHandler ability) {
        setSecondaryWeapon(ability);
    }

    public void setWeapon2(StateHandler ability) {
        setThirdWeapon(ability);
    }

    public StateHandler getWeapon0() {
        return getPrimaryWeapon();
    }

    public StateHandler getWeapon1() {
        return getSecondaryWeapon();
    }

    public StateHandler getWeapon2() {
        return getThirdWeapon();
    }

    /** Same as getHeading. */
    public float getHeadingValue() {
        return getHeading();
    }

    /** Same as setHeading. */
    public void setHeadingTarget(float angle) {
        setHeading(angle);
    }

    /** Same as getTurnLimit. */
    public float getTurnLimitValue() {
        return getTurnLimit();
    }

    /** Same as hasUnlockable. */
    public boolean hasPerk(Unlockable unlockable) {
        return hasUnlockable(unlockable);
    }

    /** Same as hasUnlockable. */
    public boolean isOwnedBy(Unlockable unlockable) {
        return hasUnlockable(unlockable);
    }

    /** Same as getLoadout. */
    public Loadout getSkinSet() {
        return getLoadout();
    }

    /** Same as getTeam. */
    public Team getOwnerTeam() {
        return getTeam();
    }

    /** Same as getPlaneId. */
    public int getPlayerId() {
        return getPlaneId();
    }

    /** Same as getSlot: the player slot of the plane's player. */
    public PlayerSlot getPlaneInfo() {
        return getSlot();
    }

    /** The veteran level as a share of the top level (same as getLevelRatio). */
    public float getRank() {
        return getLevelRatio();
    }

    /** Same as onKill. */
    public void onKillCredit(int xStat) {
        onKill(xStat);
    }

    /** Same as getVelocity: the plane's motion. */
    public Vector22 getMovement() {
        return getVelocity();
    }

    /** Same as getVelocity. */
    public Vector22 getVelocityRef() {
        return getVelocity();
    }

    /** Same as getInputs: the control keys held, by ControlKey ordinal. */
    public boolean[] getKeysDown() {
        return getInputs();
    }

    /** Whether the afterburner key is held. */
    public boolean hasAfterburner() {
        return afterburnerInput;
    }

    /** Same as getShape: the plane's hull. */
    public PhysicsBody getCollider() {
        return getShape();
    }

    /** The plane's size: its animation scale. */
    public float getScale() {
        return getAnimationKey().floatValue();
    }

    /** Same as isUpright. */
    public boolean isFacingRight() {
        return isUpright();
    }

    /** A plane flown from another client. */
    public boolean isRemote() {
        return !isLocal();
    }

    /** Frozen after spawning or landing, or disabled by an EMP. */
    public boolean isDisabled() {
        return statusTimers.isStunned();
    }

    /** Same as addImpulse: a push, such as a weapon's recoil. */
    public void moveBy(float xVel, float yVel) {
        addImpulse(xVel, yVel);
    }

    /** Same as addPitchVelocity. */
    public void addRoll(float change) {
        addPitchVelocity(change);
    }

    /** Same as clearVelocities. */
    public void resetVelocity() {
        clearVelocities();
    }

    /** Same as respawn. */
    public void resetState() {
        respawn();
    }

    /** A boost: holds the throttle full for the given seconds. */
    public void setThrottleTimer(float seconds) {
        // throttleTimer counts frames, decremented by updatePhysics.
        throttle = 1000;
        throttleTimer = Math.round(TimeUtil.secondsToFrames(seconds).getValue());
    }

    /** Sets health to the given share of the maximum. */
    public void setHealth(float ratio) {
        // Clamps to 0..1 of max: 0.4 gives 100 of 250.
        currentHealth = MathUtil.clamp(ratio, 0, 1) * maxHealth;
    }

    public int screenX(float alpha) {
        return snapX(alpha);
    }

    public int screenY(float alpha) {
        return snapY(alpha);
    }

    public int screenAngle(float alpha) {
        return snapZ(alpha);
    }

    public int getRenderX(float alpha) {
        return snapX(alpha);
    }

    public int getRenderY(float alpha) {
        return snapY(alpha);
    }

    public int getOffsetX(float alpha) {
        return snapX(alpha);
    }

    public int getOffsetY(float alpha) {
        return snapY(alpha);
    }

    public int getX(float alpha) {
        return snapX(alpha);
    }

    public int getY(float alpha) {
        return snapY(alpha);
    }

    public float getX() {
        return getPosition().x;
    }

    public float getY() {
        return getPosition().y;
    }

    /** Frames until this plane's state must next go out in full (see ShipInputHandler). */
    int invulnTicks;

    /** Spacing of this plane's network updates, in frames. */
    static final float SPACING = extendedDuration;

    /**
     * The plane scale of the game in play (the server's map scale X; clients get it with the
     * level settings).
     */
    private static Float planeScale(AltitudeGame game) {
        // The server reads the scale from its map config, clients from the level's team rules, and
        // 1.0 is used when neither exists.
        if (game.isHeadless() && game.getGameConfig().getServer() != null)
            return Float.valueOf(game.getGameConfig().getServer().getConfig().getMapScaleX());
        ChatPanel2 view = game.getGameState() == null ? null : game.getGameState().getStateManager();
        if (view != null && view.getTeamRules() != null)
            return view.getTeamRules().getVolume();
        return Float.valueOf(1.0f);
    }

    /**
     * Whether a world point is inside the local camera's view (1024x768 world units times the
     * view scale from the camera position).
     */
    private boolean isOnScreen(float x, float y) {
        ChatPanel2 view = game.getGameState().getStateManager();
        Vector22 cam = view.getView().getCameraPosition();
        // A scale of zero or less counts as 1; at 1.5 the view is 1536x1152 world units.
        float scale = view.getViewScale() <= 0 ? 1.0f : view.getViewScale();
        return x >= cam.x && x <= cam.x + 1024 * scale && y >= cam.y && y <= cam.y + 768 * scale;
    }
}
