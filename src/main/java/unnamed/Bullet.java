/*
 * A projectile body that is credited to a firing plane, flies for a countdown lifetime, stays
 * inside the world's bounds, collides with movers and other bodies, and draws itself extrapolated
 * between updates. A weapon creates it and then calls init with the shooter, position and
 * velocity. A shot received whole through handleMessage instead keeps only a player id, and enter
 * initializes it from that player's plane. Hits on movers are detected only on the instance of the
 * shooter's player, which sends an ObjectBinding for the target. The active flag gates collisions,
 * and deactivate clears it once and runs the onFire hook.
 */
package unnamed;

import org.apache.log4j.Logger;

public class Bullet extends PhysicsBody implements GridSnapper, LevelScreen
{
    private static final Logger log = Logger.getLogger(Bullet.class);

    private static final Color2 CYAN_FLASH = Color2.CYAN;

    private static final Color2 YELLOW_FLASH = Color2.YELLOW;

    /**
     * Default collision outline given to the superclass; setAnimationKey replaces it with the
     * shapes of the loaded polygon.
     */
    private static final Vector22[] SHAPE_POINTS = Vector22.of(-2, -2, 2, -2, 0, 2);

    private static final DrawableTransform DEFAULT_DRAWABLE = new DrawableTransform(SpriteImage.placeholder);

    /**
     * Counts how often getSource had to build a fallback plane because no source was set; it is
     * only ever incremented.
     */
    private static int createdCount;

    private AltitudeGame game;

    private WorldEntityLoader world;

    /**
     * Bit set built by setSource from RenderLayers flags and returned by getId; checkBounds tests
     * its BOUNCE bit.
     */
    private int flags;

    private int damage;

    /**
     * Lifetime countdown, ticked once per checkBounds. Its expiry deactivates the shot, and
     * onCollideBody expires it at once.
     */
    private CountdownTimer timer;

    protected DrawableTransform drawable;

    /**
     * Sprite layer derived in setAnimationKey from the drawable's frame; it stays 0 until then.
     */
    private int layer;

    /**
     * Tint set before drawing. It starts white and is replaced by the loaded polygon's first key
     * when that polygon carries a sprite.
     */
    private Color2 renderMode;

    private boolean hidden;

    /**
     * Set by init; enter uses it to tell a shot fired here from one received whole.
     */
    private boolean initialized;

    /**
     * Played by init when the shot is fired on a local instance.
     */
    public String soundOnHit;

    /**
     * Played by onCollideBody when the shot strikes a non-mover body or bounces off the world's
     * top or bottom.
     */
    public String soundOnKill;

    /**
     * Played by onHit when a mover is hit.
     */
    public String soundName;

    {
        // Defaults are no fire sound, no body-hit sound, and the plane-hit sample for soundName.
        // setSounds replaces all three, and its onFire argument lands in soundName.
        soundOnHit = null;
        soundOnKill = null;
        soundName = "planes/bullet_hit_plane.wav";
    }

    private Plane source;

    /** The player whose plane fired a shot that arrived whole; -1 when none did. */
    private int sourceId = -1;

    /**
     * Second position passed to init as posC. It stays null unless given; getPosition2 then
     * creates an empty vector on first use.
     */
    private Vector22 position2;

    private Vector22 velocity2;

    /**
     * Gates attach, so inactive shots ignore contacts. It is cleared by deactivate, and by enter
     * for a shot that could not be initialized.
     */
    private boolean active;

    private String typeName;

    /**
     * Starts active with the placeholder drawable and a white tint. Source, position and velocity
     * come later, from init or from handleMessage followed by enter.
     */
    public Bullet(AltitudeGame game, String typeName, int damage, Scalar lifetime)
    {
        super(SHAPE_POINTS, true);
        this.drawable = DEFAULT_DRAWABLE;
        this.renderMode = Color2.WHITE;
        this.typeName = typeName;
        this.game = game;
        this.world = game.getMapWorld();
        setDamage(damage);
        this.timer = new CountdownTimer(lifetime);
        this.active = true;
    }

