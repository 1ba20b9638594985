/*
 * Builds the player choices for adding a friend. It takes the player slots gathered by the parent
 * class and drops every player who is already in the friend map or is the local user.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.UUID;

class AvailableTargetList extends PlayerIdArgument {
	final AddFriendCommand owner;
	AvailableTargetList(AddFriendCommand owner, AltitudeGame game) {
		super(game);
		
		this.owner = owner;
	}

	@Override
	protected LabeledValue[] getOptions() {
		// With no state manager there is nothing to list, so an empty array is returned.
		if(game.getGameState().getStateManager() == null) {
			return new LabeledValue[0];
		}
		
		List slots = collectPlayerItems();
		Map currentFriends = game.getSession().getFriendService().getFriendsById();
		
		UUID selectedId;
		boolean alreadyFriend, isMyself;
		
		for(int i = 0; i < slots.size(); i++) {
			selectedId = ((PlayerSlot)((LabeledValue)slots.get(i)).getValue()).getProfile().getVaporProfile().getVaporId();
			alreadyFriend = currentFriends.get(selectedId) != null;
			isMyself = selectedId.equals(game.getSession().getSession().getUserInfo().getVaporId());
			
			if(alreadyFriend || isMyself) {
				slots.remove(i);
				// Stepping back after a removal makes the next pass check the element that shifted
				// into index i, so adjacent matches are not skipped.
				i--;
			}
		}
		
		return (LabeledValue[]) slots.toArray(new LabeledValue[slots.size()]);
	}
}
