/*
 * Network stage that syncs one plane. tryEnter decides whether a session receives it, canHandle
 * whether it is sent now, and the render and read methods move its frame and state through bit
 * streams. renderBack writes a dirty flag before the state, and stroke reads that flag first, so
 * both sides stay in step.
 */
package unnamed;

class ShipInputHandler extends RenderStage {
	final Plane game;

	@Override
	public void reset() {
		// Clears the network-update flag that both tryEnter and headless renderBack depend on.
		game.networkUpdated = false;
	}

	public ShipInputHandler(Plane game) {
		super(game);
		this.game = game;
	}

	@Override
	public float getSpacing() {
		return Plane.SPACING;
	}

	@Override
	public boolean tryEnter(ClientSession session, int msSinceLastFrame) {
		boolean remotePlayer = session.getPlayerId() != game.getPlaneId();
		boolean teammate = session.isTeamMember(game.getOwnerTeam());
		// Inputs are only pushed when the plane has a network update and more than 15 ms have
		// passed since the last frame.
		boolean receiveInputs = game.networkUpdated && msSinceLastFrame > 15;
		// Never sent to the session owning this plane or for a removed plane; otherwise a
		// teammate, a pending update or an afterburner is enough.
		if (!game.removed && remotePlayer
				&& (teammate || receiveInputs || game.hasAfterburner())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canHandle(int msSinceLastFrame) {
		if (game.isPlayerControlled()) {
			// A player-controlled plane is held back only while it is not dirty and invulnTicks is
			// still positive.
			if (!game.dirtyFlag && game.invulnTicks > 0) {
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public void renderFront(BitOutputStream o) {
		game.writeFrame(o);
	}

	@Override
	public void fill(BitInputStream wr) {
		game.readFrame(wr);
	}

	@Override
	public void renderBack(BitOutputStream o) {
		boolean dirty = false;
		// On a headless game, the dirty flag mirrors networkUpdated.
		if (game.game.isHeadless()) {
			dirty = game.networkUpdated;
		} else {
			game.dirtyFlag = false;

			// Otherwise it clears dirtyFlag, and once invulnTicks is at or below zero it resets
			// the counter to 6 and marks the full state as dirty.
			if (game.invulnTicks <= 0) {
				game.invulnTicks = 6;
				dirty = true;
			}
		}
		// The flag goes first because stroke reads it before calling readState.
		o.writeBoolean(dirty);
		game.writeState(o, dirty);
	}

	@Override
	public void stroke(BitInputStream wr) {
		boolean dirty = wr.readBoolean();
		game.readState(wr, dirty);
	}

}
