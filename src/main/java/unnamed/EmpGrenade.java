/*
 * A grenade projectile that draws a spinning, pulsing plasma sprite. On firing it spawns an
 * explosion locally and, on the owner's client, applies EMP and damage actions to enemy planes and
 * turrets within 100 units. The plane and turret cases differ in the EmpAction value and in how
 * enemies are filtered.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class EmpGrenade extends Bullet {
	private static final Scalar blastRadius = TimeUtil.secondsToFrames(0.75F);
	private static final Scalar wobbleAmplitude = new Scalar(blastRadius.getValue() / 5);
	/**
	 * Frame counts converted from seconds and rounded: planes receive nearDamage (2.0 s) and
	 * turrets receive farDamage (3.5 s).
	 */
	private static final int nearDamage = Math.round(TimeUtil.secondsToFrames(2.0F).getValue());
	private static final int farDamage = Math.round(TimeUtil.secondsToFrames(3.5F).getValue());

	public EmpGrenade(AltitudeGame game) {
		super(game, "planes/loopy/emp_grenade.poly", 20, blastRadius);
		setSounds("planes/loopy/emp_fire.wav", null, null);
	}

	private float spinAngle = 0f;

	@Override
	public void update() {
		super.update();
		wobble.stop();
		// Advances by 15 per tick; renderSprite adds 15 * partialTick, so the spin keeps moving
		// smoothly between ticks.
		spinAngle += 15f;
	}

	private Tween wobble = new Oscillator(-90, -0.2f, 0.2f, wobbleAmplitude);

	@Override
	public void renderSprite(float partialTick) {
		super.renderSprite(partialTick);
		GlRenderer.enableAdditiveBlend();
		SpriteImage plasma = getGame().getHost().getDescriptor("planes/loopy/plasma.png");
		GlRenderer.pushMatrix();
		GlRenderer.rotate(spinAngle + 15f * partialTick);
		// The scale grows from 0.2 with the timer's progress, plus the wobble offset.
		GlRenderer.scaleUniform(0.2f + wobble.ease(partialTick) + 1.0f * getTimer().getProgress(partialTick));
		// Centres the sprite on the rotation origin.
		GlRenderer.translate(-plasma.getWidth() / 2, -plasma.getHeight() / 2);
		plasma.drawAll();
		GlRenderer.popMatrix();
		GlRenderer.enableAlphaBlend();
	}

	@Override
	public void onFire() {
		// Only the local instance adds the explosion entity to the map world.
		if (getGame().isLocalInstance()) {
			getGame().getMapWorld().add(
					new EmpExplosion(getGame(), getGame().getMapWorld(), getPosition(), getAngle(), 100.0f));
		}
		// Only the owning player's client queries targets and sends the actions, so other clients
		// don't send them again.
		if (getGame().isLocalPlayer(getOwner().getPlayerId())) {
			WorldEntityLoader world = getGame().getMapWorld();
			Vector22 projectilePosition = getPosition();
			List actors = world.getEntitiesInRange((int) projectilePosition.x, (int) projectilePosition.y, 100,
					RenderLayers.PLANE | RenderLayers.TURRET);
			for (Iterator iter = actors.iterator(); iter.hasNext();) {
				Actor other = (Actor) iter.next();
				applyEmpTo(projectilePosition, other);
			}
		}
	}

	private void applyEmpTo(Vector22 projectilePosition, Actor other) {
		if ((other.getPriority() & RenderLayers.PLANE) != 0 && other instanceof Plane) {
			Plane plane = (Plane) other;
			float empRange = 100;
			// Requires the scene to count the plane as another target of the owner, and
			// rangeToTarget to be under 100; the DamageAction carries the distance to the centre.
			if (getGame().getCurrentScene().isOtherTarget(getOwner(), plane)
					&& AreaAttack.rangeToTarget(plane, projectilePosition, empRange,
							8) < empRange) {
				EmpAction empEffect = new EmpAction(getGame(), getOwner().getPlayerId(),
						plane, nearDamage, 30);
				getGame().getWorldState().send(empEffect);
				float distanceToProjectile = MathUtil.distance(projectilePosition, plane.getPosition());
				DamageAction destroyProjectile = new DamageAction(getGame(),
						getOwner(), plane, 1.0f, distanceToProjectile);
				getGame().getWorldState().send(destroyProjectile);
			}
		} else if ((other.getPriority() & RenderLayers.TURRET) != 0 && other instanceof Turret) {
			Turret turret = (Turret) other;
			// Turrets are filtered by team instead, so those on the owner's team are skipped.
			if (!getOwner().getTeam().equals(turret.getTeam())) {
				float empRange = 100;
				if (AreaAttack.rangeToTarget(turret, projectilePosition, empRange,
						8) < empRange) {
					EmpAction empEffect = new EmpAction(getGame(), getOwner().getPlayerId(),
							turret, farDamage, 30);
					getGame().getWorldState().send(empEffect);
					float distanceToProjectile = MathUtil.distance(projectilePosition, turret.getPosition());
					DamageAction destroyProjectile = new DamageAction(getGame(),
							getOwner(), turret, 1.0f, distanceToProjectile);
					getGame().getWorldState().send(destroyProjectile);
				}
			}
		}
	}
}
