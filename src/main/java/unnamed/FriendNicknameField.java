/*
 * Choice parameter whose options are the signed-in user's friends, sorted with
 * FriendsPanel.nameOrder. Each friend is paired with a status text and labelled by nickname.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendNicknameField extends ChoiceParameter {

	private AltitudeGame session;

	public FriendNicknameField(AltitudeGame session) {
		super("Friend Nickname", "The nickname of your friend.", null, null);
		this.session = session;
	}

	@Override
	protected LabeledValue[] getOptions() {

		// A missing link anywhere in the session chain, or a session that is not eligible, yields
		// an empty option array instead.
		if (session.getSession() != null && session.getSession().getSession() != null && session.getSession().getSession().isEligible()) {
			List options = new ArrayList();
			// Sorting works on a local copy of the friend list.
			List<RelayMessage> friends = new ArrayList<RelayMessage>(session.getSession().getFriendService().getFriendList());
			Collections.sort(friends, FriendsPanel.nameOrder);

			for (RelayMessage friend : friends) {
				String onlineStatus;
				// A current game wins over plain online status: a friend in game "Arena" reads "in
				// game Arena" even while online.
				if (friend.getCurrentGame() != null) {
					onlineStatus = "in game " + friend.getCurrentGame();
				} else if (friend.isOnline()) {
					onlineStatus = "online";
				} else {
					onlineStatus = "offline";
				}
				options.add(new LabeledValue(friend, onlineStatus));
			}

			return (LabeledValue[]) options.toArray(new LabeledValue[options.size()]);
		}
		return new LabeledValue[0];
	}

	/** extract the friend's nickname */
	protected String nicknameOf(RelayMessage option) {
		return option.getNickname();
	}

	@Override
	protected String toLabel(Object option) {
		return nicknameOf((RelayMessage) option);
	}

}
