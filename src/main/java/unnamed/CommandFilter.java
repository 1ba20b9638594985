/*
 * Reacts to a dialog event: a command matching the first stored name, ignoring case, confirms
 * through the owner's client, and the dialog is made non-resizable whether or not it matched.
 */
package unnamed;

class CommandFilter implements EventListener {
	final PortChangeHandler owner;
	private final String[] names;

	CommandFilter(PortChangeHandler client, String[] firstArg) {
		owner = client;
		names = firstArg;
	}

	public void onEvent(MessageDialog dialog, Object event, String command,
			int origin) {
		if (command.equalsIgnoreCase(names[0])) {
			owner.client.confirm();
		}
		dialog.setResizable(false);
	}
}
