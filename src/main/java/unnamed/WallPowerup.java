package unnamed;

/**
 * Wall powerup.
 * @see WallFireEffect2 behavior description
 */
public class WallPowerup extends PowerUp {

    /**
     * Default constructor.
     * @param game host instance
     */
    public WallPowerup(AltitudeGame game) {
        // Shape comes from the wall polygon file; the third argument is TWO_PI.
        super(game, "planes/powerup/wall.poly", TWO_PI);
    }

    /** {@inheritDoc} */
    @Override
    public StateHandler applyEffect(Plane p) {
        // Each application creates a new effect tied to this powerup and the given plane.
        return new WallFireEffect2(this, p);
    }
}
