/*
 * Chat command "addFriend" that takes one player argument and sends a friend request to the chosen
 * player through the session chat.
 */
package unnamed;

public class AddFriendCommand extends Command3 {

	private PlayerIdArgument friendArgument;
	private AltitudeGame game;

	public AddFriendCommand(AltitudeGame game) {
		super("addFriend");
		this.game = game;
		
		friendArgument = new AvailableTargetList(this, game);
		setParameters(new ChatCommand[] { friendArgument });
	}

	@Override
	protected void run(ColorLabel sender, String... args) {
		Profile friend = new Profile();
		// The argument's value is cast to PlayerSlot, and the request carries a new Profile with
		// only that player's VaporId set.
		friend.setVaporId(((PlayerSlot)friendArgument.getValue()).getProfile().getDetails().getVaporId());	
		game.getGameState().getSession().getChat().sendFriendRequest(friend);
	}

	@Override
	public String getState() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
