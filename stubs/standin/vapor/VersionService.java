/*
 * Stand-in for the account service ("vapor"): the VERSIONING service on the service's UDP port
 * + 10, the server side of MessageDecoder / CommandHandler. VERSION_REQUEST (a game id) is
 * answered with VERSION_RESPONSE carrying the version the stand-in was started to serve; the
 * client offers an update when it differs from its own.
 */
package standin.vapor;

import org.apache.log4j.Logger;

import unnamed.BitInputStream;
import unnamed.CommandType2;
import unnamed.ExposedByteStream;
import unnamed.HostAddress;
import unnamed.StatusResponse;

class VersionService extends UdpService {
	private static final Logger log = Logger.getLogger(VersionService.class);

	private final String version;

	VersionService(VaporStandIn service, String version) {
		super(service);
		this.version = version;
	}

	protected void handle(HostAddress address, BitInputStream packet) {
		int command = readCommand(packet);
		if (command != CommandType2.VERSION_REQUEST.ordinal()) {
			log.warn("Unexpected version command " + command + " from " + address);
			return;
		}
		int gameId = packet.readInt();
		StatusResponse response = new StatusResponse();
		if (gameId == VaporStandIn.GAME_ID) {
			response.setInvalidRequest(false);
			response.setVersion(version);
		} else {
			response.setInvalidRequest(true);
			response.setMessage("Unknown game " + gameId + ".");
		}
		log.info("Version request from " + address + " for game " + gameId + ": " + response);
		ExposedByteStream out = command(CommandType2.VERSION_RESPONSE);
		StatusResponse.CODEC.write(response, out);
		reply(address, out);
	}
}
