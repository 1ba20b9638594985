/*
 * Shows an EMP blast at a fixed position, angle and radius. The constructor loads the core and
 * shockwave sprites and plays the burst sound at the position. Unless the mipmap quality option is
 * LOW, it also spawns six physics shards. Each frame, onTime draws a fading core and an expanding
 * shockwave from the body's progress. collide reports any hitbox that touches the blast circle.
 */
package unnamed;

/**
 * Weapon effect for the EMP.
 */
public class EmpExplosion extends TimedEffect
{
	/**
	 * Passed to the base constructor, so the effect's timed life is 0.2333 seconds converted to
	 * frames.
	 */
	private static final Scalar BURST_SCALE = TimeUtil.secondsToFrames(0.2333333F);
	/**
	 * Life of each shard body, 1.5 seconds in frames.
	 */
	private static final Scalar WAVE_SCALE = TimeUtil.secondsToFrames(1.5F);
    private final Vector22 origin;
    private final float rotation;
    private final float scale;
    /**
     * Three debris shapes; addShards picks index i / 2, so each shape is used by two of the six
     * shards.
     */
    private static final String[] SPRITE_PATHS = new String[] {
            "planes/loopy/capsule_end.poly", "planes/loopy/shattered_glass1.poly", "planes/loopy/shattered_glass2.poly"
    };
    private SpriteImage coreSprite;
    private SpriteImage waveSprite;

    public EmpExplosion(AltitudeGame game, AbstractLayer layer, Vector22 pos, float angle, float range)
    {
        super(BURST_SCALE);
        origin = pos;
        rotation = angle;
        scale = range;
        ResourceManager loader = game.getHost();
        coreSprite = loader.getDescriptor("planes/loopy/emp_explosion.png");
        waveSprite = loader.getDescriptor("planes/loopy/emp_shockwave.png");
        if(game.getOptions().getAudio().getMipmapFilter() != Quality.LOW)
        {
            addShards(layer, loader);
        }
        WaveSound wave = loader.getMeta("planes/loopy/emp_burst.wav");
        game.getAudio().createSoundAt(wave, pos).play();
    }

    private void addShards(AbstractLayer list, ResourceManager loader)
    {
        // For shards 0 and 1 the angle is exact: 0 goes along rotation and 1 goes opposite it, at
        // rotation plus 180. Shards 2 and 4 get a random spread of 180, and shards 3 and 5 a
        // spread of -180.
        for(int i = 0; i < 6; i++)
        {
            TypedList poly = loader.getPolygonStage().loadPolygon(SPRITE_PATHS[i / 2]);
            float speed = MathUtil.randomRange(5F, 9.5F);
            float spin = MathUtil.randomRange(-20F, 20F);
            float ang;
            if(i < 2)
            {
                ang = rotation + (i != 0 ? 180F : 0.0F);
            } else
            if(i == 2 || i == 4)
            {
                ang = rotation + MathUtil.randomSpread(180F);
            } else
            {
                ang = rotation + MathUtil.randomSpread(-180F);
            }
            TimedPhysicsBody tb = new TimedPhysicsBody(poly, WAVE_SCALE);
            tb.setColor(RenderLayers.DEBRIS | RenderLayers.EFFECT);
            tb.setPosition(origin.x, origin.y);
            tb.setAngle2(ang);
            // Velocity points along the shard's angle at a random speed of 5 to 9.5, e.g. angle 0
            // and speed 6 gives (6, 0).
            tb.setVelocity(MathUtil.cos(ang) * speed, MathUtil.sin(ang) * speed);
            tb.setAngle(spin);
            list.addActor(tb);
        }
    }

    private float age = 0F;

    @Override
    public void update()
    {
        super.update();
        age += 13F;
    }
    
    @Override
    public void collide(Rect hbox, IndexedCallback list)
    {
        // The blast area is a circle of radius scale around the origin.
        if(hbox.intersectsCircle(origin.x, origin.y, scale))
        {
            list.invoke(this, getValue());
        }
    }

    @Override
    public int getValue()
    {
        return LayerIds.getEffectLayer(8, null);
    }

    @Override
    public void onTime(float alpha)
    {
        float progress = getBody().getProgress(alpha);
        float fade = getBody().getElapsed(alpha);
        GlRenderer.pushMatrix();
        GlRenderer.translateBy(origin);
        // Scales the scene so that half the wave sprite's width minus 40 maps to the blast radius.
        // For example, width 600 and scale 130 give 130 / 260 = 0.5.
        GlRenderer.scaleUniform(scale / (float)(waveSprite.getWidth() / 2 - 40));
        GlRenderer.rotate(rotation);
        GlRenderer.pushMatrix();
        // The core grows linearly until elapsed reaches 5 and then stays at full size, e.g.
        // elapsed 2.5 gives half size.
        GlRenderer.scaleUniform(1.0F * (fade > 5F ? 1.0F : fade / 5F));
        // A new random rotation every frame makes the core flicker.
        GlRenderer.rotate(MathUtil.randomSpread(360F));
        GlRenderer.translate(-coreSprite.getWidth() / 2, -coreSprite.getHeight() / 2);
        // Core alpha falls from 1.0 at progress 0 to 0.4 at 0.5 and to 0.2 at the end.
        GlRenderer.setColorRgba(1.0F, 1.0F, 1.0F, 0.2F + (0.8F * (1.0F - progress) * (1.0F - progress)));
        coreSprite.drawAll();
        GlRenderer.popMatrix();
        // The shockwave is drawn additively, and alpha blending is restored after the outer pop.
        GlRenderer.enableAdditiveBlend();
        float p2 = progress;
        if(p2 < 1.0F)
        {
            GlRenderer.pushMatrix();
            // The wave grows with the square of progress, e.g. 0.5 of full size at progress about
            // 0.71.
            GlRenderer.scaleUniform(p2 * p2);
            GlRenderer.translate(-waveSprite.getWidth() / 2, -waveSprite.getHeight() / 2);
            // Full opacity up to progress 0.6, then a linear fade, e.g. 0.5 at 0.8, reaching 0 at
            // 1.0.
            GlRenderer.setColorRgba(1.0F, 1.0F, 1.0F, p2 >= 0.6F ? 1.0F - 2.5F * (p2 - 0.6F) : 1.0F);
            waveSprite.drawAll();
            GlRenderer.popMatrix();
        }
        GlRenderer.popMatrix();
        GlRenderer.enableAlphaBlend();
    }

}
