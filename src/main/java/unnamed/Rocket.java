/*
 * A plane type armed with a rocket weapon and a mine turret; its constructor fixes handling,
 * health and fuel. After each update it rescales two offset vectors by the animation key and the
 * sine of the heading. It loads an extra open-rocket animation chosen by the skin's color code.
 * Collision queries also report a matrix renderer, on a layer taken from that animation, while no
 * launch is set or the launch is not done.
 */
package unnamed;

public class Rocket extends Plane
{
    private static final Vector22 posOffset = new Vector22(4, -21);

    private static final Vector22 velOffsetA = new Vector22(13, -12);

    private static final Vector22 velOffsetB = new Vector22(-40, 4);

    Vector22 posCenter;

    Vector22 velCenter;

    DrawableTransform animation;

    private TimeListener matrixRenderer;

    static final Scalar SCALE_LARGE = TimeUtil.secondsToFrames(0.33f);

    static final Scalar SCALE_SMALL = TimeUtil.secondsToFrames(0.25f);

    static final Scalar SCALE_MEDIUM = TimeUtil.secondsToFrames(0.46f);

    /**
     * Reload time of the mine launcher.
     */
    static final Scalar TEMPLATE = SCALE_MEDIUM;

    {
        // Starting values only; the first update overwrites them.
        posCenter = new Vector22(velOffsetA);
        velCenter = new Vector22(velOffsetB);
        matrixRenderer = new MatrixRenderer(this);
    }

    RocketLaunch launch;

    public Rocket(AltitudeGame game)
    {
        super(game);
        setDisplayName(PlaneType2.EXPLODET.displayName);
        setTypeName(PlaneType2.EXPLODET.description);

        setTurnLimit(18f);
        setAlignment(posOffset);
        setRollAccel(0.56f);
        setRollMax(5.6f);
        setMaxSpeed(8.916f);
        setGravityFactor(0.48f);
        setMaxHealth(295);
        setTurnSpeed(1.25f);
        setLabelOffset(13);
        setFuel(50.0f + getLabelOffsetValue() * 2, 0.26f);
        setWeapon0(new RocketWeapon(this, game));
        setWeapon1(new MineTurret(this, game));
    }

    @Override
    public void update()
    {
        super.update();
        clampPendingMotion();
    }

    /**
     * The x components scale only by the animation key, and the y components also by the sine of
     * the heading. For example, key 1 and a heading sine of 0.5 give posCenter (13, -6) and
     * velCenter (-40, 2).
     */
    private void clampPendingMotion()
    {
        float launch = getAnimationKey();
        float heading = MathUtil.sinOf(getHeadingValue());
        posCenter.y = heading * velOffsetA.y * launch;
        velCenter.y = heading * velOffsetB.y * launch;
        posCenter.x = velOffsetA.x * launch;
        velCenter.x = velOffsetB.x * launch;
    }

    @Override
    protected void loadAnimation(String path)
    {
        super.loadAnimation(path);
        // The open-rocket animation is loaded only when the superclass produced an animation path.
        // Its path is built from the skin's color code, and the settings of its first item are
        // kept.
        if (getAnimationPath() != null)
        {
            path = "render/planes/explodet/rocket_open/" + getSkin().getColorCode() + ".animatedpoly";

            animation = getGame().getHost().getPolygonStage().loadScaledAnimatedPolygon(getAnimationKey(), path).getFirst().getState().getSettings();
        }
    }

    @Override
    public void collide(Rect aabb, IndexedCallback callback)
    {
        super.collide(aabb, callback);

        // This branch reads animation's frame to pick the layer, so loadAnimation must have set
        // animation first.
        if (getShape().overlapsBounds(aabb) && (launch == null || !launch.isDone()))
        {
            int layerIndex = LayerIds.layer(9, animation.getFrame());
            callback.invoke(matrixRenderer, layerIndex);
        }
    }

    public RocketLaunch getTarget()
    {
        return launch;
    }
}
