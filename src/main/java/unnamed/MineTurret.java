package unnamed;

/**
 * Launcher that fires mines. With the mine perk, mines are launched from
 * behind the player.
 */
class MineTurret extends MovingTarget {
    final Rocket owner;

    /**
     * Default constructor.
     * @param z owner
     * @param v game
     */
    public MineTurret(Rocket z, AltitudeGame v) {
        // movement is relative to the plane
        super(v, z, z.velCenter, Rocket.TEMPLATE, 550.0f, VelocityMode.RELATIVE, 0.0f);
        this.owner = z;
        setName("Mine");
    }

    /** {@inheritDoc} */
    @Override
    protected Vector22 getPlayerPosition() {
        // With the mine perk the launch point is 20 units along the heading turned by 180 degrees,
        // i.e. behind the player.
        if (getPlayer().isOwnedBy(PerkRegistry.mineEjector)) {
            return new Vector22(getPlayer().getPosition()).add(
                    new Vector22(getPlayer().getHeading() + 180.0f).scale(20.0f));
        }

        return super.getPlayerPosition();
    }

    /** {@inheritDoc} */
    @Override
    public float getMinOffset() {
        // Launch offsets span −45 to 45.
        return -45.0f;
    }

    /** {@inheritDoc} */
    @Override
    public float getMaxOffset() {
        return 45.0f;
    }

    /** {@inheritDoc} */
    @Override
    public Bullet createTarget() {
        // Each launch creates a fresh ExplodingMine in the current world.
        return new ExplodingMine(getWorld());
    }
}
