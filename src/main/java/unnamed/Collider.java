package unnamed;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Laser beam bullet that extends from its owner plane until it hits an obstacle.
 */
public class Collider extends Bullet {
    private static final Logger logger = Logger.getLogger(Collider.class);

    private int power;
    private ModelRef owner;

    /**
     * For scrolling the beam texture.
     */
    private float phase;
    /**
     * The per-second value divided by the frame count of one second, so the scroll rate does not
     * depend on the frame rate.
     */
    private static final float scrollSpeed = -211.20001f / FloatConfig.secondsToFrames(1f).getValue();

    /**
     * For animating the electric arcs.
     */
    private float pulseTime;
    /**
     * Per-frame pulse step, worked out the same way as scrollSpeed.
     */
    private static final float pulseSpeed = 15.0f / FloatConfig.secondsToFrames(1f).getValue();

    private Texture2 beamTexture;
    private Image2[] electricTextures;

    private Drawable2 sparkEffect;

    private Drawable2 flashEffect;
    private PlacementPacket laserModel;


    public Collider(Game2 game) {
        super(game, "planes/miranda/laser.poly", 0, ModelRef.DEFAULT_TYPE);
        initialize(null, null, null);

        beamTexture = getGame().getHost().loadImage("planes/miranda/beam_texture.png").getTextures()[0];

        electricTextures = new Image2[3];
        for (int i = 0; i < electricTextures.length; i++) {
            electricTextures[i] = game.getHost().loadImage("planes/miranda/electric_" + i + ".png");
        }

        if (game.isLocalInstance()) {
            sparkEffect = new SparkEffect(this);
            flashEffect = new ScrollListener(this);
            laserModel = getGame().getHost().modelFor("planes/miranda/laser.poly").build();
        }
    }

