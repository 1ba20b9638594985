/*
 * A deployable mine that trails a simulated rope and hunts planes. While it has no target, each
 * update damps the mine and turns it upright, heavily for a short countdown. Once finished is set,
 * the owner's local player looks for the nearest other target in range, and the mine steers toward
 * targetPos, which every instance also advances by targetVel. onTime draws the rope with the mine
 * model at its far end. Firing records exploded, forceUpdate and the blast position and velocity
 * for the StateSync from getViewport, which update steps each tick.
 */
package unnamed;

import java.util.List;

public class ExplodingMine extends Bullet
{
    private static final Scalar size = TimeUtil.secondsToFrames(5.4f);
    private StateSync renderer;
    private DrawableTransform fireModel, mineModel;
    /**
     * Five entries; 100 divided by their count gives the 20-unit segment length passed to the
     * rope.
     */
    private static final float[] linkWidths = { 100f, 5f, 5f, 5f, 100f };
    private static final Scalar linkSize = TimeUtil.secondsToFrames(2.0f);
    private RopeSimulation link;
    private float lastX;
    /**
     * Bob offset between -10 and 10 over two seconds' worth of frames, started and stopped by
     * idleMotion.
     */
    private Tween bobSpring = new Oscillator(0f, -10f, 10f, linkSize);
    boolean finished;
    /**
     * Ticks of heavy damping (0.3 seconds in frames, rounded) before finished is set and target
     * search begins.
     */
    private static final int INITIAL_COUNTDOWN = Math.round(TimeUtil.secondsToFrames(0.3f).getValue());
    private int countdown = INITIAL_COUNTDOWN;
    /**
     * Consecutive updates without a target; past 15 the mine restores its flags and becomes
     * visible.
     */
    private int idleTicks;
    private Plane target;
    boolean hasTarget;
    
    /**
     * Last known target position and velocity; once finished, every update advances targetPos by
     * targetVel, and the local owner then overwrites both in findTarget.
     */
    final Vector22 targetPos = new Vector22(), targetVel = new Vector22();
    boolean targetChanged;
    
    /**
     * Blink timing in frames: the lit phase lasts minWobble and the dark phase at most maxWobble.
     */
    private static final float maxWobble = TimeUtil.secondsToFrames(1.0f).getValue();
    private static final float minWobble = TimeUtil.secondsToFrames(0.1f).getValue();
    private float wobbleTimer = maxWobble;
    private boolean wobbleFlip;
    
    private boolean lastHasTarget;
    private boolean initialized;
    private ALSoundSource sound = SoundSource.DEFAULT;

    /** State the mine's StateSync sends: whether and where it went off. */
    boolean exploded;
    boolean forceUpdate;
    final Vector22 explosionPosition = new Vector22(), explosionVelocity = new Vector22();

    public ExplodingMine(AltitudeGame game)
    {
        super(game, "planes/explodet/mine.poly", 30, size);
        setSounds("planes/explodet/mine_fire.wav", null, null);
        this.link = new RopeSimulation(game.getHost().getDescriptor("planes/explodet/link.png"), linkWidths, 100f / linkWidths.length, 30f);
    }
    
    @Override
    public void init(Plane plane, Vector22 pos, Vector22 vel, Vector22 spawn, Vector22 angularVel, float angle)
    {
        super.init(plane, pos, vel, spawn, angularVel, angle + 180f);
        link.setTotalLength(100f / linkWidths.length * plane.getAnimationKey());
        
        // Halves the given spawn vector in place; every rope point starts with that velocity.
        spawn.scale(0.5f);
        Vector22[] points = link.getPoints();
        Vector22[] v = link.getVelocities();
        Vector22 darr = new Vector22(plane.getAngle());
        
        // Lays the rope out in a straight line from pos along the plane's heading, with point i at
        // i segment lengths.
        for (int i = 0; i < points.length; i++)   
        {
            float len = link.getSegmentLength() * i;
            points[i].set(pos.x + darr.x * len, 
                        pos.y + darr.y * len);
            v[i].copyFrom(spawn);
        }
        lastX = getPosition().x;
        
        if (getGame().isLocalInstance())
        {
            String path = "render/planes/explodet/drone/" + plane.getSkin().getColorCode() + ".animatedpoly";
            fireModel = getGame().getHost().getPolygonStage().loadScaledAnimatedPolygon(plane.getAnimationKey(), path).getFirst().getState().getSettings();
            
            path = "render/planes/explodet/mine/" + plane.getSkin().getColorCode() + ".animatedpoly";
            mineModel = getGame().getHost().getPolygonStage().loadScaledAnimatedPolygon(plane.getAnimationKey(), path).getFirst().getState().getSettings();
            
            WaveSound ws = getGame().getHost().getMeta("planes/explodet/mine_loop.wav");
            sound = getGame().getAudio().createMovingSound(ws, getPosition(),
                    getVelocity());
            sound.setLooping(true);
            sound.setVolume(0.8f);
            sound.play();
        }
        setFlags(RenderLayers.BOUNCE | RenderLayers.OWNED);
    }
    
