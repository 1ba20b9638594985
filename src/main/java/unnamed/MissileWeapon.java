/*
 * A missile projectile that cycles through polygon frames chosen by skin color, and switches to
 * tracking once it hits something. While tracking, it rides with the plane it hit, or stops if it
 * hit none, and each update moves its source plane 0.5 units along the angle between the two. init
 * must run before update or renderSprite, since it loads the frames they read.
 */
package unnamed;

import java.util.List;

public class MissileWeapon extends Bullet {
    
    private static final Scalar SHAPE = TimeUtil.secondsToFrames(3f);
        
    private List frames;
    private SpawnInfo currentFrame;
    private int frameIndex;
    
    // The target to track
    Plane target = null;
    
    /** true if are tracking */
    boolean tracking;
    
    public MissileWeapon(AltitudeGame game) {
        super(game, MissileAbility.getAnimationPath(game), 45, SHAPE);
        
        this.setSounds(null, null, null);
    }

    @Override
    public void init(Plane plane, Vector22 offset,
            Vector22 priorPosition, Vector22 priorVelocity, Vector22 hint, float maxSpeed) {
        super.init(plane, offset, priorPosition, priorVelocity, hint, maxSpeed);
        
        final String animationPath = "render/powerups/missile/"
            + plane.getSkin().getColorCode() + ".animatedpoly";
        // The frame list depends on the owning plane's skin color code; currentFrame starts at the
        // first entry, so renderSprite has something to draw before the first update.
        this.frames = this.getGame().getHost().getPolygonStage().loadScaledAnimatedPolygon(plane.getAnimationKey(), animationPath).getItems();
        this.currentFrame = (SpawnInfo)frames.get(0);
    }
    
    @Override
    public void setSource(Plane time) {
        super.setSource(time);
        
        // For missiles whose source is not the local player's plane, the flags are cleared as soon
        // as the source is set.
        if (this.getGame().getPlayerId() != this.getSource().getPlaneId())
            this.setFlags(0);
    }
    
    @Override
    protected void onCollideBody(PhysicsBody2 space) {
        // Hitting a body sends the binding to the world state and then starts tracking; with no
        // plane target the velocity is zeroed, so the missile stays where it struck.
        this.getGame().getWorldState().send(new ObjectBinding(this.getGame(), this, this));
        this.updateTarget();
    }
    
    private void updateTarget() {
        tracking = true;
        
        if (target == null) {
            this.getVelocity().zero();
        } else {
            this.getVelocity().set(target.getVelocity());
        }
    }
    
    /**
     * Sets a target for this missile to home in on.
     */
    @Override
    public void onHit(LevelScreen t) {
        super.onHit(t);
        
        if (t instanceof Plane)
            this.target = (Plane)t;
        else
            this.target = null;
        
        this.setFlags(0);
        this.activate();
        this.updateTarget();
    }

    @Override
    public void update() {
        super.update();
        // frameIndex grows by one each update and the modulo wraps it, so with 4 frames, updates
        // show frames 0, 1, 2, 3, 0 and so on.
        currentFrame = (SpawnInfo)frames.get(frameIndex++ % frames.size());
        
        if (tracking) {
            if (this.target != null) {
                // Position and velocity are copied from the target each update, so the missile
                // moves with it instead of under its own motion.
                this.getVelocity().set(target.getVelocity());
                this.getPosition().set(target.getPosition());
            }
            
            final Plane p = (Plane)this.getSource();
            float angle = MathUtil.angleBetween(p.getPosition(), this.getPosition());
            float amt = 0.5f;
            
            p.moveBy(amt * MathUtil.cos(angle), amt * MathUtil.sin(angle));
        }

    }

    /**
     * Queues this missile on its layer whether or not it overlaps the bounds.
     */
    @Override
    public void collide(Rect bounds, IndexedCallback cb) {
        if (!this.overlapsBounds(bounds)) {
            // no-op
        }
        cb.invoke(this, getLayer());
    }
    
    @Override
    public void onTime(float interp) {
        super.onTime(interp);
        
        GlRenderer.setColor(this.tracking ?
                Color2.RED : Color2.BLUE);
        
        Plane ship = (Plane)this.getSource();
        
        Vector22 pos = this.getPosition();
        Vector22 vel = this.getVelocity();
        
        // The quad runs from the source plane's snapped position to the missile's extrapolated
        // position, red while tracking and blue before. With x = 100, velocity 4 and interp 0.5,
        // the end lands at round(102) = 102.
        GlRenderer.drawQuad(
                (float)ship.snapX(interp),
                (float)ship.snapY(interp),
                (float)Math.round(pos.x + vel.x * interp),
                (float)Math.round(pos.y + vel.y * interp));
    }

    @Override
    public void renderSprite(float interp) {
        currentFrame.getState().getSettings().draw();
    }
}
