/*
 * A laser beam bullet that stays attached to its owner plane. Each update it builds a 440-unit
 * segment from the owner's shot offset along the owner's heading and cuts it short at the first
 * obstacle under MirandaPlane.HIT_MASK. It then copies the owner's position and velocity. The
 * fields start, end, heading, beamLength and unobstructed are shared between update, collide and
 * the drawing methods. On the local instance, collide queues three draw passes, and onTime
 * recomputes the cut-off length at the interpolated pose. Power travels in network messages as 10
 * bits and sets both damage and beam color.
 */
package unnamed;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Laser beam bullet that extends from its owner plane until it hits an obstacle.
 */
public class Collider extends Bullet {
    /**
     * Only clipToObstacle uses this, to report actor types it cannot sweep against.
     */
    private static final Logger logger = Logger.getLogger(Collider.class);

    /**
     * Read from and written to packets as 10 unsigned bits, so values from 0 to 1023 fit.
     */
    private int power;
    private MirandaPlane owner;

    /**
     * For scrolling the beam texture.
     */
    private float phase;
    /**
     * A per-second scroll amount divided by the frames in one second, giving texture pixels per
     * frame; the negative sign makes phase fall every frame.
     */
    private static final float scrollSpeed = -211.20001f / TimeUtil.secondsToFrames(1f).getValue();

    /**
     * For animating the electric arcs.
     */
    private float pulseTime;
    /**
     * Animation steps per frame; the rounded running total in pulseTime picks the arc image.
     */
    private static final float pulseSpeed = 15.0f / TimeUtil.secondsToFrames(1f).getValue();

    private Texture2 beamTexture;
    private SpriteImage[] electricTextures;

    /**
     * sparkEffect, flashEffect and laserModel are only created on the local instance, and collide
     * only hands them out under the same check.
     */
    private TimeListener sparkEffect;

    private TimeListener flashEffect;
    private DrawableTransform laserModel;


    public Collider(AltitudeGame game) {
        super(game, "planes/miranda/laser.poly", 0, MirandaPlane.DEFAULT_TYPE);
        setSounds(null, null, null);

        beamTexture = getGame().getHost().getDescriptor("planes/miranda/beam_texture.png").getTextures()[0];

        // Three arc images, electric_0 to electric_2; drawTiled picks among them with phase % 3.
        electricTextures = new SpriteImage[3];
        for (int i = 0; i < electricTextures.length; i++) {
            electricTextures[i] = game.getHost().getDescriptor("planes/miranda/electric_" + i + ".png");
        }

        if (game.isLocalInstance()) {
            sparkEffect = new TimeListener() { public void onTime(float alpha) { drawElectricArcs(alpha); } };
            flashEffect = new ScrollListener(this);
            laserModel = getGame().getHost().getPolygonStage().loadPolygon("planes/miranda/laser.poly").getSettings();
        }
    }

