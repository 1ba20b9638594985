/*
 * Handles submitted chat text. Command-prefixed lines are parsed against the owner's input handler
 * and run through a CommandCallback, and unknown ones get a red error line. Any other text clears
 * the HUD keys and goes out as a StateSaveAction through the owner's event handler.
 */
package unnamed;

class ChatInputListener implements StringCallback {
	final ChatPanel2 owner;

	ChatInputListener(ChatPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void accept(String text) {
		if(CommandStrings.isCommand(text)) {
			String command = CommandStrings.stripPrefix(text);
			CommandInfo result = Command3.parseLine(owner.getContext().getInputHandler(), command);
			// The typed line is echoed when no command matched, or when the matched command is one
			// the owner may use.
			if(result.getCommand() == null || owner.canUse(result.getCommand())) {
				owner.postMessage(text);
			}
			if(result.getCommand() != null) {
				result.getCommand().execute(new CommandCallback(this), result.getFlags());
			}
			else {
				// Builds a red "Invalid command : "..."" line with the command text itself in
				// light gray.
				StringBuilder buffer = new StringBuilder();
				buffer.append(MarkupParser.colorCode(Color2.RED));
				buffer.append("Invalid command");
				buffer.append(" : \"");
				buffer.append(MarkupParser.colorCode(Color2.LIGHT_GRAY));
				buffer.append(command);
				buffer.append(MarkupParser.colorCode(Color2.RED));
				buffer.append("\"\n");
				owner.postMessage(buffer.toString());
			}
		}
		else {
			// The keys typed into the chat are released before the message is handed off with the
			// owner's recipient and channel.
			owner.getContext().getHud().clearKeys();
			StateSaveAction action = new StateSaveAction(owner.getContext(), owner.getRecipient(), owner.channel, text);
			owner.getEventHandler().send(action);
		}
	}
}
