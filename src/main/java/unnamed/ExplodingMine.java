package unnamed;

import java.util.List;

public class ExplodingMine extends Bullet
{
    private static final Scalar size = TimeUtil.secondsToFrames(5.4f);
    private StateSync renderer;
    private DrawableTransform fireModel, mineModel;
    private static final float[] linkWidths = { 100f, 5f, 5f, 5f, 100f };
    private static final Scalar linkSize = TimeUtil.secondsToFrames(2.0f);
    private RopeSimulation link;
    private float lastX;
    private Tween bobSpring = new Oscillator(0f, -10f, 10f, linkSize);
    boolean finished;
    private static final int INITIAL_COUNTDOWN = Math.round(TimeUtil.secondsToFrames(0.3f).getValue());
    private int countdown = INITIAL_COUNTDOWN;
    private int idleTicks;
    private Plane target;
    boolean hasTarget;
    
    final Vector22 targetPos = new Vector22(), targetVel = new Vector22();
    boolean targetChanged;
    
    private static final float maxWobble = TimeUtil.secondsToFrames(1.0f).getValue();
    private static final float minWobble = TimeUtil.secondsToFrames(0.1f).getValue();
    private float wobbleTimer = maxWobble;
    private boolean wobbleFlip;
    
    private boolean lastHasTarget;
    private boolean initialized;
    private ALSoundSource sound = SoundSource.DEFAULT;

    public ExplodingMine(AltitudeGame game)
    {
        super(game, "planes/explodet/mine.poly", 30, size);
        setSound("planes/explodet/mine_fire.wav", null, null);
        this.link = new RopeSimulation(game.getHost().getTexture("planes/explodet/link.png"), linkWidths, 100f / linkWidths.length, 30f);
    }
    
    @Override
    public void animate(Plane plane, Vector22 pos, Vector22 vel, Vector22 spawn, Vector22 angularVel, float angle)
    {
        super.animate(plane, pos, vel, spawn, angularVel, angle + 180f);
        link.setTotalLength(100f / linkWidths.length * plane.getAnimationKey());
        
        spawn.scale(0.5f);
        Vector22[] points = link.getPoints();
        Vector22[] v = link.getVelocities();
        Vector22 darr = new Vector22(plane.getDirection());
        
        for (int i = 0; i < points.length; i++)   
        {
            float len = link.getSegmentLength() * i;
            points[i].set(pos.x + darr.x * len, 
                        pos.y + darr.y * len);
            v[i].copy(spawn);
        }
        lastX = getPosition().x;
        
        if (getGame().hasGraphics())
        {
            String path = "render/planes/explodet/drone/" + plane.getPlaneType().getName() + ".animatedpoly";
            fireModel = getGame().getHost().loadAnimatedPoly(plane.getAnimationKey(), path).createInstance();
            
            path = "render/planes/explodet/mine/" + plane.getPlaneType().getName() + ".animatedpoly";
            mineModel = getGame().getHost().loadAnimatedPoly(plane.getAnimationKey(), path).createInstance();
            
            WaveSound ws = getGame().getHost().getSound("planes/explodet/mine_loop.wav");
            sound = getGame().getScreen().createSound(ws, getPosition(),
                    getVelocity());
            sound.setLooping(true);
            sound.setVolume(0.8f);
            sound.play();
        }
        setFlags(Color2.NORMAL);
    }
    
    @Override
    public void onAdded(Unit parent)
    {
        super.onAdded(parent);
        
        boolean isLocal = getGame().getPlayerId() == getOwner().getPlaneId();
        if (!isLocal) setFlags(0);
        
        if (initialized)
        {
            target = null;
            hasTarget = false;
            targetChanged = true;
        }
        initialized = true;
    }
    
    @Override
    protected void registerListeners(SpawnContext context)
    {
        getGame().getWorldState().addBinding(new ObjectBinding(getGame(), this, this));
    }
    
