/*
 * A falling bomb projectile built on Bullet. init adds a downward push, loads a rotation animation
 * in the shooter's colour and, on the local instance, starts a falling sound and a fire sound.
 * Each update applies extra gravity, tilts and spins the sprite, and moves the falling sound with
 * the bomb. onFire runs one last update, then two area attacks and an explosion sound. init must
 * run before update or rendering, because it fills the frames list that selectFrame, updateAngle
 * and renderSprite all read.
 */
package unnamed;

import java.util.List;

public class BombPowerup extends Bullet
{
    private static final Scalar LIFETIME = TimeUtil.secondsToFrames(8.0f);
    /**
     * Starts as a default sound so that update and explode can call it even when init never made a
     * real one, on a non-local instance or while frozen.
     */
    private ALSoundSource fallingSound = SoundSource.DEFAULT;
    /**
     * Copied from the shooter's isFacingRight() in init; when true, selectFrame negates the angle
     * and renderSprite draws the sprite mirrored.
     */
    private boolean facingLeft;
    /**
     * Only read in init, so setFrozen must be called before init to stop the sounds from being
     * created.
     */
    private boolean frozen;
    private List frames;
    private SpawnInfo currentFrame;
    /**
     * Spin accumulator in degrees, kept in [0, 90) by wrap in updateAngle and used there to choose
     * the frame.
     */
    private float angle;
    private static final String ANIMATION_PATH = "render/powerups/big_bomb/"+ Team.getDefaultColorCode()+".animatedpoly";

    public BombPowerup( AltitudeGame game )
    {
        // ANIMATION_PATH uses the default team colour; init replaces the frames with the shooter's
        // colour.
        super(game, ANIMATION_PATH, 1000, LIFETIME);
        setSounds(null,  null, null);
    }

    @Override
    public void init( Plane shooter, Vector22 position, Vector22 velocity, Vector22 shooterPosition, Vector22 shooterVelocity, float depth )
    {
        super.init(shooter, position, velocity, shooterPosition, shooterVelocity, depth);
        // One-time push of 3.51 added to the velocity the base init set, in the negative y
        // direction.
        getVelocity().y += -3.51f;
        String bombAnimationPath = "render/powerups/big_bomb/"+shooter.getSkin().getColorCode()+".animatedpoly";
        frames = getGame().getHost().getPolygonStage().loadScaledAnimatedPolygon(shooter.getAnimationKey(), bombAnimationPath).getItems();
        // The first frame is shown until updateAngle or selectFrame picks another.
        currentFrame = (SpawnInfo)frames.get(0);
        drawable = currentFrame.getState().getSettings();
        facingLeft = shooter.isFacingRight();

        if (getGame().isLocalInstance() && !frozen)
        {
            WaveSound sound = getGame().getHost().getMeta("powerup/big_bomb_falling.wav");
            fallingSound = getGame().getAudio().createMovingSound(sound, getPosition(), getVelocity());
            fallingSound.setVolume(0.4f);
            fallingSound.play();

            sound = getGame().getHost().getMeta("planes/bomber/bomb_fire.wav");
            getGame().getAudio().createMovingSound(sound, getPosition(), getVelocity()).play();
        }
    }

    public void setFrozen( boolean frozen )
    {
        this.frozen = frozen;
    }

    @Override
    public void update()
    {
        super.update();
        // Constant extra acceleration of 0.117 per update, applied after the base update has moved
        // the bomb.
        getVelocity().y += -0.117f;
        updateAngle();
        fallingSound.setPosition(getPosition());
        fallingSound.setVelocity(getVelocity());
    }

    public void selectFrame(float angle)
    {
        if (facingLeft)
        {
            angle = -angle;
        }
        // Example with 9 frames and angle 50: 90/9 is 10 by integer division, 50/10 rounds to 5,
        // so index 5; the modulo turns a rounded 9 back into 0.
        int index =  Math.round(MathUtil.wrap(angle, 0.0f, 90.0f) / (90/frames.size())) % frames.size();
        currentFrame = (SpawnInfo)frames.get(index);
    }

    @Override
    public void renderSprite(float interpolation)
    {
        if (facingLeft)
        {
            // The flip is pushed and popped around this one draw so it does not carry over to
            // anything drawn later.
            GlRenderer.pushMatrix();
            GlRenderer.scale(1.0f, -1.0f);
            currentFrame.getState().getSettings().draw();
            GlRenderer.popMatrix();
        }
        else
        {
            currentFrame.getState().getSettings().draw();
        }
    }

    private void updateAngle()
    {
        // The tilt is set from speed only when the heading differs from the current angle by more
        // than one degree and speed is above 1. For example, speed 5 with a positive difference
        // gives 5 × 0.286 = 1.43. A difference within one degree resets the tilt to 0.
        float slope = MathUtil.atan2(getVelocity().y, getVelocity().x);
        float realAngle = MathUtil.wrap(slope-getAngle(), -180.0f, 180.0f);
        float realVelocity = getVelocity().length();
        if (Math.abs(realAngle) > 1)
        {
            float adjust = MathUtil.sign(realAngle);
            if (realVelocity > 1.0f)
            {
                setAngle(realVelocity * adjust * 0.286f);
            }
        }
        else
        {
            setAngle(0f);
        }

        if (getGame().isLocalInstance())
        {
            // The spin step is clamped between a ninth and a third of one frame's share of 90
            // degrees. With 9 frames that share is 10, so the step falls between about 1.11 and
            // 3.33 degrees.
            float angleLimit = 90f / frames.size();
            float diff = MathUtil.clamp(realVelocity, angleLimit / 9.0f, angleLimit / 3.0f);
            angle = MathUtil.wrap(angle+diff, 0.0f, 90.0f);
            int index =  Math.round(angle / angleLimit) % frames.size();
            currentFrame = (SpawnInfo)frames.get(index);
        }
    }

    @Override
    public void onFire()
    {
        // Calling update first moves the bomb and its sound to the final position before the
        // attacks are centred there.
        update();
        explode();
    }

    private void explode()
    {
        // Two area attacks centred on the bomb; the second also passes the owner's plane id. The
        // falling sound then fades and the explosion plays at the same spot.
        AreaAttack.attackInRange(getGame(), getOwner(), getPosition(), 160, 250, 1.9f);
        AreaAttack.attackAll(getGame(), getOwner(), getPosition(), 60, 250, 0.5f, 1.0f, false, getOwner().getPlaneId(), false);
        fallingSound.fadeOut();
        WaveSound wave = getGame().getHost().getMeta("planes/bomber/bomb_explode.wav");
        getGame().getAudio().createSoundAt(wave, getPosition()).play();
    }
}
