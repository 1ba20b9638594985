/*
 * The "vote" chat command: the first token names a vote option from the registry, and the
 * remaining tokens are that option's arguments. runCommand checks the option's own permission,
 * whether a vote is already running and whether the sender may call one. If all checks pass, it
 * stores the sender, invoker, target state and arguments. performAction then starts the vote from
 * those stored fields, so it relies on a successful runCommand having run before it. getParameters
 * puts the option selector first, followed by the chosen option's own parameters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoteCommand extends PermissionCommand {

	private VoteCommandOption voteCommand;
	private VoteCommandRegistry voteManager;
	private UserInfo voteTarget;
	private ColorLabel voteSender;
	private String[] voteArgs;
	private ClientSession voteInvoker;
	private List voteOptions;
	

	public VoteCommand(final AltitudeGame game, VoteCommandRegistry voteManager) {
		super("vote", game);
		this.voteOptions = voteManager.getCommands();
		this.voteCommand = new VoteCommandOption(voteOptions);
		this.voteManager = voteManager;
		replacePermission(AccessLevel.ADMINISTRATOR);
		replacePermission(AccessLevel.ANONYMOUS);
	}

	@Override
	public ChatCommand[] getParameters(String[] tokens) {
		// With no tokens, or with an option name the registry does not know, only the option
		// selector is offered.
		if (tokens == null || tokens.length <= 0) {
			return new ChatCommand[]{ this.voteCommand };
		} else {
			ArrayList result = new ArrayList();
			String voteName = tokens[0];
			Command3 command = voteManager.findCommand(voteName);
			if (command == null) {
				return new ChatCommand[] { voteCommand };
			} else {
				result.add(voteCommand);
				// The option name is removed so the chosen command sees only its own tokens; e.g.
				// [name, a, b] passes [a, b].
				String[] newArgs = new String[tokens.length-1];
				System.arraycopy(tokens, 1, newArgs, 0, newArgs.length);
				result.addAll(Arrays.asList(command.getParameters(newArgs)));
				return (ChatCommand[]) result.toArray(new ChatCommand[result.size()]);
			}
		}
	}

	protected boolean runCommand(ColorLabel sender, UserInfo target, ClientSession invoker, 
			String[] tokens) {
		PermissionCommand voteOption = this.voteCommand.getCommand();
		// tokens must hold at least one element; with an empty array the length is -1 and creating
		// the array throws.
		voteArgs = new String[tokens.length-1];
		System.arraycopy(tokens, 1, voteArgs, 0, voteArgs.length);
		// The target state comes from the registry for the invoker; the target argument is used
		// only by canCallVote.
		voteTarget = voteManager.getTargetState(invoker);
		if (!voteOption.runIfPermitted(sender, voteTarget, invoker, this.voteArgs)) {
			return false;
		} else if (voteManager.isVoteInProgress()) {
			sender.setLabel(sender.getSecondaryColorName() + "You cannot call a vote, there is one already in progress.");
			return false;
		} else if (!voteManager.canCallVote(target, sender)) {
			return false;
		} else {
			// The sender and invoker are stored only when every check passes, ready for
			// performAction.
			voteSender = sender;
			voteInvoker = invoker;
			return true;
		}
	}

	protected void performAction() {
		// Uses only the fields that runCommand stored, together with the option the selector
		// currently holds.
		voteManager.startVote(voteSender, voteInvoker, voteTarget, this.voteCommand.getCommand(), 
				this.voteArgs);
	}

	public String getUsage() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