    @Override
    public void init(Plane game, Vector22 where, Vector22 p1, Vector22 p2, Vector22 p3, float life) {
        super.init(game, where, p1, p2, p3, life);
        // The first argument is taken as the owner plane, so it must be a MirandaPlane or the cast
        // throws.
        owner = (MirandaPlane)game;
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
    public void handleMessage(BitInputStream reader) {
        super.handleMessage(reader);
        // Must come after super.handleMessage so the order matches handleRawPacket, which writes
        // the superclass fields first and then the 10 power bits.
        setPower(reader.readBits(10));
    }


    @Override
    public void handleRawPacket(BitOutputStream target) {
        super.handleRawPacket(target);
        target.writeUnsignedBits(10, power);
    }

    public void setPower(int power) {
        this.power  = power;
        // Damage is interpolated from 26 to 122 over power 0..1000 and then rounded; for example,
        // power 500 gives lerp(0.5, 26, 122) = 74.
        setDamage(Math.round(MathUtil.lerp(power / 1000f, 26f, 122f)));

        Color2 transparency = new Color2();
        // MirandaPlane fills the fresh color from the power value, and that color becomes the
        // render mode.
        MirandaPlane.setLaserColor(transparency, power);
        setRenderMode(transparency);
    }

    /**
     * Reused by placeEmitter on every update and every frame; collide and the draw methods read
     * the latest values.
     */
    private final Vector22 start = new Vector22();
    private final Vector22 end = new Vector22();

    /**
     * Shifts the owner's shot offset 11 units back, rotates it by heading and moves it to (x, y);
     * end lies 440 units further along the heading. For example, offset (20,0), heading 0 and
     * position (100,50) give start (109,50) and end (549,50).
     */
    private void placeEmitter(float x, float y, float heading) {
        start.copyFrom(owner.getShotOffset());
        start.x -= 11.0f;

        start.rotate(heading);
        start.x += x;
        start.y += y;
        end.set(
                start.x + MathUtil.cos(heading) * 440.0f,
                start.y + MathUtil.sin(heading) * 440.0f);
    }

    @Override
    public void update() {
        // Phase and pulse advance on every update, whatever the beam state, so the scrolling and
        // arcs keep moving.
        phase  += scrollSpeed;
        pulseTime += pulseSpeed;

        // The hit test and beam cut-off run only while isDone() returns true.
        if (isDone()) {
            Vector22 loc = owner.getPosition();
            float heading = owner.getAngle();
            placeEmitter(loc.x, loc.y, heading);

            // Returns null when nothing was accepted, which leaves the full-length beam.
            ValueEntry r = findHit(start, end, getGame().getMapWorld(),
                                         MirandaPlane.HIT_MASK, owner.getTeam());

            //Hit detection. Shorten the beam to the first obstacle hit.
            Actor asteroid = null;

            float fraction;
            if (r == null) {
                fraction = 1;
            }
            else {
                asteroid = r.anchor;
                fraction = r.weight;
            }

            // The uncut segment is 440 units long, so a hit fraction of 0.25 puts the new end 110
            // units from start.
            float distance = fraction * start.distanceTo(end);

            float x = start.x + MathUtil.cos(heading) * distance;
            float y = start.y + MathUtil.sin(heading) * distance;
            end.set(x, y);

            //Only the shooter's own client applies the pull and the turret alignment.
            if (getGame().isLocalPlayer(owner.getOwnerId())) {
                // Passes the cut-off segment to the owner plane for its own hit handling.
                owner.checkLaserHits(start, end, 15.0f, true);

                if (asteroid instanceof Turret) {
                    Turret turret = (Turret)asteroid;

                    // The heading from start to the cut-off end is sent with the alignment message
                    // for a turret that was hit.
                    float p = MathUtil.angleBetween(start, end);

                    getGame().getWorldState().send(new HeadingAlignment(getGame(), this.owner, turret, true, p));
                }
            }

            // The impact effect appears only when something was hit, only on the local instance
            // and only when the quality option is not LOW. It spawns at the beam end, with a
            // velocity of 3 pointing back against the heading.
            if (r != null && getGame().isLocalInstance() && getGame().getOptions().getAudio().getMipmapFilter() != Quality.LOW) {
                TurnEffect effect = new TurnEffect(getGame(), new Vector22(), new Vector22(heading + 180).scale(3),
                                                               end, 2);

                getWorld().add(effect);
            }
        }

        // When the owner is alive, the beam takes the owner's position and velocity before
        // super.update runs, so the superclass works with this frame's values.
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
     * Returns the sweep fraction at which p1→p2 first touches actor a, bounded by the given
     * fraction. A Targetable is first swept as a whole shape; only if that hits are its polygons
     * tested, and the smallest separation is kept. A PhysicsBody uses its contact separation. Any
     * other type keeps the fraction and logs the class.
     */
    public static float clipToObstacle(Vector22 p1, Vector22 p2, Actor a, float fraction) {
        float t;

        if (a instanceof Targetable) {
            Targetable entity = (Targetable)a;
            t = fraction;

            //Only test the individual polygons if the overall shape is hit.
            if (entity.getShape().sweepCollide(p1, p2, t) != null) {
                for (PhysicsBody either : entity.getPolygons()) {
                    Contact hit = either.sweepCollide(p1, p2, t);

                    if (hit != null) {
                        t = Math.min(t, hit.separation);
                    }
                }
            }
        }
        else if (a instanceof PhysicsBody) {
            Contact contact = ((PhysicsBody)a).sweepCollide(p1, p2, fraction);

            if (contact != null) {
                t = contact.separation;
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
     * Finds the nearest accepted obstacle along p1→p2. Each node is clipped against the best
     * fraction so far, so only nearer hits replace it. A nearer PowerupWall or ShieldPowerup of
     * ourTeam is skipped and the earlier best kept. Returns the fraction and actor, or null if
     * nothing was accepted.
     */
    public static ValueEntry findHit(Vector22 p1, Vector22 p2, AbstractLayer mapWorld, int searchMask, Team ourTeam) {
        float fraction;
        Actor best;

        best = null;
        fraction = 1;

        for (Actor node : (List<Actor>) mapWorld.queryNodes(p1.x, p1.y, p2.x, p2.y,
                                                                         searchMask)) {
            float t;

            t = clipToObstacle(p1, p2, node, fraction);

            if (t < fraction) {
                //Ignore blocks on our team
                boolean ignoreEntry =
                    (node instanceof PowerupWall && ((PowerupWall)node).getOwner().getTeam().equals(ourTeam) ||
                     node instanceof ShieldPowerup && ((ShieldPowerup)node).getPlane().getTeam().equals(ourTeam));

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
     * The same scan as findHit, but it returns only the fraction, which is 1 when nothing was
     * accepted.
     */
    public static float findHitFraction(Vector22 p1, Vector22 p2, AbstractLayer mapWorld, int searchMask, Team ourTeam) {
        float fraction;

        fraction = 1;

        for (Actor node : (List<Actor>) mapWorld.queryNodes(p1.x, p1.y, p2.x, p2.y,
                                                                         searchMask)) {
            float t;

            t = clipToObstacle(p1, p2, node, fraction);

            if (t < fraction) {
                //Ignore blocks on our team
                boolean ignoreEntry =
                    (node instanceof PowerupWall && ((PowerupWall)node).getOwner().getTeam().equals(ourTeam) ||
                     node instanceof ShieldPowerup && ((ShieldPowerup)node).getPlane().getTeam().equals(ourTeam));

                if (!ignoreEntry) {
                    fraction = t;
                }
            }
        }

        return fraction;

    }

    private Rect beamSegment = new Rect();

    /**
     * Rounded degrees taken at render time; drawElectricArcs and drawCharge reuse the value that
     * onTime last set.
     */
    private int heading;
    private boolean unobstructed;
    private float beamLength;

    @Override
    public void collide(Rect cameraRect, IndexedCallback callback) {
        if (getGame().isLocalInstance()) {

            // The segment's bounding rectangle decides visibility; when it meets the camera, the
            // beam, arcs and flash are queued on layers 4, 5 and 6.
            beamSegment.setFromPoints(start, end);

            if (beamSegment.intersects(cameraRect)) {
                callback.invoke(this, LayerIds.getHudLayer(4, beamTexture));
                callback.invoke(sparkEffect, LayerIds.getHudLayer(5, electricTextures[0].getTextures()[0]));
                callback.invoke(flashEffect, LayerIds.getHudLayer(6, laserModel.getFrame()));
            }
        }
    }

    /**
     * Lays images end to end along x up to targetLength, centred vertically. Each tile is
     * stretched to imageWidth, randomly scaled 0.4–1.6 when randomize is set, and neighbouring
     * tiles overlap by 1 pixel. The last tile is cut to end exactly at targetLength. For example,
     * width 32 and target 70 give tiles at x=0, 31 and 62, the last one 8 wide.
     */
    private static void drawTiled(SpriteImage[] images, int phase, boolean wrapping, float targetLength, boolean randomize) {
        float x    = 0;

        float imageWidth = images[0].getWidth();

        GlRenderer.pushMatrix();
        GlRenderer.translate(0, Math.round(-images[0].getHeight() / 2f));

        while (true) {
            float length = imageWidth;

            if (randomize) {
                length *= MathUtil.randomRange(0.4f, 1.6f);
            }

            boolean stopAfter = false;

            if (x + length > targetLength) {
                length    = targetLength - x;
                stopAfter = true;
            }

            //Stretch one tile horizontally to the chosen length.
            GlRenderer.pushMatrix();
            GlRenderer.scale(length / imageWidth, 1);
            SpriteImage next = images[phase % images.length];

            // Without wrapping, every tile reuses the image chosen by the starting phase.
            if (wrapping) {
                phase++;
            }

            next.drawAll();

            GlRenderer.popMatrix();

            if (stopAfter) {
                break;
            }

            x += length - 1;
            GlRenderer.translate(length - 1, 0);
        }

        GlRenderer.popMatrix();
    }

    @Override
    public void onTime(float interpolation) {
        int x = owner.snapX(interpolation);
        int y = owner.snapY(interpolation);

        // Heading adds the fraction of this frame's rotation to the snapped angle, so the beam
        // turns smoothly between updates.
        heading = Math.round(owner.snapZ(interpolation) + owner.getRotation() * interpolation);

        placeEmitter(x, y, heading);

        float fraction = findHitFraction(start, end, getGame().getMapWorld(),
                                                                 MirandaPlane.HIT_MASK, owner.getTeam());

        // A fraction above 0.999 counts as a free beam; a blocked beam is drawn 3 units longer
        // than the cut-off length.
        unobstructed = fraction > 0.999f;

        float tmpLength = (float)(fraction * start.distanceTo(end));

        beamLength = unobstructed ? tmpLength : tmpLength + 3;

        GlRenderer.setColor(Color2.WHITE);

        GlRenderer.pushMatrix();
        GlRenderer.translateBy(start);
        GlRenderer.rotate(heading);

        // Adds the partial frame of scrolling so the texture moves smoothly between updates.
        float offset = phase + scrollSpeed * interpolation;

        // 7 = quads
        GlRenderer.beginTextured(7, beamTexture);

        float w = beamTexture.getWidth();
        float h = beamTexture.getHeight();

        float u1 = offset / w;
        // The u range covers beamLength / w, so the texture repeats along the beam instead of
        // stretching; for example, length 200 with width 64 spans 3.125 repeats.
        float u2 = u1 + beamLength / w;
        float v1 = 0;
        float v2 = 1f;

        float x1 = 0;
        float x2 = beamLength;
        // The quad is as tall as the texture and centred on the beam axis.
        float y1 = -h / 2.0f;
        float y2 = h / 2.0f;

        GlRenderer.texCoordFlipped(u1, v1);
        GlRenderer.vertexFloat(x1, y1);
        GlRenderer.texCoordFlipped(u2, v1);
        GlRenderer.vertexFloat(x2, y1);
        GlRenderer.texCoordFlipped(u2, v2);
        GlRenderer.vertexFloat(x2, y2);
        GlRenderer.texCoordFlipped(u1, v2);
        GlRenderer.vertexFloat(x1, y2);

        GlRenderer.end();

        GlRenderer.popMatrix();
    }

    public void drawElectricArcs(float alpha) {
        GlRenderer.setColor(Color2.WHITE);
        GlRenderer.pushMatrix();
        GlRenderer.translateBy(start);
        GlRenderer.rotate(heading);


        // The rounded, interpolated pulse time selects one arc image for the whole beam, while
        // randomized tile lengths make the arcs vary from frame to frame.
        int phase = Math.round(pulseTime + pulseSpeed * alpha);
        drawTiled(electricTextures, phase, false, beamLength, true);

        GlRenderer.popMatrix();
    }

    public void drawCharge() {
        GlRenderer.setColor(Color2.WHITE);
        GlRenderer.pushMatrix();
        GlRenderer.translateBy(start);
        GlRenderer.rotate(heading);


        // The charge model is drawn only when the beam is unobstructed. It sits at the beam end,
        // with a new random rotation and a scale from MirandaPlane on each call.
        if (unobstructed) {
            GlRenderer.pushMatrix();
            GlRenderer.translate(beamLength, 0);
            GlRenderer.rotate(MathUtil.randomAngle(360));

            GlRenderer.scaleUniform(MirandaPlane.computeChargeFactor(0.3f));

            laserModel.draw();

            GlRenderer.popMatrix();
        }

        GlRenderer.popMatrix();

    }

}
