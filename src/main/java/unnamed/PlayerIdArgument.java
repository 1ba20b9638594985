/*
 * Choice parameter whose options are the game's player slots, each labelled with the player's
 * nickname.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PlayerIdArgument extends ChoiceParameter {

	protected AltitudeGame game;
	
	public PlayerIdArgument(AltitudeGame game) {
		super("PlayerID","Enter the playerID from list players", null, null);
		this.game = game;
	}

	@Override
	protected LabeledValue[] getOptions() {
		List items = collectPlayerItems();
		// Options keep the order of the state manager's slot list.
		return (LabeledValue[])items.toArray(new LabeledValue[items.size()]);
	}
	
	protected List collectPlayerItems() {
		List result = new ArrayList();
		List players = game.getGameState().getStateManager().getPlayerSlots();
		for (int i = 0; i < players.size(); ++i) {
			PlayerSlot slot = (PlayerSlot)players.get(i);
			// Slots whose VaporId equals NIL_UUID are left out and cannot be picked.
			if (!slot.getProfile().getDetails().getVaporId().equals(PlayerSlot.NIL_UUID)) {
				result.add(new LabeledValue(slot, slot.getProfile().getDetails().getNickName())); 
			}
		}
		return result;
	}
}
