package unnamed;

/**
 * Save the state of the world for this instance.
 */
public class StateSaveAction extends AbstractScreen2 {

	private int slotIndex;
	private boolean requireSame;

	private String label;

	public StateSaveAction(AltitudeGame pGame) {
		super(pGame);
	}

	/**
	 * @param pIndex Index of the slot
	 * @param pRequireSame If true, only allowed when the session is on the slot's team
	 */
	public StateSaveAction(AltitudeGame pGame, int pIndex, boolean pRequireSame, String pLabel) {
		// After the one-argument constructor, the fields stay 0, false and null until
		// handleMessage fills them.
		this(pGame);
		slotIndex = pIndex;
		requireSame = pRequireSame;
		label = pLabel;
	}

	/**
	 * Ensure only allowed to save if both conditions met.
	 */
	@Override
	public boolean isNotCurrent(ClientSession pSession) {

		// The slot index must be valid. The slot and both teams are looked up again on every call.
		PlayerSlot slot = getWorld().getSlot(slotIndex);
		Team slotTeam = slot.getProfile().getTeam();
		Team sessionTeam = pSession.getPlayer().getProfile().getTeam();

		// The team check applies only when requireSame is set.
		boolean teamBad = requireSame && !slotTeam.equals(sessionTeam);
		// True only when the base check passes and the team rule holds.
		return (super.isNotCurrent(pSession) && !teamBad);
	}

	/**
	 * Save the slot state when running as the local instance.
	 */
	@Override
	public void execute() {
		// Only the local instance saves; elsewhere this does nothing.
		if (getGame2().isLocalInstance()) {
			PlayerSlot slot = getWorld().getSlot(slotIndex);
			getWorld().saveState(slot, requireSame, label);
		}
	}

	/**
	 * Handle message
	 */

	public void handleMessage(BitInputStream pIn) {
		// The read order must match handleRawPacket: slot count, then the flag, then the label.
		slotIndex = PositionCodec.readCount(pIn);
		requireSame = pIn.readBoolean();
		label = pIn.readLatin1String();
	}

	/**
	 * Build the message
	 */

	public void handleRawPacket(BitOutputStream pOut) {
		// The field order must match handleMessage; change both together.
		PositionCodec.writeCount(pOut, slotIndex);
		pOut.writeBoolean(requireSame);
		pOut.writeString(label);
	}

}
