/*
 * Bot control that each frame sets turn and fire flags toward a stored target plane, and tints
 * that target while rendering. findTarget keeps the nearest plane within range that the current
 * scene's filter accepts. compute then steers toward the lead angle, or the direct bearing if
 * there is none, and fires when the target is nearly ahead and close.
 */
package unnamed;

import java.util.List;

/*
 * Turns toward the nearest targetable plane and fires when it is close.
 */
public class IdleBehavior extends AbstractTeamSelector {
	/**
	 * Delay of one second plus MathUtil.random(1.0f) seconds, converted to frames.
	 */
	private CountdownTimer timer = new WgTimer(this, 
	        TimeUtil.secondsToFrames(1.0f+MathUtil.random(1.0f)));
	private Plane target;
	
	public IdleBehavior(AltitudeGame plane) {
		super(plane);
	}

	@Override
	public Loadout getDefaultConfig()
	{
		return new Loadout(PlaneType2.BIPLANE, 0 ,0, 0);
	}
	
	final void findTarget() {
	    Plane me = getWorldState().getRound();
		target = null;
		// The starting bound 360000 is 600 squared, so planes 600 or more units away are never
		// chosen and target stays null.
		float bestDist = 360000.0f;
		TargetFilter filter = getGame().getCurrentScene();
		for (Plane plane: (List<Plane>) getWorldState().getPlanes()) {
			if (filter.isOtherTarget(me, plane)) {
				float dist = plane.getPosition().distanceSquared(me.getPosition());
				if (dist < bestDist) {
					target = plane;
					bestDist = dist;
				}
			}
		}
	}
	
	@Override
	public void compute()
	{
		// Flags are cleared first, so only the keys set below stay pressed this frame.
		clearFlags();
		timer.tick();
		if (target!=null) {
			if (!target.isAlive())
				target = null;
			else {
				Plane me = getWorldState().getRound();
				float vel = ((MovingTarget)me.getWeapon0()).getTargetPosition().length();
				float angle = GeometryUtil.computeAngleTo(target.getPosition(), 
				        target.getVelocity(), 
						me.getPosition(), 
						vel);
				// A NaN lead angle falls back to aiming straight at the target's current position.
				if (Float.isNaN(angle)) {
					Vector22 delta = target.getPosition().minus(me.getPosition());
					angle = MathUtil.atan2(delta.y, delta.x);
				}
				float theta = MathUtil.wrapAngle(angle - me.getHeading(), -180, 180);
				// Inside ±2 no turn key is set; e.g. theta 5 sets LEFT and theta -5 sets RIGHT.
				final float MAX = 2.0f;
				if (theta > MAX)
					setFlag(ControlKey.LEFT, true);
				else if (theta < -MAX)
					setFlag(ControlKey.RIGHT, true);
				if (Math.abs(theta) < 10) {
					// Fires only when theta is within ±10 and the squared distance is under 62500
					// (250 squared).
					final float MAXDIST = 250;
					if (target.getPosition().distanceSquared(me.getPosition()) < 
							MAXDIST * MAXDIST) {
						setFlag(ControlKey.FIRE_PRIMARY, true);
					}
				}
			}
		} else
			setFlag(ControlKey.LEFT, true);
	}
	@Override
	public void onTime(float dt)
	{
		if (target != null) {
			GlRenderer.setColorOverride(new Color2(0,1,0,0.5f));
			target.render(dt);
			// Resetting to null keeps the green, half-transparent tint from carrying into later
			// renders.
			GlRenderer.setColorOverride((Color2) null);
		}
	}
}
