/*
 * Rocket projectile that plays an opening animation then a spin animation and speeds up along its
 * heading until its forward speed reaches 25. It carries a looping engine sound that follows it,
 * and when fired it deals weighted area damage and plays an explosion sound. init loads frame
 * lists in the plane's skin colour and starts the engine sound. update must only run after init,
 * because it reads those frame lists.
 */
package unnamed;

import java.util.List;

public class RocketLaunch extends Bullet {
    /**
     * Lifetime handed to Bullet: five seconds converted to frames.
     */
    private static final Scalar SCALE = TimeUtil.secondsToFrames(5.0f);

    private List openFrames;
    private List spinFrames;

    /**
     * Default-team animation passed to the constructor; init later loads frames in the plane's own
     * skin colour.
     */
    private static final String OPEN_ANIM_PATH =
            "render/planes/explodet/rocket_open/" + Team.getDefaultColorCode() +
            ".animatedpoly";

    private int frameCounter;
    private SpawnInfo currentFrame;

    /**
     * Starts as SoundSource.DEFAULT so fadeOut and position updates have an object before init
     * replaces it.
     */
    private ALSoundSource engineSound = SoundSource.DEFAULT;

    public RocketLaunch(AltitudeGame game) {
        super(game, OPEN_ANIM_PATH, 0, SCALE);
        setSounds("planes/explodet/rocket_fire.wav", null, null);
    }

    public void init(Plane plane, Vector22 v, Vector22 g, Vector22 g2, Vector22 theta, float ticksSinceLastFrame) {
        super.init(plane, v, g, g2, theta, ticksSinceLastFrame);

        final String color = plane.getSkin().getColorCode();
        final String openPath =
            "render/planes/explodet/rocket_open/" + color +
                ".animatedpoly";
        openFrames = getGame().getHost().getPolygonStage().loadScaledAnimatedPolygon(plane.getAnimationKey(), openPath).getItems();

        final String spinPath =
            "render/planes/explodet/rocket_spin/" + color +
                ".animatedpoly";
        spinFrames = getGame().getHost().getPolygonStage().loadScaledAnimatedPolygon(plane.getAnimationKey(), spinPath).getItems();

        // Starts on the first opening frame so renderSprite and getLayer have a frame before the
        // first update.
        currentFrame = (SpawnInfo)openFrames.get(0);

        WaveSound cruise = getGame().getHost().getMeta("planes/explodet/rocket_cruise.wav");
        // Created at the rocket's current position and velocity; update refreshes both every step.
        engineSound = getGame().getAudio().createMovingSound(cruise, getPosition(), getVelocity());
        engineSound.setLooping(true);
        engineSound.setVolume(0.7f);
        engineSound.play();
    }

    public void setSource(Plane info) {
        super.setSource(info);
        // Rockets whose owner is not the local player get flags set to 0.
        boolean self = getGame().isLocalPlayer(getOwner().getPlaneId());
        if (!self) {
            setFlags(0);
        }
    }

    public void update() {
        super.update();

        // Keep accelerating along the heading while the forward speed
        // is below 25.
        if (getVelocity().x*MathUtil.cos(getAngle()) +
                getVelocity().y*MathUtil.sin(getAngle()) <
                    25.0f)
        {
            // The test is the dot product of velocity and the heading; each step adds 0.27 along
            // the heading, so from rest, with no other velocity changes, about 93 steps reach 25.
            final float angle = getAngle();
            float x = 0.27f*MathUtil.cos(angle);
            float y = 0.27f*MathUtil.sin(angle);
            getVelocity().x += x;
            getVelocity().y += y;
        }

        ++frameCounter;
        // Counter values 1–3 show frame 0 and 4–5 frame 1, then frames 2 to 7 each last one update
        // for counters 6 to 11, so openFrames needs at least 8 entries.
        if (frameCounter < 12) {
            final int frame;
            if (frameCounter < 4) {
                frame = 0;
            } else if (frameCounter < 6) {
                frame = 1;
            } else if (frameCounter < 7) {
                frame = 2;
            } else if (frameCounter < 8) {
                frame = 3;
            } else if (frameCounter < 9) {
                frame = 4;
            } else if (frameCounter < 10) {
                frame = 5;
            } else if (frameCounter < 11) {
                frame = 6;
            } else {
                frame = 7;
            }
            currentFrame = (SpawnInfo)openFrames.get(frame);
        }
        else {
            final int offset = frameCounter - 12;

            final int spinIndex;
            // The spin plays once at half speed, two updates per frame, then loops at full speed;
            // with 6 frames, offsets 0–11 give indices 0–5 twice each and offset 12 gives 12 % 6 =
            // 0.
            if (offset < spinFrames.size()*2) {
                spinIndex = offset / 2;
            }
            else {
                spinIndex = offset % spinFrames.size();
            }

            currentFrame = (SpawnInfo)spinFrames.get(spinIndex);
        }

        engineSound.setPosition(getPosition());
        engineSound.setVelocity(getVelocity());
    }

    public void renderSprite(float fraction) {
        // fraction is not used; the frame chosen in the last update is drawn as is.
        currentFrame.getState().getSettings().draw();
    }

    public int getId() {
        return RenderLayers.RENDER;
    }

    public void onFire() {
        explode();
    }

    public int getLayer() {
        // A null frame passes null on to getSpriteLayer.
        return LayerIds.getSpriteLayer(6, currentFrame == null ? null : currentFrame.getState().getSettings().getFrame());
    }

    public void onRemove() {
        super.onRemove();
        engineSound.fadeOut();
    }

    /**
     * Damages around the rocket's position through AreaAttack with radius 93 and maximum damage
     * 83, then fades the engine loop and plays the explosion sound at the same spot.
     */
    private void explode() {
        final int explosionRadius = 93;
        final int maxDamage = 83;
        final float minDamageRatio = 1.8f;
        final float lossRate = 0.5f;

        AreaAttack.attackInRangeWeighted(getGame(), getOwner(),
                getPosition(), explosionRadius, maxDamage,
                minDamageRatio, lossRate, false);
        engineSound.fadeOut();
        WaveSound sound = getGame().getHost().getMeta("planes/explodet/rocket_explode.wav");
        getGame().getAudio().createSoundAt(sound, getPosition()).play();
    }
}
