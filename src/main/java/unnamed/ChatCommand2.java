/*
 * Carries a named chat command and its argument text. handleMessage reads both strings from the
 * input stream, handleRawPacket writes them back out in the same order, and execute passes the
 * arguments to the label waiting under that name.
 */
package unnamed;

import org.apache.log4j.Logger;

/**
 * Message sent by server to execute a client-side chat command.
 */
public class ChatCommand2 extends AbstractScreen2 {
	
	private static final Logger log = Logger.getLogger(ChatCommand2.class);

	private String commandName;
	private String commandArgs;

	public ChatCommand2(AltitudeGame game) {
		super(game);
	}

	public void execute() {
		// The label is looked up by command name. When nothing is waiting under that name, only an
		// error is logged and no text is shown.
		ColorLabel command = getGame2().getInputHandler().takePendingResponse(commandName);
		
		if (command != null) {
			ChatWindow chat = super.getGame2().getGameState().getToolbar();
			// The argument text is prefixed with the colour code of the toolbar's background
			// colour.
			command.setLabel(MarkupParser.colorCode(chat.getBackgroundColor()) + commandArgs);
		}
		else {
			log.error("No listener found for command `" + commandName + "'");	
		}
	}

	public void handleMessage(BitInputStream input) {
		commandName = input.readLatin1String();
		commandArgs = input.readLatin1String();
	}

	public void handleRawPacket(BitOutputStream output) {
		output.writeString(commandName);
		output.writeString(commandArgs);
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public void setCommandArgs(String commandArgs) {
		this.commandArgs = commandArgs;
	}
}
