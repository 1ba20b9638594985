/*
 * Short spark effect at a collision contact point. The constructor sizes its lifetime and particle
 * count from strength and emits a burst at once. Each update may add one more particle. Every
 * particle starts at the contact point and heads near the direction of the contact normal.
 */
package unnamed;

public class SparkBurst extends TimedEffect {
    private final Plane anchor;
    private final TileMapRenderer colorScheme;
    private final Vector22 scale;
    private final Manifold source;
    private final float density;
    private final AbstractLayer emitter;

    public SparkBurst(AbstractLayer emitter, Plane anchor, TileMapRenderer colorScheme, Vector22 scale, Manifold source, float strength) {
        // Lifetime is strength/70 seconds, capped at 1. Strength 35 gives 0.5 s and density 35, so
        // round(5.83) makes 6 particles. Strength 140 gives 1 s and density 100, so 17 particles.
        super(TimeUtil.secondsToFrames(Math.min(1.0F, strength / 70.0F)));
        this.emitter = emitter;
        this.anchor = anchor;
        this.colorScheme = colorScheme;
        this.scale = scale;
        this.source = source;
        this.density = MathUtil.min(100.0F, strength);
        this.spawnAll();
    }

    private void spawnAll() {
        int count = Math.round(this.density / 6.0F);

        for (int i = 0; i < count; ++i) {
            // Speed is half the negated dot product of scale and the normal: scale (0, -10) with
            // normal (0, 1) gives 5.
            this.spawnParticle(-this.scale.dot(this.source.normal) / 2.0F);
        }

    }

    private void spawnParticle(float speed) {
        float originX = this.source.contactPoint.x;
        float originY = this.source.contactPoint.y;
        TimedPhysicsBody particle = new TimedPhysicsBody(MathUtil.randomInt(3, 6), MathUtil.randomFloat(2.0F, 6.0F));
        float angle = MathUtil.wrapAngle(MathUtil.atan2(this.source.normal.y, this.source.normal.x), -180.0F, 180.0F) + 15.0F * MathUtil.random();
        speed = MathUtil.jitter(speed);
        float velocityX = MathUtil.cos(angle) * speed;
        // The speed variable is reused to hold the y velocity: the jittered speed times the sine
        // of the angle.
        speed *= MathUtil.sin(angle);
        particle.setVelocity(velocityX, speed);
        particle.setPosition(originX, originY);
        this.emitter.add(particle);
    }

    @Override
    public void update() {
        super.update();
        // For as long as the effect updates, MathUtil.chance(3) decides whether one extra particle
        // with base speed 1 is added.
        if (MathUtil.chance(3)) {
            this.spawnParticle(1.0F);
        }

    }
}
