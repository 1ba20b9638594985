/*
 * Holds a handle to one plane, given at construction or read from a packet, and can write it back
 * to one; execute, while the plane is alive, calls moved with its health and MathUtil.toDegrees of
 * its angle plus 180.
 */
package unnamed;

public class RotatingEntityBehavior extends AbstractScreen2 {
	private FactionRef entityHandle;

	public RotatingEntityBehavior(AltitudeGame gameContext) {
		super(gameContext);
	}

	@Override
	public boolean canClose() {
		return false;
	}

	public RotatingEntityBehavior(AltitudeGame gameContext, Plane plane) {
		this(gameContext);
		entityHandle = gameContext.createRef(plane);
	}

	@Override
	public void execute() {
		// Needs entityHandle from the plane constructor or handleMessage; the one-argument
		// constructor leaves it null.
		Plane plane = (Plane) entityHandle.resolveIcon(getGame2());
		if (plane.isAlive()) {
			plane.moved(plane, plane.getCurrentHealth(), MathUtil.toDegrees(plane.getAngle()) + 180.0F);
		}

	}

	public void handleMessage(BitInputStream packet) {
		entityHandle = getGame2().createComponentOfType(packet, Plane.class);
	}

	public void handleRawPacket(BitOutputStream packet) {
		getGame2().attachComponent(packet, entityHandle);
	}
}
