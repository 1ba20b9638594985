/*
 * Collectible physics body built from a shared container collision shape and a model polygon
 * scaled to a fixed radius. Each update ticks a countdown until it runs out and deactivates the
 * powerup; each draw interpolates its position and renders container, model and glow, fading the
 * model in early on. attach tests overlap with local planes and, when the team and carry rules
 * allow it, sends a pickup check to the world state. Position, team, remote flag and carrier
 * travel over bit streams in a fixed order shared by handleRawPacket and handleMessage.
 */
package unnamed;

public abstract class PowerUp extends PhysicsBody implements LevelScreen {

    protected static final Scalar MAX_TIME = TimeUtil.secondsToFrames(1000);

    protected static final Scalar TWO_PI = TimeUtil.secondsToFrames(6.3f);

    private static final Scalar DEFAULT_SCALE = TimeUtil.secondsToFrames(0.7f);

    /**
     * Frame count of three seconds as a float; while the timer's progress is below it, the model's
     * alpha rises linearly with it.
     */
    private static final float FADE_THRESHOLD = TimeUtil.secondsToFrames(3f).getValue();

    private AltitudeGame game;

    private DrawableTransform model;

    private CountdownTimer timer;

    /**
     * Largest distance of any model vertex from the origin, found in the constructor.
     */
    private float radius2;

    /**
     * Set to 12 / radius2, so the model's farthest vertex is drawn 12 units out: radius2 24 gives
     * 0.5. A model whose vertices all sit at the origin gives a float infinity.
     */
    protected float scale;

    private boolean active;

    private PowerupCrate carrier;

    private int layer;

    private SpriteImage glowImage;

    private Color2 color;

    /**
     * Its eased value is the glow's alpha in drawGlow.
     */
    private Oscillator pulse = new Oscillator(-90f, 0f, 1f, DEFAULT_SCALE);

    private boolean showContainer = true;

    /**
     * SPECTATOR means any team may pick it up; any other team limits pickup to planes whose skin
     * equals it and also sets the glow colour.
     */
    private Team state = Team.SPECTATOR;

    /**
     * When set, update leaves the countdown untouched.
     */
    private boolean remote;

    public PowerUp(AltitudeGame game, String modelName, Scalar initialDelay) {
        this(game, modelName, initialDelay, Color2.YELLOW);
    }

    public PowerUp(AltitudeGame game, String modelName,
            Scalar initialDelay, Color2 color) {

        // Collision uses the container's shapes, not the model's; the model is only drawn.
        super(game.getHost().getPolygonStage().loadPolygon("planes/powerup/container.poly").getShapes(), true);

        this.game = game;
        this.timer = new CountdownTimer(initialDelay);
        this.color = color;

        final TypedList scene = game.getHost().getPolygonStage().loadPolygon(modelName);

        // Scans every vertex to find the model's outer radius, which the scale below depends on.
        for (final Vector22 v : scene.getVertices()) {
            radius2 = Math.max(radius2, v.length());
        }

        model = scene.getSettings();

        // Must follow the loop above, since it divides by the radius that loop finds.
        scale = 12f / getRadius2();

        active = true;

        layer = LayerIds.getSpriteLayer(5, model.getFrame());

        glowImage = getGame().getHost().getDescriptor("planes/powerup/glow.png");

    }

    public Team getState() {
        return state;
    }

    public void setState(Team state) {
        this.state = state;
        // Going back to SPECTATOR keeps the colour from the last team.
        if (state != Team.SPECTATOR) {
            color = state.getColor();
        }
    }

    public void setShowContainer(boolean showContainer) {
        this.showContainer = showContainer;
        // Hiding the container swaps in the health container's collision shapes; setting the flag
        // back to true leaves those shapes in place.
        if (!showContainer) {
            Vector22[] s = game.getHost().getPolygonStage().loadPolygon("planes/powerup/container_health.poly").getShapes();
            setShapes(s);
        }
    }

    public boolean isCollectable() {
        return false;
    }

    public void setModel(DrawableTransform model) {
        this.model = model;
    }

    public DrawableTransform getModel() {
        return model;
    }

    public float getRadius2() {
        return radius2;
    }

    public AltitudeGame getGame() {
        return game;
    }

    public abstract StateHandler applyEffect(final Plane plane);

    public int getPriority() {
        return RenderLayers.FOREGROUND;
    }

    public int getId() {
        return RenderLayers.BACKGROUND;
    }

    /**
     * Runs checks from cheapest to costliest: only local planes, only when collectable or the
     * plane carries nothing, then the team rule, then the big-bomb exclusion, and only then the
     * exact collision test.
     */
    public void attach(final Actor a) {

        if (a instanceof Plane) {
            final Plane plane = (Plane) a;

            if (!plane.isLocal()) {
                return;
            }

            if (isCollectable() || plane.getCarriedItem() == null) {
                if (state != Team.SPECTATOR && state != plane.getSkin()) {
                    return;
                }

                // Bots (an offline game's plane, or one the server flies) leave the big bomb alone.
                if (getClass() == BigBombPowerup.class && (game.isOfflineMode() || game.isHeadless())) {
                    return;
                }

                if (PhysicsBody2.collide(this, plane) != null) {
                    // Pickup is not applied here; a check object goes through the world state,
                    // which decides the outcome.
                    game.getWorldState().send(new WorldStateCheck(game, plane, this));
                }
            }
        }
    }

    /**
     * Returns the same flag as isActive.
     */
    public boolean isDone() {
        return active;
    }