    public void setSounds(String onHit, String onKill, String onFire)
    {
        this.soundOnHit = onHit;
        this.soundOnKill = onKill;
        this.soundName = onFire;
    }

    /**
     * Loads this type's polygon scaled by the key and always takes its shapes. The drawable and
     * tint change only when the loaded settings carry a sprite; otherwise the previous drawable
     * stays, and the layer is derived from whichever drawable is current.
     */
    protected void setAnimationKey(Float animationKey)
    {
        TypedList lt = game.getHost().getPolygonStage().loadScaledPolygon(animationKey, typeName);
        setShapes(lt.getShapes());
        if (lt.getSettings().getSprite() != null)
        {
            this.drawable = lt.getSettings();
            renderMode = lt.getFirstKey();
        }
        this.layer = LayerIds.getSpriteLayer(6, drawable == null ? null : drawable.getFrame());
    }

    /**
     * Meant to run once per shot. A second call is logged but still goes on and overwrites
     * everything. The shape comes from the source plane's animation key, while the animationKey
     * argument becomes the shot's angle.
     */
    public void init(Plane source, Vector22 pos, Vector22 posC, Vector22 vel, Vector22 velC, float animationKey)
    {
        if (initialized)
        {
            log.error(this + " multiple initialization");
        }

        setAnimationKey(source.getAnimationKey());
        initialized = true;
        setSource(source);
        // pos and vel are written into the body's existing vectors, whereas posC and velC are
        // stored as given.
        getPosition().set(pos);
        this.position2 = posC;
        getVelocity().set(vel);
        this.velocity2 = velC;

        setAngle2(animationKey);

        if (game.isLocalInstance() && posC != null)
        {
            log.error("posC=" + NumberFormats.formatPoint(posC));
            log.error("velC=" + NumberFormats.formatPoint(velC));
        }

        if (game.isLocalInstance() && soundOnHit != null)
        {
            WaveSound ws = game.getHost().getMeta(soundOnHit);
            game.getAudio().createMovingSound(ws, getPosition(), getVelocity()).play();
        }
    }

    /**
     * Every shot gets BOUNCE, and shots whose plane belongs to the local player also get OWNED.
     * Because the check reads through getSource, passing null makes getSource build a fallback
     * plane, which then takes the place of null.
     */
    public void setSource(Plane source)
    {
        this.source = source;
        boolean played = game.isLocalPlayer(getSource().getOwnerId());
        if (played)
        {
            flags = RenderLayers.BOUNCE | RenderLayers.OWNED;
        }
        else
        {
            flags = RenderLayers.BOUNCE;
        }
    }

    /**
     * When no source is set, lazily builds a default-loadout plane with owner -1 on team index 0,
     * so callers get a plane even before init. Each fallback adds one to createdCount.
     */
    public Plane getSource()
    {
        if (source == null)
        {
            ++createdCount;
            setSource(PlaneType2.create(getGame(), Loadout.DEFAULT, -1, Team.fromIndex(0)));
        }
        return source;
    }

    /**
     * Same as getSource(): the plane the shot is credited to.
     */
    public Plane getOwner()
    {
        return getSource();
    }

    public AltitudeGame getGame()
    {
        return game;
    }

    public WorldEntityLoader getWorld()
    {
        return world;
    }

    /**
     * The world, whose bounds positions are clamped to when sent (same as getWorld()).
     */
    public WorldEntityLoader getClampBounds()
    {
        return world;
    }

    /**
     * Same as getPosition().
     */
    public Vector22 getLocation()
    {
        return getPosition();
    }