    @Override
    public void setSource(Plane parent)
    {
        super.setSource(parent);
        
        boolean isLocal = getGame().isLocalPlayer(getOwner().getPlaneId());
        if (!isLocal) setFlags(0);
        
        // The first call only marks the mine initialized; any later call drops the current target.
        if (initialized)
        {
            target = null;
            hasTarget = false;
            targetChanged = true;
        }
        initialized = true;
    }
    
    @Override
    protected void onCollideBody(PhysicsBody2 context)
    {
        getGame().getWorldState().send(new ObjectBinding(getGame(), this, this));
    }
    
    /**
     * target is not cleared first, so the previous target stays when no plane is closer. Each
     * candidate must pass the scene filter and lie within 57 plus its label offset, compared as
     * squared distances.
     */
    private void findTarget()
    {
        Plane last = target;
        TargetFilter filter = getGame().getCurrentScene();
        float bestDistSqr = Float.MAX_VALUE;
        for (Plane p : (List<Plane>)getGame().getGameState().getStateManager().getPlanes())
        {
            // Example: a label offset of 3 gives range 60 and a squared limit of 3600.
            float range = 57f + p.getLabelOffset();
            float maxDistSqr = range*range;
            
            if (filter.isOtherTarget(getOwner(), p))
            {
                float distSqr = getPosition().distanceSq(p.getPosition());
                if (distSqr < maxDistSqr && distSqr < bestDistSqr)
                {
                    target = p;
                    bestDistSqr = distSqr;
                }
            }
        }
        // A kept target is dropped once it is dead or farther than 170 units, that is 28900
        // squared.
        if (target != null && 
            (target.isDead() ||
            getPosition().distanceSq(target.getPosition()) > 170f*170f))
        {
            target = null;
        }
        
        if (target != last)
            targetChanged = true;
        hasTarget = target != null;
        
        if (hasTarget)
        {
            targetPos.copyFrom(target.getPosition());
            targetVel.copyFrom(target.getVelocity());
        }
    }

    private void steerTowardTarget()
    {
        // Forward speed is the velocity projected on the facing direction; below 6 it gains 0.115
        // per tick.
        float speed = (getVelocity().x * MathUtil.cos(getAngle()) + 
                       getVelocity().y * MathUtil.sin(getAngle()));
        if (speed < 6f) speed += 0.115f;
        
        float targetAngle = MathUtil.angleBetween(getPosition(), targetPos);
        // Wrapping to -180..180 picks the shorter turn: facing 10 with the target at 350 gives
        // -20, which is clamped to 8 degrees per tick.
        float desiredRot = MathUtil.wrap(targetAngle - getAngle(), -180f, 180f);
        float rot = MathUtil.clamp(desiredRot, -8f, 8f);
        float newAngle = getAngle() + rot;
        
        setAngle2(newAngle);
        // Velocity is rebuilt along the new heading, so any sideways drift is discarded.
        setVelocity(speed * MathUtil.cos(newAngle), 
                    speed * MathUtil.sin(newAngle));        
    }
    
    private void idleMotion()
    {
        if (!finished)
        {
            getVelocity().scale(0.83f);
            countdown--;
            if (countdown <= 0) finished = true;
        }
        else getVelocity().scale(0.95f);
        
        float degUp = MathUtil.wrap(90f - getAngle(), -180f, 180f);
        float rot = MathUtil.clamp(degUp, -4f, 4f);
        setAngle2(getAngle() + rot);
        // When nearly upright and slow, the bob is stopped. y is corrected by the oscillator's
        // output before and after stopping, so only their difference moves the mine. Otherwise the
        // bob runs.
        if (Math.abs(degUp) < 2f && getVelocity().length() < 2f)
        {
            getPosition().y -= bobSpring.ease(0f);
            bobSpring.stop();
            getPosition().y += bobSpring.ease(0f);
        }
        else bobSpring.start();
    }
 
