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

	/**
	 * Moves the plane up to 90 units along its heading. A hit before 99% of the trace stops it at
	 * 90*fraction - 1.5*speed. Example: fraction 0.5 and speed 10 give 30 units. Fraction 0.1 and
	 * speed 10 give -6, placing the plane behind its start.
	 */
	public void start() {
		boostTimer.reset();
		float engineAngle = plane.getAngle();
		float safeSpeed = plane.getFlightModel().getSpeed();
		float boostDistancePre = safeSpeed + 10.0F;
		Vector22 testpos = new Vector22(plane.getPosition().x + MathUtil.cos(engineAngle) * 90.0F, plane.getPosition().y + MathUtil.sin(engineAngle) * 90.0F);
		float fraction = Collider.findHitFraction(plane.getPosition(), testpos, plane.getGame().getMapWorld(), MirandaPlane.BOOST_TRACE_FILTER, plane.getSkin());
		if (fraction < 0.99F) {
			float boostDistancePost = 90.0F * fraction - 1.5F * safeSpeed;
			testpos.x = plane.getPosition().x + MathUtil.cos(engineAngle) * boostDistancePost;
			testpos.y = plane.getPosition().y + MathUtil.sin(engineAngle) * boostDistancePost;
		}

		// Only in the tutorial, every entity whose shape crosses the boost path gets onSignal.
		if (plane.getGame().getCurrentScene() instanceof TutorialManager) {
			for (Entity2 target : (List<Entity2>) plane.getGame().getMapWorld().getEntities().getPairs()) {
				ScalarPoint intersect = target.getShape().intersects(plane.getPosition(), testpos, 1.0F);
				if (intersect != null) {
					target.onSignal(plane);
				}
			}
		}

		// Uses the position before setPosition below, so the pedestal sits speed+10 units behind
		// the starting point. Moving setPosition earlier would shift it.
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

		plane.snapZ(engineAngle);
		if (plane.isStalled()) {
			plane.getVelocity().add(MathUtil.cos(engineAngle) * plane.getMaxSpeed(), MathUtil.sin(engineAngle) * plane.getMaxSpeed());
			plane.speedSquared = plane.getMaxSpeed() * plane.getMaxSpeed();
			plane.setStalled(false);
		}

		// Adds 2 to the current speed, after a stall has already set it to max. Example: max speed
		// 10 while stalled gives speedSquared 144.
		boostDistancePre = MathUtil.sqrt(plane.speedSquared) + 2.0F;
		plane.speedSquared = boostDistancePre * boostDistancePre;
		plane.setRollTarget(plane.rollAmount - 630.0F);
		plane.rollAmount = 0.0F;
		plane.flameEffect.saveRollState();
		plane.inverted = false;
		plane.afterburnerEffect.setPosition(plane.getPosition());
		plane.afterburnerEffect.setVelocity(plane.getVelocity());
		plane.afterburnerEffect.update();
	}

	public void onLoad(BitOutputStream dos) {
	}

	public void onChange(BitInputStream in) {
	}
}
