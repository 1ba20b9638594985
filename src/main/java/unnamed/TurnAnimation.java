/*
 * Network sync stage for a bullet's position and angle, with smoothing on the receiving side.
 * renderBack writes the location, clamped, and the rounded angle. stroke reads them back, records
 * how far they differ from the current values, restores the old values, and lets step apply the
 * change over several calls. tryEnter returns true only after an update was received, for a player
 * whose id differs from the owner's plane id and who handles the bullet's space.
 */
package unnamed;

public class TurnAnimation extends RenderStage {
	/**
	 * Set by stroke and cleared by reset, this flag gates tryEnter.
	 */
	private boolean active;
	private Bullet owner;
	private float stepsRemaining;
	private float deltaX;
	private float deltaY;
	private float deltaRotation;

	public TurnAnimation(Bullet owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public void reset() {
		active = false;
	}

	@Override
	public boolean tryEnter(ClientSession serverPlayer, int stage) {
		boolean isEnemy = serverPlayer.getPlayerId() != owner.getOwner().getPlaneId();
		boolean isVisible = serverPlayer.tryHandle(owner.getSpace());
		return this.active && isEnemy && isVisible;
	}

	@Override
	public boolean canHandle(int stage) {
		return owner.getGame().isLocalPlayer(owner.getOwner().getPlaneId());
	}

	@Override
	public void renderFront(BitOutputStream writer) {
	}

	@Override
	public void fill(BitInputStream writer) {
	}

	@Override
	public void renderBack(BitOutputStream out) {
		Vector22 location = owner.getLocation();
		// Position is clamped to the clamp bounds and rotation is rounded to whole degrees in
		// -180..180. stroke reads them in this same order.
		PositionCodec.writeClampedPoint(out, location, owner.getClampBounds(), 50);
		int rotation = Math.round(owner.getAngle());
		out.writeBoundedInt(-180, 180, rotation);
	}

	@Override
	public void stroke(BitInputStream reader) {
		active = true;
		Vector22 location = owner.getLocation();
		float prevLocationX = location.x;
		float prevLocationY = location.y;
		float prevRotation = owner.getAngle();
		PositionCodec.readClampedPoint(reader, location, owner.getClampBounds(), 50);
		owner.setAngle2(reader.readRange(-180, 180));
		deltaX = location.x - prevLocationX;
		deltaY = location.y - prevLocationY;
		// The rotation delta is wrapped into -180..180, so a turn from 170 to -170 counts as +20,
		// not -340.
		deltaRotation = MathUtil.wrap(owner.getAngle() - prevRotation, -180.0F, 180.0F);
		// restore the old state; the change is applied gradually by step()
		location.set(prevLocationX, prevLocationY);
		owner.setAngle2(prevRotation);
		this.computeSteps();
	}

	public void step() {
		// Each call adds one share of the delta; after the last step the deltas are zeroed, and
		// later calls do nothing until the next stroke.
		if(stepsRemaining > 0.0F) {
			--stepsRemaining;
			owner.setAngle2(owner.getAngle() + deltaRotation);
			Vector22 location = owner.getLocation();
			location.x += deltaX;
			location.y += deltaY;
			if(stepsRemaining <= 0.0F) {
				deltaRotation = 0.0F;
				deltaX = 0.0F;
				deltaY = 0.0F;
			}
		}

	}

	/**
	 * If any of the x, y or degree changes exceeds 90, the whole change is applied at once through
	 * one step. Otherwise it is spread over 15 steps, so a deltaX of 30 moves 2 per step.
	 */
	private void computeSteps() {
		float xDelta = Math.abs(deltaX);
		float yDelta = Math.abs(deltaY);
		float rotDelta = Math.abs(deltaRotation);
		float largestDelta = Math.max(Math.max(xDelta, yDelta), rotDelta);
		if(largestDelta > 90.0F) {
			stepsRemaining = 1.0F;
			this.step();
		} else {
			stepsRemaining = 15.0F;
			deltaX /= stepsRemaining;
			deltaY /= stepsRemaining;
			deltaRotation /= stepsRemaining;
		}

	}
}