    @Override
    public void update()
    {        
        if (renderer != null) renderer.step();
                
        if (finished)
        {
            targetPos.add(targetVel);
            if (getGame().isLocalPlayer(getOwner().getPlaneId()))
                findTarget();
        }
        
        if (hasTarget)
        {
            idleTicks = 0;
            steerTowardTarget();
        }
        else
        {
            idleTicks++;
            if (idleTicks > 15)
            {
                this.setFlags(RenderLayers.BOUNCE | RenderLayers.OWNED);
                this.setHidden(false);
            }
            idleMotion();
        }
        updateWobble();
        super.update();
        // A horizontal jump of more than 100 units in one tick re-hangs the rope at the new
        // position instead of leaving it stretched across the gap.
        if (Math.abs(getPosition().x - lastX) > 100f)
        {
            updateLinkPositions();
        }
        lastX = getPosition().x;
        
        Vector22 p1 = link.getPoints()[0];
        Vector22 p2 = getPosition();
        // Sets the first rope point's velocity to the vector from that point to the mine before
        // the physics step.
        link.getVelocities()[0].set(p2.x - p1.x, p2.y - p1.y);
        link.stepPhysics();
        
        if (getGame().isLocalInstance())
        {
            // The tracking sound plays once, on the tick a target is acquired; the loop plays only
            // while a target is held.
            if (hasTarget && !lastHasTarget)
            {
                WaveSound ws = getGame().getHost().getMeta("planes/explodet/mine_track.wav");
                getGame().getAudio().createSoundAt(ws, getPosition()).play();
            }
            else if (!hasTarget) {}
            if (hasTarget)
            {
                this.sound.setPosition(getPosition());
                this.sound.setVelocity(getVelocity());
            }
            this.sound.setPlaying(hasTarget);
        }
        
        lastHasTarget = hasTarget;
    }
    
    private void updateWobble()
    {
        wobbleTimer -= 1;
        if (wobbleTimer < 0)
        {
            wobbleFlip = !wobbleFlip;
            if (wobbleFlip)
            {
                wobbleTimer = minWobble;
            }
            else
            {
                // The dark phase shrinks with the timer fraction: at 0.65 it lasts half of
                // maxWobble, and at 0.15 or below it is zero, so the next tick flips the blink
                // again.
                float mult = MathUtil.max(0f, getTimer().getFraction() - 0.15f);
                wobbleTimer = mult * maxWobble;
            }
        }
    }
    
    private void updateLinkPositions()
    {
        Vector22[] points = link.getPoints();
        Vector22[] v = link.getVelocities();
        
        for (int i = 0; i < points.length; i++)
        {            
            points[i].set(getPosition().x, getPosition().y - i * link.getSegmentLength());
            v[i].copyFrom(getVelocity());
        }
    }
    
    @Override
    public void renderSprite(float t)
    {
        GlRenderer.pushMatrix();
        GlRenderer.rotate(-90f);
        GlRenderer.scaleUniform(0.85f);
            fireModel.draw();
        GlRenderer.popMatrix();
    }

    private static final Vector22 FIRE_OFFSET = new Vector22(-7f, 0f);
    
    @Override
    public void onTime(float t)
    {
        super.onTime(t);
                
        GlRenderer.pushMatrix();
        float cosRot = MathUtil.cos(getAngle());
        float sinRot = MathUtil.sin(getAngle());
        // FIRE_OFFSET rotated by the mine's angle with the standard 2D rotation, so the rope
        // attaches at the same point on the body at any heading.
        GlRenderer.translate(
            FIRE_OFFSET.x * cosRot - FIRE_OFFSET.y * sinRot,
            FIRE_OFFSET.x * sinRot + FIRE_OFFSET.y * cosRot);
        link.draw(t);
        
            int i = link.getPointCount() - 1;
            float dx = link.getX(i-1, t);
            float dy = link.getY(i-1, t);
            float x = link.getX(i, t);
            float y = link.getY(i, t);
            // The mine model is oriented along the rope's last segment, plus 90 degrees, at 0.55
            // scale.
            float rot = MathUtil.lineAngle(dx, dy, x, y);
            GlRenderer.pushMatrix();
            GlRenderer.translate(x, y);
            GlRenderer.rotate(rot + 90f);
            GlRenderer.scaleUniform(0.55f);
        GlRenderer.translate(0f, -10f);
        mineModel.draw();
        
        // During the lit blink phase, a translucent red circle of radius 12 is drawn 16 units
        // further out.
        if (wobbleFlip)
        {
            GlRenderer.translate(0f, -16f);
            GlRenderer.setColorRgba(1f, 0f, 0f, 0.3f);
            ShapeRenderer.drawCircle(0f, 0f, 12f);
        }
        
            GlRenderer.popMatrix();
        GlRenderer.popMatrix();
    }
    
    @Override
    public void onFire()
    {
        explode();
        sound.release();
    }
    
    @Override
    public void onRemove()
    {
        super.onRemove();
        sound.release();
    }
        
    private void explode()
    {
        exploded = true;
        forceUpdate = true;
        explosionPosition.copyFrom(getPosition());
        explosionVelocity.copyFrom(getVelocity());
        AreaAttack.attackInRangeWeighted(getGame(), 
                getOwner(), 
                getPosition(), 
                94, 50, 1.8f, 0.5f, false);
        WaveSound ws = getGame().getHost().getMeta("planes/explodet/mine_explode.wav");
        getGame().getAudio().createSoundAt(ws, getPosition()).play();
    }
    
    @Override
    public RenderStage getViewport()
    {
        // Each call builds a fresh StateSync and keeps it, so update steps only the most recent
        // one.
        return renderer = new StateSync(this);
    }
}
