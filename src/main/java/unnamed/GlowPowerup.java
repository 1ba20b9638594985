/*
 * Regenerates a plane's health on a repeating timer and draws a red glow while it does. update
 * ticks the particles, a glow timer and a pulse timer. Each time the pulse runs out, it restarts
 * the pulse. If current plus pending health is still below the maximum, it also adds 25 health,
 * restarts the glow timer and places the particle emitter beside the plane. onTime reads the same
 * emitter position and state to draw the glow sprite at the plane's snapped position and rotation,
 * then renders the particles.
 */
package unnamed;

public class GlowPowerup
implements TimeListener
{
    private static final Scalar MIN_SCALE = TimeUtil.secondsToFrames(1.0f);
    private static final Scalar MAX_SCALE = TimeUtil.secondsToFrames(2.5f);
    private static final Scalar DAMPING = TimeUtil.secondsToFrames(0.7f);
    private CountdownTimer pulse;
    private CountdownTimer glowTimer;
    private ParticleEmitter particles;
    private Plane game;
    
    public GlowPowerup(final Plane plane) {
        super();
        this.game = plane;
        // The pulse first counts down from MIN_SCALE. startPulse replaces its delay with MAX_SCALE
        // for the restarts that follow.
        this.pulse = new CountdownTimer(GlowPowerup.MIN_SCALE);
        // isGlowing stays true only until this timer expires, so the glow lasts one DAMPING span
        // after each heal.
        this.glowTimer = new CountdownTimer(GlowPowerup.DAMPING, true);
        this.particles = new ParticleEmitter(new ParticleContext(plane.getGame()), plane, GlowPowerup.DAMPING, 7.0f);
    }
    
    public void startPulse() {
        this.pulse.setDelay(GlowPowerup.MAX_SCALE);
    }
    
    public void update() {
        this.particles.update();
        this.glowTimer.tick();
        this.pulse.tick();
        // Restarting before the health check keeps the pulse cycling even when the plane is
        // already full.
        if (this.pulse.isExpired()) {
            this.pulse.restart();
            // With current 80, pending 0 and max 100, 80 < 100, so 25 is added. With current 90
            // and pending 10, the sum 100 is not below 100, so nothing happens.
            if (this.game.getCurrentHealth() + this.game.getPendingHealthDelta() < this.game.getMaxHealth()) {
                this.glowTimer.restart();
                this.particles.getEmitterState().setStep(this.particles.getEmitterState().getStep());
                // The emitter sits at x -11 and y -4 when facing right, or 4 otherwise. onTime
                // translates by the same getPosition values.
                final Vector22 particles = this.particles.getPosition();
                particles.x = -11.0f;
                particles.y = this.game.isFacingRight()?-4:4;
                this.game.addHealth(25.0f, false);
            }
        }
    }
    
    public boolean isGlowing() {
        return !this.glowTimer.isExpired();
    }
    
    /**
     * The transforms apply in order: move to the snapped plane position, rotate by snapZ, then
     * offset by the emitter position. Alpha comes from the emitter state at time n, so the glow
     * fades with it.
     */
    public void onTime(final float n) {
        final int snapX = this.game.snapX(n);
        final int snapY = this.game.snapY(n);
        final int snapZ = this.game.snapZ(n);
        GlRenderer.pushMatrix();
        GlRenderer.translate((float)snapX, (float)snapY);
        GlRenderer.rotate((float)snapZ);
        GlRenderer.translate(this.particles.getPosition().x, this.particles.getPosition().y);
        GlRenderer.scaleUniform(1.0f);
        GlRenderer.setColorRgba(1.0f, 0.0f, 0.0f, this.particles.getEmitterState().alphaAt(n));
        final SpriteImage spriteImage = this.game.getGame().getHost().getDescriptor("planes/powerup/glow.png");
        // This centres the sprite on the current origin; a 64×32 image shifts by -32 and -16.
        // Integer division rounds odd sizes, so a width of 33 shifts by -16.
        GlRenderer.translate((float)(-spriteImage.getWidth() / 2), (float)(-spriteImage.getHeight() / 2));
        GlRenderer.enableAdditiveBlend();
        spriteImage.drawAll();
        // Alpha blending is restored and the matrix popped before the particles render, so the
        // additive mode and transforms do not carry over to them.
        GlRenderer.enableAlphaBlend();
        GlRenderer.popMatrix();
        this.particles.render(n);
    }
}
