/*
 * A command that, when run locally, forwards its line to the server, and when processed with user
 * details, runs only for users whose group is in its permission list. process chains
 * runIfPermitted (permission check, then validateArgs, then runCommand) into performAction only
 * when that returns true. The permission list starts with ADMINISTRATOR alone and can be edited
 * through the methods below.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class PermissionCommand extends Command3 {
	protected AltitudeGame game;
	private List permissions = new ArrayList();

	public PermissionCommand(String literal, AltitudeGame game1) {
		super(literal);
		game = game1;
		permissions.add(AccessLevel.ADMINISTRATOR);
	}

	@Override
	protected void run(ColorLabel label, String... args) {
		// Without an active world state, nothing is sent and the label shows the reason.
		if (!game.getWorldState().isActive()) {
			label.setLabel(label.getSecondaryColorName() + "You must be connected to a server to execute '" + this.getName() + "'.");
			return;
		}
		String consoleCommand = Command3.joinArgumentsWith(this.getName(), args);
		// The label is registered as pending for this command line before the command is sent.
		game.getInputHandler().setPendingResponse(consoleCommand, label);
		ConsoleCommand command = new ConsoleCommand(game, consoleCommand);
		game.getWorldState().send(command);
	}

	public boolean runIfPermitted(ColorLabel label, UserInfo userInfo, ClientSession session, String... arguments) {
		boolean hasPermission = false;
		for (int i = 0; i < permissions.size(); ++i) {
			// Matches the user's group by equals; a user whose group is in no listed entry is
			// refused.
			if (((AccessLevel) permissions.get(i)).equals(userInfo.getGroup())) {
				hasPermission = true;
				break;
			}
		}

		if (!hasPermission) {
			label.setLabel(label.getSecondaryColorName() + "You do not have permission to run command " + this.getName() + ".");
			return false;
		}

		if (!validateArgs(label, arguments)) {
			return false;
		}

		return runCommand(label, userInfo, session, arguments);
	}

	protected abstract boolean runCommand(ColorLabel label, UserInfo userInfo, ClientSession session,
			String[] arguments);

	public String formatCommand(UserInfo userInfo, ClientSession session, String... arguments) {
		StringBuilder sb = new StringBuilder();
		sb.append(getName());
		for (int i = 0; i < arguments.length; i++) {
			sb.append(" ").append(arguments[i]);
		}
		return sb.toString();
	}

	public void process(ColorLabel label, UserInfo userInfo, ClientSession session, String... args) {
		if (runIfPermitted(label, userInfo, session, args)) {
			performAction();
		}
	}

	protected abstract void performAction();

	/**
	 * Returns the live list, so changes made through it affect later checks.
	 */
	public List getPermissions() {
		return permissions;
	}

	public void removePermission(AccessLevel permission) {
		permissions.remove(permission);
	}

	/**
	 * Removing first avoids a duplicate and moves the entry to the end.
	 */
	public void replacePermission(AccessLevel permission) {
		removePermission(permission);
		permissions.add(permission);
	}

	public void replacePermissions(Collection permissions1) {
		removePermissions(permissions1);
		this.permissions.addAll(permissions1);
	}

	public void removePermissions(Collection permissions1) {
		permissions.removeAll(permissions1);
	}

	/**
	 * Clearing first leaves the list holding exactly the given collection's entries.
	 */
	public void setPermissions(Collection permissions1) {
		this.permissions.clear();
		replacePermissions(permissions1);
	}
}