    public void enter(AltitudeGame z)
    {
        // A shot sent whole (to a joining player) flies on as sent, from its player's plane (sent
        // before it); one whose plane is gone stays inactive and out of the world.
        Plane plane = initialized || sourceId < 0 ? null : game.getGameState().getStateManager().getSlot(sourceId).getSkin();
        if (plane != null)
            init(plane, getPosition().copy(), null, getVelocity().copy(), null, getAngle());
        if (!initialized)
        {
            active = false;
            return;
        }
        world.register(this);
    }

    @Override
    public int getPriority()
    {
        return RenderLayers.PRIORITY;
    }

    /**
     * Returns the flag bits rather than an identity; checkBounds reads it that way.
     */
    @Override
    public int getId()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    /**
     * Movers are tested only when the local player fired the shot, and each hit is then sent
     * through notifyMover. Every other body is tested on every instance and ends the shot locally.
     */
    @Override
    public void attach(Actor ap)
    {
        if (!active)
        {
            return;
        }

        if (ap instanceof MoveListener)
        {
            boolean played = game.isLocalPlayer(getSource().getOwnerId());
            if (played)
            {
                MoveListener mover = (MoveListener) ap;

                boolean damageTarget = true;
                if (ap instanceof Plane)
                {
                    Plane plane = (Plane) ap;
                    TargetFilter scene = game.getCurrentScene();
                    // A hidden shot hits any plane the scene counts as an active target. A visible
                    // one hits only planes the scene treats as targets other than the shooter.
                    if (isHidden())
                    {
                        damageTarget = scene.isActiveTarget(plane);
                    }
                    else
                    {
                        damageTarget = scene.isOtherTarget(getSource(), plane);
                    }
                }

                if (damageTarget)
                {
                    Manifold r = PhysicsBody2.collide(this, (PhysicsBody2) mover);
                    if (r != null)
                    {
                        onCollision(r);
                        notifyMover(mover);
                    }
                }
            }
        }
        else
        {
            PhysicsBody2 body = (PhysicsBody2) ap;

            Manifold r = PhysicsBody2.collide(this, body);
            if (r != null)
            {
                // powerup walls are passed through when the scene matches the source against the wall
                if (body instanceof PowerupWall)
                {
                    PowerupWall wall = (PowerupWall) body;
                    TargetFilter scene = game.getCurrentScene();
                    // A hidden shot always stops at powerup walls, whoever owns them.
                    boolean doCollideWall = (isHidden() ? true : !scene.isOtherTarget(getSource(), wall.getOwner()));
                    if (!doCollideWall)
                    {
                        return;
                    }
                }
                // Non-mover hits end the shot by expiring its timer in onCollideBody, not by
                // calling deactivate directly.
                onCollision(r);
                onCollideBody(body);
            }
        }
    }

    /**
     * Sends the hit to the world state. Any failure is logged with the player id, the source, and
     * the shot's priority and flags, then swallowed so the caller carries on.
     */
    protected void notifyMover(MoveListener mover)
    {
        try
        {
            game.getWorldState().send(new ObjectBinding(game, this, (LevelScreen) mover));
        }
        catch (Exception ex)
        {
            log.error("gameMyPlayerId=" + game.getPlayerId());
            log.error("source=" + source);
            log.error("bullet_id=" + getPriority());
            log.error("bullet_target=" + getId());
            log.error(ex, ex);
        }
    }

    /**
     * Hook for subclasses, called with the contact before the hit is handled; it does nothing
     * here.
     */
    public void onCollision(Manifold r)
    {
    }

    /**
     * The base shot has no extra state to read or write.
     */
    public void readState(BitInputStream reader)
    {
    }

    public void writeState(BitOutputStream writer)
    {
    }

    /** The hit replicated by ObjectBinding: same as onHit. */
    public void applyTarget(LevelScreen target)
    {
        onHit(target);
    }

