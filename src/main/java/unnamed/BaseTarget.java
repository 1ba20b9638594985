/*
 * A team base that can be destroyed. setTeam loads its polygon model, and setTransformation places
 * that model and takes the collision shape, the front and back images and the longest edge from
 * it. canHit tests a contact for the base's own team against that edge. moved takes damage from
 * other teams. In headless games the damage tracker turns accumulated damage into XP awards, and a
 * kill queues a PairedAction. attach must run before update, moved or explode, because it sets
 * game, the tracker and the subsystem. enter registers the base with the map world, and update
 * keeps it fixed in place.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class BaseTarget extends Targetable implements TeamHolder, LevelScreen,
        MoveListener
{
    private static final Logger LOG = Logger.getLogger(BaseTarget.class);

    /**
     * Set only by attach, so it stays null on an instance built from a ResourceManager alone.
     */
    private AltitudeGame game;
    private ResourceManager loader;
    /** The current rotation. */
    int angle = 0;
    Team baseType;
    TransformState position;
    /**
     * The untransformed polygon, reloaded by setTeam; model is this shape with the current
     * TransformState applied.
     */
    private TypedList baseModel;
    private TypedList model;
    /**
     * Draw layers from updateLists: collide submits this object on frontList and subsystem on
     * backList.
     */
    private int frontList;
    private int backList;
    private SpriteImage backImage;
    /**
     * Created by attach only on a local instance.
     */
    private TimeListener subsystem;
    /**
     * Created by attach only in headless games; moved and update touch it only under the same
     * headless check.
     */
    private RecentTargets damageTracker;

    /**
     * moved keeps this within 0..MAX_HEALTH because a hit removes at most the remaining health;
     * setHealth stores any value unchecked.
     */
    int health;
    private boolean active;
    /**
     * Returned by getPriority: COLLIDABLE|HITTABLE after reset, and 0 after explode.
     */
    private int flags;

    /**
     * Set to StatusTimers.halfSecondTicks on each hit from another team and decremented on every
     * update with no lower bound.
     */
    int timer;

    public BaseTarget(AltitudeGame game)
    {
        this(game.getHost());
    }

    public BaseTarget(ResourceManager loader)
    {
        // A starting triangle; setTransformation replaces the shapes with the model's points once
        // setTeam runs.
        super(Vector22.of(-50, -15, 50, -15, -50, 25), true);
        this.loader = loader;
        // position must exist before setTeam, which reapplies getTransformation().
        position = new TransformState();
        setTeam((Team)Team.PLAYABLE.get(0));
        // reset runs last so health, active and flags start at their full values.
        reset();
    }

    public Team getTeam()
    {
        return baseType;
    }
    
    private static TypedList loadBaseModel(ResourceManager loader, Team baseType)
    {
        return loader.getPolygonStage().loadPolygon("map/base/base.poly");
    }

    public void setTeam(Team baseType)
    {
        // Any team not in PLAYABLE falls back to RED.
        if(!Team.PLAYABLE.contains(baseType))
            baseType = Team.RED;

        this.baseType = baseType;
        baseModel = loadBaseModel(loader, baseType);
        // Reapplying the current transformation rebuilds the model, both images and the edge data
        // for the new team.
        setTransformation(getTransformation());
    }

    public int getLayerIndex()
    {
        return angle;
    }

    public void setLayerIndex(int angle)
    {
        this.angle = angle;
        updateLists();
    }

    public TransformState getTransformation()
    {
        return position;
    }
    
    public SpriteImage getSprite()
    {
        return model.getSettings().getSprite();
    }

    public void setTransformation(TransformState position)
    {
        this.position = new TransformState(position);
        model = PolygonTransformer.transformShape(baseModel, position);
        model.getSettings().setSprite(
                loader.getDescriptor("render/map/base/"+baseType.getColorCode()+"_front.png"));
        backImage = loader.getDescriptor("render/map/base/"+baseType.getColorCode()+"_back.png");

        // The shapes come from the transformed model, so the corners below and the edge fields use
        // the model's local coordinates.
        setShapes(model.getPoints());
        Vector22[] corners = getCorners();
        int start = -1;
        float length = -1;
        // Picks the longest closing edge. For corners (-50,-15), (50,-15), (-50,25) the edges
        // measure 100, about 107.7 and 40, so start becomes 1. The strict > keeps the earlier edge
        // on a tie.
        for(int i = 0, ii = corners.length; i < ii; i++)
        {
            float dist = corners[i].distanceTo(
                corners[(i+1)%corners.length]);
            // Take the longest shape segment.
            if(dist > length)
            {
                length = dist;
                start = i;
            }
        }
        edgeStart = corners[start];
        edgeEnd = corners[(start+1)%corners.length];
        // edgeNormal ends up as the unit vector along the chosen edge (end minus start), and
        // edgeTangent is that vector turned 90 degrees; canHit tests against both.
        edgeNormal = edgeEnd.minus(edgeStart);
        edgeNormal.normalize();
        edgeTangent = edgeNormal.copy().rotate(90);
    }

    private void updateLists()
    {
        // Reads model, so it depends on setTeam having built one, which the constructor does
        // before any setLayerIndex call.
        frontList = LayerIds.getNextLayer(getLayerIndex(), model.getSettings().getFrame());
        backList = LayerIds.getBaseLayer(getLayerIndex());
    }

    @Override
    public int getLayer()
    {
        return frontList;
    }

    @Override
    public int getPriority()
    {
        return flags;
    }

    @Override
    public int getId()
    {
        return 0;
    }

    /**
     * A scratch vector reused by isNearEdge to hold the contact point relative to the base
     * position.
     */
    private final Vector22 hitPoint = new Vector22();
    private Vector22 edgeStart;
    private Vector22 edgeEnd;
    private Vector22 edgeNormal;
    private Vector22 edgeTangent;

    private boolean isNearEdge(Manifold r)
    {
        // Moves the contact point into the base's local frame, the one the edge corners use, and
        // then accepts it within 5 units of the longest edge.
        hitPoint.set(r.contactPoint);
        hitPoint.subtract(getPosition());
        if(GeometryUtil.pointToSegmentDistance(
                edgeStart, edgeEnd, hitPoint) < 5)
            return true;

        return false;
    }
    
    public Vector22 getEdgeNormal()
    {
        return edgeNormal;
    }

    /**
     * True only when friend is the base's own team, the contact lies within 5 units of the longest
     * edge, the sine/cosine of velocityAngle dotted with edgeNormal exceeds 0.74 in magnitude, and
     * shipToBase projects under 4 units onto edgeTangent.
     */
    public boolean canHit(Team friend, final float velocityAngle,
            final Manifold r, final Vector22 shipToBase)
    {
        if(getTeam().equals(friend) && isNearEdge(r))
        {
            // Calc the angle of the line between the ship and the destructible
            // and cancel if the angle is too large.
            float shipSin = MathUtil.sin(velocityAngle);
            float shipCos = MathUtil.cos(velocityAngle);
            if(Math.abs((shipSin * edgeNormal.x) + (shipCos * edgeNormal.y))
                    > 0.74f)
            {
                // Calc the horizontal distance and cancel if
                // the bullet is too far right.
                if(Math.abs(shipToBase.dot(edgeTangent)) < 4)
                    return true;
            }
        }
        return false;
    }
    
    public void reset()
    {
        // Restores full health and makes the base active, collidable and hittable again.
        health = MAX_HEALTH;
        active = true;
        flags = RenderLayers.COLLIDABLE
            | RenderLayers.HITTABLE;
    }
    
    private void clear()
    {
        health = 0;
        active = false;
        flags = 0;
    }
    
    public void explode(SpawnInfo2 source)
    {
        // clear runs first, so the base is already inactive, at zero health and without flags when
        // the area attacks fire.
        clear();
        spawnExplosions(source);
    }

    private void spawnExplosions(SpawnInfo2 source)
    {
        // Six blasts spread over the corner list by index: with 3 corners, i*3/6 gives corners
        // 0,0,1,1,2,2. Each corner is offset by the base position.
        Vector22[] centers = getCorners();
        int count = 6;
        for(int i = 0; i < count; i++)
        {
            Vector22 pos = centers[i * centers.length / count];
            Vector22 center = new Vector22(getPosition());
            center.add(pos);
            AreaAttack.attackAll(game, source, center, 170, 200, 1.2f, 1, true, -1, true);
            WaveSound explodeSound = game.getHost().getMeta(
                    "map/base/base_explode.wav");
            game.getAudio().createSoundAt(explodeSound, center).play();
        }
    }

    @Override
    public void collide(Rect view, IndexedCallback scene)
    {
        // Submits nothing while inactive or off view; otherwise subsystem goes in first on the
        // back layer, then this object on the front layer.
        if(active && getBounds().intersects(view))
        {
            scene.invoke(subsystem, backList);
            scene.invoke(this, frontList);
        }
    }

    public void moved(SpawnInfo2 source, float power, float angle)
    {
        // An inactive base ignores all damage.
        if(!active)
            return;
        
        Team s = source.getTeam();
        // A reference comparison of teams: a same-team source changes neither health nor timer.
        if(s != getTeam())
        {
            // Hits below 160 power are zeroed. They take no health but still reset timer and are
            // passed to the stats and the tracker.
            if(power < 160)
                power *= 0;

            Plane plane = (source instanceof Plane) ? (Plane)source : null;
            if(plane != null)
                power *= plane.getDamageMultiplier();

            int min = -MAX_HEALTH;
            // With health 1000 and scaled power 1500, amount is clamped to 1000 and health reaches
            // exactly 0. The lower bound health-4800 only comes into play for negative power.
            float amount = MathUtil.clamp(power, min + health, health);
            health = (int)(health - amount);
            if(plane != null)
            {
                // Stats receive the full scaled power, not the clamped amount, so damage beyond
                // the remaining health is still counted.
                plane.getPlaneInfo().getStats().damage.add(power);
                if(game.isHeadless())
                {
                    damageTracker.record(plane, amount);
                }
            }
            // Destruction is resolved only in headless games and only once health is exactly 0.
            if(game.isHeadless() && health == 0)
            {
                // frameDiff 0 pays out every tracked entry now. The killer's own share is returned
                // instead of queued and is added to the 30-point kill award.
                int including = collectDamage(0, source);
                PairedAction action = new PairedAction(game, this, source);
                game.getGameConfig().getEvents() .getQueue().add(action);

                if(source instanceof Plane)
                {
                    int worth = 30 + including;
                    XpAward award = new XpAward(game, (Plane)source, this, worth);
                    game.getGameConfig().getEvents().getQueue().add(award);
                }
            }
            timer = StatusTimers.halfSecondTicks;
        }
    }

    public boolean isActive()
    {
        return active;
    }

    @Override
    public boolean isDone()
    {
        return true;
    }

    public void setHealth(int health)
    {
        this.health = health;
    }

    public int getHealth()
    {
        return health;
    }

    public int getMaxHealth()
    {
        return MAX_HEALTH;
    }

    /**
     * Update the targets velocity and time out damage that is too old.
     */
    @Override
    public void update()
    {
        // No movement
        getVelocity().zero();
        // The velocity is zeroed and the angle reset before super.update, so the physics step
        // leaves the base in place.
        setAngle(0f);
        super.update();
        timer--;
        
        if(game.isHeadless())
        {
            // Pays out only damage entries at least DAMAGE_FLASH_TIME frames old.
            collectDamage(DAMAGE_FLASH_TIME, null);
        }
    }

    /**
     * Awards XP for tracked damage in 50-point units. Entries whose weight exceeds 50 and whose
     * count lags the frame counter by at least frameDiff are paid and reduced. A share for
     * exemption is returned instead of queued.
     */
    private int collectDamage(final int frameDiff, SpawnInfo2 exemption)
    {
        int extra = 0; // The extra dps earned from close range attacks.
        List<ItemSlot> entries = damageTracker.getEntries();
        for(int i = 0; i < entries.size(); i++)
        {
            ItemSlot entry = entries.get(i);
            if(entry.weight > 50f)
            {
                if(game.getFrameCount() - entry.count >= frameDiff)
                {
                    // Weight 130 gives count 2, which makes points 2 and leaves 30 of weight for
                    // later.
                    int count = (int)(entry.weight / 50f);
                    float div = 1f / 1;
                    int points = (int)((count / div) * 1);
                    entry.weight -= points * 50f;
                    if(entry.target instanceof Plane)
                    {
                        Plane attacker = (Plane)entry.target;
                        if(attacker == exemption)
                            extra = points;
                        else
                        {
                            XpAward award = new XpAward(game, attacker, this, points);
                            game.getGameConfig().getEvents().getQueue().add(award);
                        }
                    }
                    else
                    {
                        LOG.error("invalid non-plane damage source");
                    }
                }
            }
        }
        return extra;
    }

    public void drawInterpolated(final float alpha)
    {
        // Extrapolates the position by velocity times alpha and rounds it to whole pixels.
        int x = Math.round(getPosition().x + (getVelocity().x * alpha));
        int y = Math.round(getPosition().y + (getVelocity().y * alpha));

        GlRenderer.pushMatrix();
        GlRenderer.translate(x, y);
        drawFront();
        GlRenderer.popMatrix();
    }

    @Override
    public void render(final float alpha)
    {
        int x = Math.round(getPosition().x + (getVelocity().x * alpha));
        int y = Math.round(getPosition().y + (getVelocity().y * alpha));
        GlRenderer.pushMatrix();
        GlRenderer.translate(x, y);
        drawBack();
        GlRenderer.popMatrix();
        
        if(DebugSettings.showPhysics)
        {
            super.render(alpha);
        }
    }

    public void drawFront()
    {
        GlRenderer.setColor(Color2.WHITE);
        GlRenderer.pushMatrix();
        GlRenderer.setTexture(model.getSettings().getFrame());
        // backImage is drawn shifted by (37, 49) with the model frame's texture bound; the
        // push/pop keeps that offset from reaching later drawing.
        GlRenderer.translate(37f,49f);
        backImage.drawAll();

        GlRenderer.popMatrix();
    }

    public void drawBack()
    {
        GlRenderer.setColor(Color2.WHITE);
        model.getSettings().draw();
    }

    public static void drawHealthBar(final int width, final int height, float health)
    {   
        // health is a 0..1 fraction. With width 40 and health 0.5, the filled part is 20 pixels
        // and the grey remainder 20. The clamp limits any value outside 0..1 to the bar.
        int fullHealth = MathUtil.clamp(Math.round(width * health), 0, width);
        
        // The bar is centred on the current origin. The filled part uses whatever colour is
        // already set.
        int x = -width / 2;
        int y = -height / 2;
        
        // Draw the health progress.
        GlRenderer.fillRectExact(x, y, fullHealth, height);
        // Draw the rest of the health meter.
        GlRenderer.setColorRgb(0.25f, 0.25f, 0.25f);
        if(width - fullHealth > 0)
            GlRenderer.fillRectExact(x + fullHealth, y, width - fullHealth, height);
        // Draw the outline last so it goes on top.
        x = -width / 2 - 1;
        y = -height / 2 - 1;
        int ww = width + 2;
        int hh = height + 2;
        // Draw the outline.
        GlRenderer.setColorRgb(0.17f, 0.17f, 0.17f);
        GlRenderer.drawRectOutlineExact(x, y, ww, hh);
    }

    public MaxRateOption getViewport()
    {
        return new MaxRateOption(this, this);
    }

    public void attach(AltitudeGame game)
    {
        this.game = game;
        if(game.isHeadless())
        {
            damageTracker = new RecentTargets(game, 20);
        }

        setTransform(new Body(1f, 0.1f, 0.35f, 0f, 0.35f));
        setMass(1000000f);
        
        if(game.isLocalInstance())
            subsystem = new FloatValueListener(this);
    }

    public void exit(AltitudeGame game)
    {
    }

    public void enter(AltitudeGame game)
    {
        // Registers with the map world; exit has an empty body.
        game.getMapWorld().register(this);
    }

    public final void handleRawPacket(BitOutputStream writer)
    {
        throw sneakyThrow(new IOException());
    }

    public final void handleMessage(BitInputStream reader)
    {
        try
        {
            throw new IOException();
        }
        catch(Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
            throws T
    {
        throw (T)thrown;
    }

    /**
     * 0.3 seconds converted to frames and rounded.
     */
    private static final int DAMAGE_FLASH_TIME = Math.round(TimeUtil.secondsToFrames(0.3f).getValue());

    private static final int MAX_HEALTH = 4800;

}
