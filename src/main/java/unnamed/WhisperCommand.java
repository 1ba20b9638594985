/*
 * Chat command that sends a private message to a friend chosen by nickname. run reads the nickname
 * and message from its two parameters, looks the friend up with findByNickname, and writes the
 * outcome to the sender's label: an ambiguity error listing the matches, a no-friend error, a
 * not-online note, or the echoed whisper after sending it through the session chat. findByNickname
 * prefers exact case-insensitive matches over prefix matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WhisperCommand extends Command3
{
	private AltitudeGame client;
	private FriendNicknameField friendsProvider;
	private MessageArgument nicknameFinder;

	public WhisperCommand(AltitudeGame client, String name)
	{
		super(name);
		this.client = client;

		friendsProvider = new FriendNicknameField(client);
		nicknameFinder = new MessageArgument();

		setParameters(friendsProvider, nicknameFinder);
		setChildrenAllowed(true);
	}

	@Override
	public String getUsage()
	{
		return null;
	}

	@Override
	public String getDescription()
	{
		return null;
	}

	@Override
	protected void run(ColorLabel sender, String... args)
	{
		String nickname = ((RelayMessage) friendsProvider.getValue()).getNickname();
		String formattedNickname = Layout.getFormatter().format(nickname);
		String formattedMessage = Layout.getFormatter().format(nicknameFinder.getMessage());

		List nicknameMatches = findByNickname(nickname);
		// Two or more matches stop here with a red error naming each friend, and no message is
		// sent.
		if(nicknameMatches.size() >= 2){
			StringBuilder err = new StringBuilder(100);
			err.append(MarkupParser.colorCode(Color2.RED) + "Nickname `");
			err.append(formattedNickname).append("' is ambiguous. ");
			err.append(nicknameMatches.size()).append(" of your friends are using the same nickname.\n");

			for(RelayMessage friend : (List<RelayMessage>) nicknameMatches){
				err.append(Layout.getFormatter().format(friend.getNickname())).append("\n");
			}

			sender.setLabel(err.toString());
			return;
		}

		if(nicknameMatches.size() == 0){
			sender.setLabel((MarkupParser.colorCode(Color2.RED) + "You don't have any friends with the nickname `" +
				formattedNickname + "'.").toString());
		}else{
			RelayMessage friend = (RelayMessage) nicknameMatches.get(0);
			String formattedName = Layout.getFormatter().format(friend.getNickname());

			if(!friend.isOnline()){
				sender.setLabel((ChatPanel2.PREFIX + formattedName + " is not online"));
			}else{
				// With no game session the message is not sent, yet the whisper is still echoed to
				// the sender.
				if(client.getGameState().getSession() != null){
					client.getGameState().getSession().getChat().sendPrivateMessage(friend, formattedMessage);
				}

				String formattedHeader = ChatPanel2.PREFIX + "You whisper to " + formattedName + ": ";
				String outputMessage = formattedHeader + MarkupParser.colorCode(Color2.GREEN) + formattedMessage;
				sender.setLabel(outputMessage);
			}
		}
	}

	private List findByNickname(String nickname)
	{
		String lowerNickname = nickname.toLowerCase();
		List matches = new ArrayList();
		List closeMatches = new ArrayList();

        // Without an eligible session, returns an empty list, which run reports as having no
        // friend of that nickname.
        if(client.getSession() == null || client.getSession().getSession() == null || !client.getSession().getSession().isEligible()){
			// Not connected to vapor
			return matches;
		}

		for(RelayMessage friend : (Collection<RelayMessage>) client.getSession().getFriendService().getFriends()){
			if(friend.getNickname().toLowerCase().startsWith(lowerNickname)){
				closeMatches.add(friend);
			}

			// Comparing ignoring case against the lowercased input matches nicknames in any case;
			// e.g. "ace" matches "Ace" exactly and "Acer" only as a prefix.
			if(friend.getNickname().equalsIgnoreCase(lowerNickname)){
				matches.add(friend);
			}
		}

		// Exact matches win, so "ace" with friends "Ace" and "Acer" resolves to "Ace" alone
		// instead of being ambiguous.
		if(matches.size() > 0){
			return matches;
		}

		return closeMatches;
	}
}