    private void findTarget()
    {
        Plane last = target;
        TargetFilter filter = getGame().getCurrentScene();
        for (Plane p : (List<Plane>)getGame().getGameState().getWorld().getPlanes())
        {
            float range = 57f + p.getStats().getSize();
            float maxDistSqr = range*range;
            
            if (filter.canTarget(getOwner(), p))
            {
                float distSqr = getPosition().distanceSq(p.getPosition());
                if (distSqr < maxDistSqr)
                {
                    target = p;
                    float bestDistSqr = distSqr;
                }
            }
        }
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
            targetPos.copy(target.getPosition());
            targetVel.copy(target.getVelocity());
        }
    }

    private void steerTowardTarget()
    {
        float speed = (getVelocity().x * MathUtil.cos(getAngle()) + 
                       getVelocity().y * MathUtil.sin(getAngle()));
        if (speed < 6f) speed += 0.115f;
        
        float targetAngle = MathUtil.angleBetween(getPosition(), targetPos);
        float desiredRot = MathUtil.wrap(targetAngle - getAngle(), -180f, 180f);
        float rot = MathUtil.clamp(desiredRot, -8f, 8f);
        float newAngle = getAngle() + rot;
        
        setAngle2(newAngle);
        setPosition(speed * MathUtil.cos(newAngle), 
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
        if (Math.abs(degUp) < 2f && getVelocity().length() < 2f)
        {
            getPosition().y -= bobSpring.valueAt(0f);
            bobSpring.step();
            getPosition().y += bobSpring.valueAt(0f);
        }
        else bobSpring.reset();
    }
 
    @Override
    public void update()
    {        
        renderer.update();
                
        if (finished)
        {
            targetPos.add(targetVel);
            if (getOwner().getPlaneId() == getGame().getPlayerId())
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
                this.setFlags(Color2.NORMAL);
                this.setHidden(false);
            }
            idleMotion();
        }
        updateWobble();
        super.update();
        if (Math.abs(getPosition().x - lastX) > 100f)
        {
            updateLinkPositions();
        }
        lastX = getPosition().x;
        
        Vector22 p1 = link.getPoints()[0];
        Vector22 p2 = getPosition();
        link.getVelocities()[0].set(p2.x - p1.x, p2.y - p1.y);
        link.stepPhysics();
        
        if (getGame().hasGraphics())
        {
            if (hasTarget && !lastHasTarget)
            {
                WaveSound ws = getGame().getHost().getSound("planes/explodet/mine_track.wav");
                getGame().getScreen().createSoundAt(ws, getPosition()).play();
            }
            else if (!hasTarget) {}
            if (hasTarget)
            {
                this.sound.setPosition(getPosition());
                this.sound.setVelocity(getVelocity());
            }
            this.sound.setAudible(hasTarget);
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
            v[i].copy(getVelocity());
        }
    }
    
    @Override
    public void renderExtra(float t)
    {
        GlRenderer.pushMatrix();
        GlRenderer.rotate(-90f);
        GlRenderer.scale(0.85f);
            fireModel.draw();
        GlRenderer.popMatrix();
    }

    private static final Vector22 FIRE_OFFSET = new Vector22(-7f, 0f);
    
    @Override
    public void render(float t)
    {
        super.render(t);
                
        GlRenderer.pushMatrix();
        float cosRot = MathUtil.cos(getAngle());
        float sinRot = MathUtil.sin(getAngle());
        GlRenderer.translate(
            FIRE_OFFSET.x * cosRot - FIRE_OFFSET.y * sinRot,
            FIRE_OFFSET.x * sinRot + FIRE_OFFSET.y * cosRot);
        link.draw(t);
        
            int i = link.getPointCount() - 1;
            float dx = link.getX(i-1, t);
            float dy = link.getY(i-1, t);
            float x = link.getX(i, t);
            float y = link.getY(i, t);
            float rot = MathUtil.lineAngle(dx, dy, x, y);
            GlRenderer.pushMatrix();
            GlRenderer.translate(x, y);
            GlRenderer.rotate(rot + 90f);
            GlRenderer.scale(0.55f);
        GlRenderer.translate(0f, -10f);
        mineModel.draw();
        
        if (wobbleFlip)
        {
            GlRenderer.translate(0f, -16f);
            GlRenderer.setColor(1f, 0f, 0f, 0.3f);
            ShapeRenderer.fillCircle(0f, 0f, 12f);
        }
        
            GlRenderer.popMatrix();
        GlRenderer.popMatrix();
        getViewport();
    }
    
    @Override
    public void onFire()
    {
        explode();
        sound.stop();
    }
    
    @Override
    public void onRemove()
    {
        super.onRemove();
        sound.stop();
    }
        
    private void explode()
    {
        AreaAttack.create(getGame(), 
                getOwner(), 
                getPosition(), 
                94, 50, 1.8f, 0.5f, getViewport());
        WaveSound ws = getGame().getHost().getSound("planes/explodet/mine_explode.wav");
        getGame().getScreen().createSoundAt(ws, getPosition()).play();
    }
    
    @Override
    public RenderStage getRenderStage()
    {
        return renderer = new StateSync(this);
    }
}
