/*
 * Console command sent by a client and executed on the server. The command text travels as a
 * Latin-1 string: handleMessage reads it and handleRawPacket writes it. When the server's rcon
 * setting is off, execute sends a ChatCommand2 reply carrying the command name and a refusal.
 * Otherwise it parses the text and runs it only if it is a PermissionCommand, with a ConsoleSender
 * for output. canClose always returns false.
 */
package unnamed;

import org.apache.log4j.Logger;

public class ConsoleCommand extends AbstractScreen2 {

    private static final Logger log = Logger.getLogger(ConsoleCommand.class);
    String command;

    public ConsoleCommand(AltitudeGame game) {
        super(game);
    }

    public ConsoleCommand(AltitudeGame game, String msg) {
        super(game);
        command = msg;
    }

    @Override
    public void execute() {
        ClientSession client = getCurrent();

        if (!getGame2().getGameConfig().getServer().getConfig().isRconEnabled()) {
            String reply = "Console support is disabled on this server.";
            ChatCommand2 servermessageCommand = new ChatCommand2(getGame2());
            servermessageCommand.setCommandName(command);
            servermessageCommand.setCommandArgs(reply);          
            client.send(servermessageCommand);
        }
        else {
            // Empty or null text is logged with the client address and dropped without a reply.
            if (command == null || command.length() == 0) {
                log.error("Got a null or zero length command. This should not be possible. " + "command=`" + command + "' " + "from `" + client.getAddress() + "'");
                return;
            }

            CommandInfo line = Command3.parseLine(getGame2().getInputHandler(), command);
            // A line that fails to parse returns silently, with no reply and no log entry.
            if (line == null) {
                return;
            }
            Command3 cmd = line.getCommand();
            // Only permission commands are run, against the target UserInfo resolved for this
            // client; any other command is logged and ignored.
            if (cmd instanceof PermissionCommand) {
                PermissionCommand pcomm = (PermissionCommand) cmd;
                UserInfo userInfo = getGame2().getInputHandler().getTarget(client);
                pcomm.process(new ConsoleSender(this, client), userInfo, client, line.getFlags());
            }
            else {
                log.error("Received a non server command `" + command + "' from `" + client.getAddress() + "'");
            }
        }
    }

    public void handleMessage(BitInputStream reader) {
        command = reader.readLatin1String();
    }

    public void handleRawPacket(BitOutputStream writer) {
        writer.writeString(command);
    }

    @Override
    public boolean canClose() { 
        return false;
    }
}