    public void update() {

        // Remote copies do not count down themselves; they expire only through their own timer
        // reporting it.
        if (!remote) {
            timer.tick();
        }

        // Once expired, the powerup is deactivated; otherwise the pulse is stopped.
        if (timer.isExpired()) {
            deactivate();
        } else {

            pulse.stop();

        }
    }

    public void snapZ(final float portion) {

        model.draw();
    }

    public void onTime(float portion) {

        // Draws between ticks: with x 100, velocity x 4 and portion 0.5 the drawn x is 102.
        final int x = Math.round(getPosition().x + portion * getVelocity().x);
        final int y = Math.round(getPosition().y + portion * getVelocity().y);
        final int angle = Math.round(getAngle());

        float alpha = 1.0f;
        float r = 0.85f;

        float t = timer.getProgress(portion);

        // With progress at half the threshold, alpha is 0.5; from the threshold on it stays 1.
        if (t < FADE_THRESHOLD) {
            alpha = t / FADE_THRESHOLD;
        }

        // Draw order is container underside, rotated and scaled model, container top, so the model
        // appears inside the container.
        if (showContainer) {
            final SpriteImage under = game.getHost().getDescriptor("planes/powerup/container_under.png");
            GlRenderer.pushMatrix();
            GlRenderer.translate(x, y);
            GlRenderer.translate(-under.getWidth() / 2, -under.getHeight() / 2);
            GlRenderer.setColor(Color2.WHITE);
            under.drawAll();
            GlRenderer.popMatrix();
        }

        GlRenderer.pushMatrix();
        GlRenderer.translate(x, y);
        GlRenderer.rotate(angle);
        GlRenderer.scaleUniform(scale);
        GlRenderer.setColorRgba(1f, 1f, 1f, alpha);
        snapZ(portion);
        GlRenderer.popMatrix();

        if (showContainer) {
            final SpriteImage over = game.getHost().getDescriptor("planes/powerup/container_over.png");
            GlRenderer.pushMatrix();
            GlRenderer.translate(x, y);
            GlRenderer.translate(-over.getWidth() / 2, -over.getHeight() / 2);
            GlRenderer.setColor(Color2.WHITE);
            over.drawAll();
            GlRenderer.popMatrix();
        }

        // The glow is drawn only when the container is hidden.
        if (!showContainer) {
            drawGlow(x, y, r, portion);
        }

        // The physics body's own drawing runs only with the physics debug flag on.
        if (DebugSettings.showPhysics) {
            super.onTime(portion);
        }
    }

    private void drawGlow(final int x, final int y, final float r, final float portion) {
        // Additive blending brightens what lies beneath; switching back to alpha blending
        // afterwards keeps later draws from being added.
        GlRenderer.enableAdditiveBlend();
        GlRenderer.pushMatrix();
        GlRenderer.translate(x, y);
        GlRenderer.scaleUniform(r);
        GlRenderer.translate(-glowImage.getWidth() / 2, -glowImage.getHeight() / 2);
        GlRenderer.setColorRgba(color.red, color.green, color.blue, pulse.ease(portion));
        glowImage.drawAll();
        GlRenderer.popMatrix();
        GlRenderer.enableAlphaBlend();
    }

    public int getLayer() {
        return layer;
    }

    public RenderStage getViewport() {

        return new PassThroughRule(this);
    }

    /**
     * Adds itself to the map world and, if a crate carries it, registers itself as that crate's
     * content.
     */
    public void enter(final AltitudeGame game) {

        game.getMapWorld().add(this);

        if (carrier != null) {
            carrier.setContent(this);
        }
    }

    public void exit(final AltitudeGame game) {

        deactivate();
    }

    /**
     * Write order is position, team, remote flag, carrier flag and then the carrier reference;
     * handleMessage must read in exactly this order.
     */
    public void handleRawPacket(final BitOutputStream p) {

        // Position is written clamped against the map world, with 50 passed as the clamp
        // parameter, matching the read below.
        PositionCodec.writeClampedPoint(p, getPosition(), game.getMapWorld(), 50);

        Team.CODEC.write(getState(), p);

        p.writeBoolean(remote);

        boolean containsCarrier = carrier != null;

        p.writeBoolean(containsCarrier);

        // The carrier reference is written only when a carrier exists; the preceding flag tells
        // the reader whether to expect it.
        if (containsCarrier) {

            final FactionRef c = game.createRef(carrier);
            game.attachComponent(p, c);
        }
    }

    public void handleMessage(final BitInputStream p) {

        PositionCodec.readClampedPoint(p, getPosition(), game.getMapWorld(), 50);

        Team state = (Team) Team.CODEC.read(p);

        // Goes through setState so a team other than SPECTATOR also updates the glow colour.
        setState(state);

        remote = p.readBoolean();

        // A false flag leaves any carrier already set in place.
        if (p.readBoolean()) {
            FactionRef c = game.createComponentOfType(p,
                    PowerupCrate.class);
            carrier = (PowerupCrate) c.resolveIcon(game);

        }
    }

    /**
     * Only a headless game tells of the removal, at once: its slot still holds the powerup then,
     * while a queue run after a long update's ticks would find it freed or taken by another object.
     */
    public void onRemove() {

        if (game.isHeadless()) {

            game.getWorldState().send(new RemovalTask(game, this));
        }
    }

    /** Whether it is still in play (not picked up, not expired). */
    public boolean isActive() {
        return active;
    }

    /**
     * Clears the active flag that isDone and isActive both report.
     */
    public void deactivate() {

        active = false;
    }

    public void setCarrier(final PowerupCrate carrier) {
        this.carrier = carrier;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

}