    @Override
    public void attach(Game game, Heading where, Heading p1, Heading p2, Heading p3, float life) {
        super.attach(game, where, p1, p2, p3, life);
        // The first argument is taken as the owner plane, so it must be a ModelRef or the cast
        // throws.
        owner = (ModelRef)game;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void handleMessage(BitReader reader) {
        super.handleMessage(reader);
        // Power travels in 10 bits both ways, so it must stay within 0..1023 to round-trip.
        setPower(reader.readBits(10));
    }


    @Override
    public void handleRawPacket(BitTarget target) {
        super.handleRawPacket(target);
        target.writeUnsignedBits(10, power);
    }

    public void setPower(int power) {
        this.power  = power;
        setDamage(Math.round(BitMath.clamp(power / 1000f, 26f, 122f)));

        Color2 transparency = new Color2();
        ModelRef.applyChargeColor(transparency, power);
        setRenderMode(transparency);
    }

    /**
     * Shared by update and onTime, so each call overwrites what the other placed. collide draws
     * with whichever placement ran last.
     */
    private final Heading start = new Heading();
    private final Heading end = new Heading();

    /**
     * The muzzle point is pulled back 11 units, rotated to the heading, then moved to (x, y). end
     * lies 440 units further along the heading, so heading 0 gives end = start + (440, 0).
     */
    private void placeEmitter(float x, float y, float heading) {
        start.copyFrom(owner.getMuzzle());
        start.x -= 11.0f;

        start.rotate(heading);
        start.x += x;
        start.y += y;
        end.set(
                start.x + BitMath.cos(heading) * 440.0f,
                start.y + BitMath.sin(heading) * 440.0f);
    }

    @Override
    public void update() {
        phase  += scrollSpeed;
        pulseTime += pulseSpeed;

        if (isDone()) {
            Heading loc = owner.getPosition();
            float heading = owner.getAngle();
            placeEmitter(loc.x, loc.y, heading);

            ValueEntry r = findHit(start, end, getGame().getMapWorld(),
                                         ModelRef.HIT_MASK, owner.getTeam());

            //Hit detection. Shorten the beam to the first obstacle hit.
            Node asteroid = null;

            float fraction;
            if (r == null) {
                fraction = 1;
            }
            else {
                asteroid = r.anchor;
                fraction = r.weight;
            }

            // Here end is still the full 440 units out, so a hit at fraction 0.25 cuts the beam to
            // 110.
            float distance = fraction * start.distanceTo(end);

            float x = start.x + BitMath.cos(heading) * distance;
            float y = start.y + BitMath.sin(heading) * distance;
            end.set(x, y);

            //Only the shooter's own client applies the pull and the turret alignment.
            if (owner.getOwnerId() == getGame().getPlayerId()) {
                owner.applyPull(start, end, 15.0f, true);

                if (asteroid instanceof Turret) {
                    Turret turret = (Turret)asteroid;

                    float p = BitMath.angleBetween(start, end);

                    getGame().getWorldState().add(new HeadingAlignment(getGame(), this.owner, turret, true, p));
                }
            }

            // The impact effect needs an actual hit, a local instance and audio quality above LOW.
            if (r != null && getGame().isLocalInstance() && getGame().getOptions().getAudio().getQuality() != Quality.LOW) {
                TurnEffect effect = new TurnEffect(getGame(), new Heading(), new Heading(heading + 180).scale(3),
                                                               end, 2);

                getWorld().add(effect);
            }
        }

        // A dead owner zeroes the timer. Otherwise the beam copies the owner's position and
        // velocity before the base update.
        if (owner.isDead()) {
            getTimer().setTime(0);
        }
        else {
            getPosition2().copyFrom(owner.getPosition());
            getVelocity2().copyFrom(owner.getVelocity());
        }

        super.update();
    }

    /**
     * Returns the hit fraction along p1 to p2, or the given fraction when there is no hit. Mobiles
     * test the cheap overall shape first, then take the smallest polygon hit. Other node types are
     * logged and never block.
     */
    public static float clipToObstacle(Heading p1, Heading p2, Node a, float fraction) {
        float t;

        if (a instanceof Mobile) {
            Mobile entity = (Mobile)a;
            t = fraction;

            //Only test the individual polygons if the overall shape is hit.
            if (entity.getShape().raycast(p1, p2, t) != null) {
                for (Polygon either : entity.getPolygons()) {
                    Contact hit = either.raycast(p1, p2, t);

                    if (hit != null) {
                        t = Math.min(t, hit.fraction);
                    }
                }
            }
        }
        else if (a instanceof Polygon) {
            Contact contact = ((Polygon)a).raycast(p1, p2, fraction);

            if (contact != null) {
                t = contact.fraction;
            }
            else {
                t = fraction;
            }
        }
        else {
            t = fraction;
            logger.info("gUL-unhandled type: " + a.getClass());
        }

        return t;
    }

    /**
     * Returns the closest hit along p1 to p2 that is not ignored, or null if nothing is hit before
     * fraction 1. Walls and shields of ourTeam do not block the beam.
     */
    public static ValueEntry findHit(Heading p1, Heading p2, AbstractLayer mapWorld, int searchMask, Team ourTeam) {
        float fraction;
        Node best;

        best = null;
        fraction = 1;

        // Each node is clipped against the best fraction so far, so later nodes only count if they
        // are hit closer than the current best.
        for (Node node : (List<Node>) mapWorld.queryNodes(p1.x, p1.y, p2.x, p2.y,
                                                                         searchMask)) {
            float t;

            t = clipToObstacle(p1, p2, node, fraction);

            if (t < fraction) {
                //Ignore blocks on our team
                boolean ignoreEntry =
                    (node instanceof PowerupWall && ((PowerupWall)node).rebuildDisplayList().getTeam().equals(ourTeam) ||
                     node instanceof ShieldPowerup && ((ShieldPowerup)node).getOwner().getTeam().equals(ourTeam));

                if (!ignoreEntry) {
                    fraction = t;
                    best = node;
                }
            }
        }

        if (best != null) {
            return new ValueEntry(fraction, best);
        }
        else {
            return null;
        }

    }

    /**
     * Same search and team filter as findHit, but returns only the fraction, 1 when nothing is
     * hit. Keep the two in step.
     */
    public static float findHitFraction(Heading p1, Heading p2, AbstractLayer mapWorld, int searchMask, Team ourTeam) {
        float fraction;

        fraction = 1;

        for (Node node : (List<Node>) mapWorld.queryNodes(p1.x, p1.y, p2.x, p2.y,
                                                                         searchMask)) {
            float t;

            t = clipToObstacle(p1, p2, node, fraction);

            if (t < fraction) {
                //Ignore blocks on our team
                boolean ignoreEntry =
                    (node instanceof PowerupWall && ((PowerupWall)node).rebuildDisplayList().getTeam().equals(ourTeam) ||
                     node instanceof ShieldPowerup && ((ShieldPowerup)node).getOwner().getTeam().equals(ourTeam));

                if (!ignoreEntry) {
                    fraction = t;
                }
            }
        }

        return fraction;

    }

    private Rect beamSegment = new Rect();

    private int heading;
    private boolean unobstructed;
    private float beamLength;

    @Override
    public void collide(Rect cameraRect, IndexedCallback callback) {
        if (getGame().isLocalInstance()) {

            // Culling uses the start and end from the last placement.
            beamSegment.setFromPoints(start, end);

            if (beamSegment.intersects(cameraRect)) {
                callback.invoke(this, LayerIds.getHudLayer(4, beamTexture));
                callback.invoke(sparkEffect, LayerIds.getHudLayer(5, electricTextures[0].getTextures()[0]));
                callback.invoke(flashEffect, LayerIds.getHudLayer(6, laserModel.getFrame()));
            }
        }
    }

    /**
     * Lays tiles along +x up to targetLength and cuts the last one short. With wrapping off, every
     * tile uses images[phase % length]. With randomize on, each tile is 0.4 to 1.6 times the image
     * width.
     */
    private static void drawTiled(Image2[] images, int phase, boolean wrapping, float targetLength, boolean randomize) {
        float x    = 0;

        float imageWidth = images[0].getWidth();

        Gl.pushMatrix();
        // Centres the strip vertically on the beam axis.
        Gl.translate(0, Math.round(-images[0].getHeight() / 2f));

        while (true) {
            float length = imageWidth;

            if (randomize) {
                length *= BitMath.randomRange(0.4f, 1.6f);
            }

            boolean stopAfter = false;

            if (x + length > targetLength) {
                length    = targetLength - x;
                stopAfter = true;
            }

            //Stretch one tile horizontally to the chosen length.
            Gl.pushMatrix();
            Gl.scale(length / imageWidth, 1);
            Image2 next = images[phase % images.length];

            if (wrapping) {
                phase++;
            }

            next.drawAll();

            Gl.popMatrix();

            if (stopAfter) {
                break;
            }

            // Each step is one unit shorter than the tile, so neighbouring tiles overlap by one
            // unit.
            x += length - 1;
            Gl.translate(length - 1, 0);
        }

        Gl.popMatrix();
    }

    @Override
    public void onTime(float interpolation) {
        int x = owner.getInterpolatedX(interpolation);
        int y = owner.getInterpolatedY(interpolation);

        // Rounded to whole degrees and pushed forward by the angular speed, so the beam follows
        // the owner's turn between frames.
        heading = Math.round(owner.getInterpolatedAngle(interpolation) + owner.getAngularSpeed() * interpolation);

        placeEmitter(x, y, heading);

        float fraction = findHitFraction(start, end, getGame().getMapWorld(),
                                                                 ModelRef.HIT_MASK, owner.getTeam());

        // A fraction this close to 1 counts as unobstructed, so the tip effect is drawn.
        unobstructed = fraction > 0.999f;

        float tmpLength = (float)(fraction * start.distanceTo(end));

        // A blocked beam is drawn 3 units longer so it reaches into the obstacle.
        beamLength = unobstructed ? tmpLength : tmpLength + 3;

        Gl.setColor(Color2.WHITE);

        Gl.pushMatrix();
        Gl.translateBy(start);
        Gl.rotate(heading);

        float offset = phase + scrollSpeed * interpolation;

        // 7 = quads
        Gl.beginTextured(7, beamTexture);

        float w = beamTexture.getWidth();
        float h = beamTexture.getHeight();

        // U runs over beamLength / w, so the texture repeats rather than stretches. Beam length
        // 440 with a 64-wide texture gives 6.875 repeats, and offset scrolls them.
        float u1 = offset / w;
        float u2 = u1 + beamLength / w;
        float v1 = 0;
        float v2 = 1f;

        float x1 = 0;
        float x2 = beamLength;
        float y1 = -h / 2.0f;
        float y2 = h / 2.0f;

        Gl.texCoordFlipped(u1, v1);
        Gl.vertexFloat(x1, y1);
        Gl.texCoordFlipped(u2, v1);
        Gl.vertexFloat(x2, y1);
        Gl.texCoordFlipped(u2, v2);
        Gl.vertexFloat(x2, y2);
        Gl.texCoordFlipped(u1, v2);
        Gl.vertexFloat(x1, y2);

        Gl.end();

        Gl.popMatrix();
    }

    public void drawElectricArcs(float alpha) {
        Gl.setColor(Color2.WHITE);
        Gl.pushMatrix();
        Gl.translateBy(start);
        Gl.rotate(heading);


        // Wrapping is off, so this rounded phase picks one arc image for the whole beam in each
        // frame.
        int phase = Math.round(pulseTime + pulseSpeed * alpha);
        drawTiled(electricTextures, phase, false, beamLength, true);

        Gl.popMatrix();
    }

    public void drawCharge() {
        Gl.setColor(Color2.WHITE);
        Gl.pushMatrix();
        Gl.translateBy(start);
        Gl.rotate(heading);


        // The charge model is drawn at the tip only when nothing blocks the beam, with a new
        // random rotation on each draw.
        if (unobstructed) {
            Gl.pushMatrix();
            Gl.translate(beamLength, 0);
            Gl.rotate(BitMath.randomAngle(360));

            Gl.scaleUniform(ModelRef.checkDamage(0.3f));

            laserModel.draw();

            Gl.popMatrix();
        }

        Gl.popMatrix();

    }

}
