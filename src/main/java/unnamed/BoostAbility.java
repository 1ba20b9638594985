/*
 * Moves the plane at once along its facing when start runs, up to 90 units and cut short before
 * map obstacles. It then adds boost visuals, clears a stall, adds 2 to speed and turns the heading
 * round. All state lives on the plane except the timer that isActive reports, and onLoad and
 * onChange write and read nothing.
 */
package unnamed;

import java.util.List;

class BoostAbility implements StateHandler {
	private CountdownTimer boostTimer;
	final MirandaPlane plane;

	public BoostAbility(MirandaPlane MirandaPlane) {
		plane = MirandaPlane;
		boostTimer = new CountdownTimer(MirandaPlane.ZERO_SCALE, true);
	}

	public String getName() {
		return "Boost";
	}

	public void stop() {
		boostTimer.tick();
	}

	public boolean isActive() {
		return boostTimer.isRunning();
	}

	public void start() {
		boostTimer.reset();
		float engineAngle = plane.getAngle();
		float safeSpeed = MathUtil.sqrt(plane.speedSquared);
		float boostDistancePre = safeSpeed + 10.0F;
		Vector22 testpos = new Vector22(plane.getPosition().x + MathUtil.cos(engineAngle) * 90.0F, plane.getPosition().y + MathUtil.sin(engineAngle) * 90.0F);
		float fraction = Collider.findHitFraction(plane.getPosition(), testpos, plane.getGame().getMapWorld(), MirandaPlane.BOOST_TRACE_FILTER, plane.getSkin());
		// A fraction under 0.99 means the trace hit something, so the jump ends 1.5 speed units
		// short of the hit. Fraction 0.5 at speed 4 gives 45 - 6 = 39, while fraction 0.05 at
		// speed 10 gives -10.5, which lands behind the start.
		if (fraction < 0.99F) {
			float boostDistancePost = 90.0F * fraction - 1.5F * safeSpeed;
			testpos.x = plane.getPosition().x + MathUtil.cos(engineAngle) * boostDistancePost;
			testpos.y = plane.getPosition().y + MathUtil.sin(engineAngle) * boostDistancePost;
		}

		if (plane.getGame().getCurrentScene() instanceof TutorialManager) {
			for (Object item : (List) plane.getGame().getMapWorld().getItems()) {
				Contact intersect = item instanceof Entity2 ? ((Entity2) item).getShape().sweepCollide(plane.getPosition(), testpos, 1.0F) : null;
				if (intersect != null) {
					((Entity2) item).onSignal(plane);
				}
			}
		}

		// This is computed before setPosition moves the plane, so it sits boostDistancePre behind
		// the start point, not the landing point.
		Vector22 boostPedestal = new Vector22(plane.getPosition().x - MathUtil.cos(engineAngle) * boostDistancePre, plane.getPosition().y - MathUtil.sin(engineAngle) * boostDistancePre);
		float boostFireDistance = boostDistancePre + 7.0F;
		Vector22 boostFireEnd = new Vector22(testpos.x + MathUtil.cos(engineAngle) * boostFireDistance, testpos.y + MathUtil.sin(engineAngle) * boostFireDistance);
		plane.setPosition(testpos.x, testpos.y);
		if (plane.isRemote()) {
			plane.addEffect(boostPedestal, boostFireEnd, safeSpeed + 4.0F, false);
		}

		if (plane.getGame().isSessionActive()) {
			plane.getGame().getMapWorld().add(new TargetLineRenderer(boostPedestal, plane));
		}

		plane.setAngle2(engineAngle);
		// A stalled plane gets a full max-speed push along the jump angle and leaves the stall.
		if (plane.isStalled()) {
			plane.getVelocity().add(MathUtil.cos(engineAngle) * plane.getMaxSpeed(), MathUtil.sin(engineAngle) * plane.getMaxSpeed());
			plane.speedSquared = plane.getMaxSpeed() * plane.getMaxSpeed();
			plane.setStalled(false);
		}

		// Adds 2 to the speed: a speed of 5 becomes 7 and is stored squared as 49.
		boostDistancePre = MathUtil.sqrt(plane.speedSquared) + 2.0F;
		plane.speedSquared = boostDistancePre * boostDistancePre;
		// The plane comes out of the jump rolled over, with a burst of its afterburner.
		plane.setHeading(plane.getHeading() + 180.0F);
		plane.clearVelocities();
		plane.afterburnerEffect.fill();
		plane.dirtyFlag = true;
	}

	public void onLoad(BitOutputStream dos) {
	}

	public void onChange(BitInputStream in) {
	}
}
