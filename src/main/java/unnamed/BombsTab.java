/*
 * Moving target named "Bombs" that spawns a new bomb entity in its world each time a target is
 * created.
 */
package unnamed;

public class BombsTab extends MovingTarget {
    public BombsTab(AltitudeGame altitudeGame, Plane plane, Vector22 vector22, Scalar scalar) {
        // 385 and relative velocity mode are passed unchanged to MovingTarget.
        super(altitudeGame, plane, vector22, scalar, 385.0f, VelocityMode.RELATIVE, 0.0f);
        setName("Bombs");
    }

    @Override
    public Bullet createTarget() {
        return new BombEntity(getWorld());
    }
}
