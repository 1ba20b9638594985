/*
 * Stand-in for the account service ("vapor"): the SERVER_LIST_HANDLER service, the server side of
 * CommandDispatcher's game-server commands (MessageDispatcher2). GAME_SERVER_HELLO names the
 * registration a game server got from the server list; the answer (GAME_SERVER_HELLO_RESPONSE)
 * carries the address the hello came from, which is where players will find the server.
 * GAME_SERVER_KEEP_LOGGEDIN keeps the registration; an unknown one is answered with an error, which
 * makes the game server log in and register again.
 */
package standin.vapor;

import java.util.UUID;

import org.apache.log4j.Logger;

import unnamed.BitInputStream;
import unnamed.ConnectionState;
import unnamed.ExposedByteStream;
import unnamed.HostAddress;
import unnamed.NetworkCommand;
import unnamed.SettingEntry;
import unnamed.UuidSerializer;

class GameServerHandler extends UdpService {
	private static final Logger log = Logger.getLogger(GameServerHandler.class);

	private final ServerListService serverList;

	GameServerHandler(VaporStandIn service, ServerListService serverList) {
		super(service);
		this.serverList = serverList;
	}

	protected void handle(HostAddress address, BitInputStream packet) throws Exception {
		int command = readCommand(packet);
		if (command < 0 || command >= NetworkCommand.values().length) {
			log.warn("Invalid game server command " + command + " from " + address);
			return;
		}
		store.getSessionAt(address);
		switch (NetworkCommand.values()[command]) {
			case GAME_SERVER_HELLO: {
				UUID id = UuidSerializer.INSTANCE.read(packet);
				ConnectionState answer = new ConnectionState();
				answer.setOwner(address);
				if (serverList.hello(id, address) != null) {
					answer.setActive(false);
					answer.setVisible(false);
					answer.setLabel("Listed at " + address.getHostPort() + ".");
				} else {
					answer.setActive(true);
					answer.setVisible(true);
					answer.setLabel("Unknown server registration.");
				}
				ExposedByteStream out = command(NetworkCommand.GAME_SERVER_HELLO_RESPONSE);
				ConnectionState.codec.write(answer, out);
				reply(address, out);
				break;
			}
			case GAME_SERVER_KEEP_LOGGEDIN: {
				SettingEntry answer = new SettingEntry();
				if (serverList.keepAlive(address) != null) {
					answer.setEnabled(false);
					answer.setLabel("Listed.");
				} else {
					answer.setEnabled(true);
					answer.setLabel("This server is not in the server list.");
				}
				ExposedByteStream out = command(NetworkCommand.GAME_SERVER_KEEP_LOGGEDIN_RESPONSE);
				SettingEntry.DEFAULT.write(answer, out);
				reply(address, out);
				break;
			}
			default:
				log.warn("Unexpected game server command " + NetworkCommand.values()[command] + " from " + address);
		}
	}
}