    /**
     * Applies damage and the hit sound to movers, adds a spark effect for planes on a local
     * instance, and then always deactivates the shot.
     */
    public void onHit(LevelScreen attacker)
    {
        if (attacker instanceof MoveListener)
        {
            ((MoveListener) attacker).moved(getSource(), damage, MathUtil.magnitude(getVelocity()));

            if (game.isLocalInstance())
            {
                if (soundName != null)
                {
                    WaveSound ws = game.getHost().getMeta(soundName);
                    game.getAudio().createMovingSound(ws, getPosition(), getVelocity()).play();
                }
            }
        }

        if (attacker instanceof Plane)
        {
            Plane plane = (Plane) attacker;
            if (game.isLocalInstance())
            {
                // Sparks are damage divided by 6, rounded. For example, 40 damage gives
                // round(6.67) = 7 sparks, and 2 damage gives 0. The flash is cyan when the hit
                // plane is the local player's and yellow otherwise.
                int numSparks = Math.round(damage / 6.0f);
                boolean played = game.getPlayerId() == plane.getOwnerId();
                Color2 flash = (played) ? CYAN_FLASH : YELLOW_FLASH;
                getWorld().add(
                        new SparkEffect(getGame(), getVelocity(), plane.getPosition(), plane.getVelocity(), numSparks, flash));
            }
        }

        deactivate();
    }

    /**
     * Ends the shot by expiring its lifetime, so the next expiry check in checkBounds deactivates
     * it.
     */
    protected void onCollideBody(PhysicsBody2 layer)
    {
        timer.expire();
        if (game.isLocalInstance())
        {
            if (soundOnKill != null)
            {
                WaveSound ws = game.getHost().getMeta(soundOnKill);
                game.getAudio().createMovingSound(ws, getPosition(), getVelocity()).play();
            }
        }
    }

    public void activate()
    {
        this.active = true;
    }

    public void onFire()
    {
    }

    /**
     * Runs onFire only on the first change from active to inactive; later calls do nothing.
     */
    public void deactivate()
    {
        if (active)
        {
            active = false;
            onFire();
        }
    }

    @Override
    public int getLayer()
    {
        return layer;
    }

    /**
     * Returns the angle interpolated at the given time.
     * 
     * @param localTime
     *            time to interpolate at
     * @return the interpolated angle as an integer
     */
    public int angleAt(float localTime)
    {
        // Extrapolates by the rotation rate times the time offset. For example, angle 30, rotation
        // 4 and localTime 0.5 give 32.
        return Math.round(getAngle() + (getRotation() * localTime));
    }

    public int snapX(float localTime)
    {
        return screenXAt(localTime);
    }

    public int snapY(float localTime)
    {
        return screenYAt(localTime);
    }

    public int snapZ(float localTime)
    {
        return angleAt(localTime);
    }

    /**
     * Extrapolates from the last update. For example, x 100, velocity x 6 and localTime 0.5 give
     * 103; screenYAt works the same way on y.
     */
    public int screenXAt(float localTime)
    {
        return Math.round(getPosition().x + (localTime * getVelocity().x));
    }

    public int screenYAt(float localTime)
    {
        return Math.round(getPosition().y + (localTime * getVelocity().y));
    }

    /**
     * When there is no drawable, draws the collision corners as a strip instead.
     */
    public void renderSprite(float localTime)
    {
        if (drawable != null)
        {
            drawable.draw();
        }
        else
        {
            ShapeRenderer.drawStrip(getCorners());
        }
    }

    /**
     * Draws inside its own pushed matrix, so the translation, rotation and tint do not leak to
     * later draws. The superclass's physics outline is added only when the debug setting is on.
     */
    @Override
    public void onTime(float localTime)
    {
        GlRenderer.pushMatrix();
        {
            GlRenderer.translate(screenXAt(localTime), screenYAt(localTime));
            GlRenderer.rotate((float) angleAt(localTime));
            GlRenderer.setColor(renderMode);
            renderSprite(localTime);
        }
        GlRenderer.popMatrix();

        if (DebugSettings.showPhysics)
        {
            super.onTime(localTime);
        }
    }

    @Override
    public void update()
    {
        super.update();
        checkBounds();
    }

