/*
 * Missile power-up. Its animation path comes from the local player's team colour code, its drawing
 * is turned 90 degrees, and applying it to a plane yields a MissileEffect.
 */
package unnamed;

public class MissileAbility extends PowerUp {

	public MissileAbility(AltitudeGame game) {
		super(game, getAnimationPath(game), TWO_PI);
	}

	@Override
	public void snapZ(float scalar) {
		// Pushing and popping the matrix keeps the rotation from affecting later drawing.
		GlRenderer.pushMatrix();
		GlRenderer.rotate(90.0F);
		super.snapZ(scalar);
		GlRenderer.popMatrix();
	}

	public static final String getAnimationPath(AltitudeGame game) {
		PlayerSlot player = game.getGameState().getStateManager().getLocalSlot();
		Team team;
		// No local slot, or a spectator, falls back to the team at index 0.
		if(player == null || player.getProfile().getTeam() == Team.SPECTATOR) {
			team = Team.fromIndex(0);
		} else {
			team = player.getProfile().getTeam();
		}
		return new StringBuilder("render/powerups/missile/").append(team.getColorCode()).append(".animatedpoly").toString();
	}

	@Override
	public StateHandler applyEffect(Plane plane) {
		return new MissileEffect(this, getGame(), plane);
	}

}
