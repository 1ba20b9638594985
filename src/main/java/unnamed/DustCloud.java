/*
 * Short dust effect: a fan of particles starts at one point, each with its own velocity and a
 * constant pull on its y speed, and each is drawn as a rotated, scaled sprite. update advances the
 * simulation one step per frame, while onTime interpolates between steps with the frame fraction
 * and sets alpha from the timer's progress. Particle state lives in one flat array of five floats
 * per particle.
 */
package unnamed;

public class DustCloud extends TimedEffect {
    /**
     * Effect lifetime, 0.27 seconds converted to frames, handed to TimedEffect's countdown.
     */
    private static final Scalar SIZE = TimeUtil.secondsToFrames(0.27f);

    private SpriteImage dustImage;
    private int dustFrame;

    private int count;
    private float[] particles;
    private int ticks;

    public DustCloud(AltitudeGame game, float theta, float radians, Vector22 v, Vector22 g, int count) {
        super(SIZE);

        dustImage = game.getHost().getDescriptor("planes/miranda/dust.png");
        dustFrame = LayerIds.getEffectLayer(6, dustImage.getTextures()[0]);

        this.count = count;
        particles = new float[count*5];          // x, y, dx, dy, angle
        final float degrees = 50;

        // spread the angles evenly across a 50 degree fan
        for (int i=0;i<count;++i) {
            final int index = i*5;
            // Each particle takes the centre of one equal slot: with count 5 and theta 90, the
            // angles are 70, 80, 90, 100 and 110.
            final float angle = theta - degrees/2 +
                                    degrees * (i+0.5f)/count;
            // Speed is picked between a fifth and two thirds of the radians argument; the second
            // constructor passes 22, giving 4.4 to about 14.7.
            final float distance = MathUtil.randomBetween(radians/5, radians*2/3);

            particles[index] = v.x;
            particles[index + 1] = v.y;
            // g adds a velocity shared by every particle on top of each particle's own fan
            // direction.
            particles[index + 2] = g.x + distance*MathUtil.cos(angle);
            particles[index + 3] = g.y + distance*MathUtil.sin(angle);
            particles[index + 4] = angle;
        }
    }

    public DustCloud(AltitudeGame game, Vector22 g, Vector22 v, Vector22 origin, int count) {
        // The fan points opposite the angle from g to v by adding 180 degrees, with spread
        // argument 22, starting at origin and with v as the shared base velocity.
        this(game, MathUtil.toDegrees(g.angleTo(v)) + 180,
                22, origin, v, count);
    }

    public void update() {
        super.update();

        for (int i=0;i<count;++i) {
            final int index = i*5;
            particles[index] += particles[index+2];
            particles[index+1] += particles[index+3];
            // Subtracts 1.2 from the y velocity each step, a constant acceleration applied equally
            // to every particle.
            particles[index+3] += -1.2f;
        }

        ++this.ticks;
    }

    public int getValue() {
        return dustFrame;
    }

    public void onTime(float fraction) {
        final float percentage =
                getBody().progressAt(fraction);
        final float alpha;
        // Alpha rises linearly over progress 0 to 0.5 and then stays at 1; progress 0.25 gives
        // alpha 0.5.
        if (percentage > 0.5f) {
            alpha = 1.0f;
        }
        else {
            alpha = percentage/0.5f;
        }
        GlRenderer.setColorAlpha(Color2.WHITE, alpha);

        for (int i=0;i<count;++i) {
            final int index = i*5;

            // Adds a fraction of one step's velocity so particles move smoothly between updates.
            final int x = Math.round(particles[index]
                                 + fraction*particles[index+2]);
            final int y = Math.round(particles[index+1]
                                 + fraction*particles[index+3]);
            final float theta = particles[index+4];

            // Translate, rotate, scale and then a half-image offset centre the sprite on the
            // particle and rotate it about that point; push and pop keep each particle's transform
            // separate.
            GlRenderer.pushMatrix();
            GlRenderer.translate(x, y);

            GlRenderer.rotate(theta);
            final float smallerSize = 1.9f;
            GlRenderer.scaleUniform(smallerSize);

            GlRenderer.translate(-dustImage.getWidth()/2,
                                 -dustImage.getHeight()/2);
            dustImage.drawAll();

            GlRenderer.popMatrix();
        }
    }

}