    /**
     * Runs after each physics update. x is clamped into the world's horizontal bounds. A y outside
     * the top or bottom makes a BOUNCE shot collide with a synthetic manifold whose normal points
     * back inside: (0,1) when y is below top, (0,-1) when it is past bottom. That collision also
     * expires the timer before the check below.
     */
    protected void checkBounds()
    {
        Rect gameBounds = getWorld().getWorldData().getBounds();

        getPosition().x = MathUtil.clamp(getPosition().x, gameBounds.left, gameBounds.right);
        if (getPosition().y < gameBounds.top || getPosition().y > gameBounds.bottom)
        {
            if ((getId() & RenderLayers.BOUNCE) != 0)
            {
                float direction = (getPosition().y < gameBounds.top) ? 1 : -1;
                Manifold r = new Manifold(getCorners(), getCorners(), 1, new Vector22(0, direction), 0, this, this);
                onCollision(r);
                onCollideBody(this);
            }
        }

        // Ticks once per update, so the lifetime is counted in updates.
        timer.tick();
        if (timer.isExpired())
        {
            deactivate();
        }
    }

    /**
     * Position of the shooter when the shot was fired (kept up to date by shots that follow it).
     */
    public Vector22 getPosition2()
    {
        if (position2 == null)
            position2 = new Vector22();
        return position2;
    }

    public Vector22 getVelocity2()
    {
        if (velocity2 == null)
            velocity2 = new Vector22();
        return velocity2;
    }

    public int getDamage()
    {
        return damage;
    }

    public void setDamage(int damage)
    {
        this.damage = damage;
    }

    public CountdownTimer getTimer()
    {
        return timer;
    }

    public void setRenderMode(Color2 renderMode)
    {
        this.renderMode = renderMode;
    }

    public DrawableTransform getRenderColor()
    {
        return drawable;
    }

    /**
     * Reports the active flag: true while the shot is live and false once it is deactivated.
     */
    @Override
    public boolean isDone()
    {
        return active;
    }

    /**
     * Only a headless instance queues a BulletEvent when the shot leaves the world.
     */
    @Override
    public void onRemove()
    {
        if (game.isHeadless())
        {
            game.getGameConfig().getEvents().getQueue().add(new BulletEvent(game, this));
        }
    }

    /**
     * Builds a new PassThroughRule on every call.
     */
    public RenderStage getViewport()
    {
        return new PassThroughRule(this);
    }

    /**
     * Leaving the game deactivates the shot, which runs onFire if it was still active.
     */
    public void exit(AltitudeGame z)
    {
        deactivate();
    }

    /**
     * The shot's player, where it is, how it moves and the time it has left: all a joining player
     * needs to fly it on (a fired shot is started over by its weapon's init).
     */
    public void handleMessage(BitInputStream reader)
    {
        // Field order must match handleRawPacket exactly: player id, position clamped to the world
        // with margin 50, velocity with the same -100, 100 and 10 arguments, angle, and remaining
        // count.
        sourceId = PositionCodec.readPlayerId(reader);
        PositionCodec.readClampedPoint(reader, getPosition(), world, 50);
        PositionCodec.readVector(reader, -100f, 100f, 10f, getVelocity());
        setAngle2(PositionCodec.readRotation(reader));
        timer.setValue(PositionCodec.readCount(reader));
    }

    public void handleRawPacket(BitOutputStream writer)
    {
        // The source plane's id is written here; the receiver keeps it as sourceId and looks it up
        // in enter. The remaining time is rounded to a whole count.
        PositionCodec.writePlayerId(writer, getSource().getPlaneId());
        PositionCodec.writeClampedPoint(writer, getPosition(), world, 50);
        PositionCodec.writeVector(writer, -100f, 100f, 10f, getVelocity());
        PositionCodec.writeRotation(writer, getAngle());
        PositionCodec.writeCount(writer, Math.round(timer.getValue()));
    }

    @Override
    public String toString()
    {
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }
}
