/*
 * Stand-in for the account service ("vapor"): the AUTHENTICATION service, the server side of
 * CommandCodec. LOGIN binds a session made by the TLS login to the client's UDP address and answers
 * LOGIN_SUCCESSFUL (or LOGIN_CHALLENGE with the reason it failed); LOGIN_CONFIRMATION tells that
 * the client's services are up, so its friends hear it is online; KEEP_LOGGED_IN is answered with
 * KEEP_LOGGED_IN_RESPONSE; LOGOUT ends the session. DISCONNECTED is sent when a session is ended
 * from here (a newer login of the same account).
 */
package standin.vapor;

import java.util.ArrayList;
import java.util.UUID;

import org.apache.log4j.Logger;

import unnamed.BitInputStream;
import unnamed.CommandType;
import unnamed.ExposedByteStream;
import unnamed.HostAddress;
import unnamed.KeepLoggedIn;
import unnamed.LoginResult2;
import unnamed.NamedUuid;
import unnamed.SessionId;

class AuthService extends UdpService {
	private static final Logger log = Logger.getLogger(AuthService.class);

	AuthService(VaporStandIn service) {
		super(service);
	}

	protected void handle(HostAddress address, BitInputStream packet) throws Exception {
		int command = readCommand(packet);
		if (command < 0 || command >= CommandType.values().length) {
			log.warn("Invalid authentication command " + command + " from " + address);
			return;
		}
		switch (CommandType.values()[command]) {
			case LOGIN:
				login(address, new UUID(packet.readLong(), packet.readLong()));
				break;
			case LOGIN_CONFIRMATION:
				confirm(address);
				break;
			case KEEP_LOGGED_IN:
				keepLoggedIn(address, (KeepLoggedIn) KeepLoggedIn.CODEC.read(packet));
				break;
			case LOGOUT:
				logout(address, (SessionId) SessionId.CODEC.read(packet));
				break;
			default:
				log.warn("Unexpected authentication command " + CommandType.values()[command] + " from " + address);
		}
	}

	private void login(HostAddress address, UUID sessionId) {
		Session session;
		Session previous;
		synchronized (store) {
			session = store.getSession(sessionId);
			if (session == null) {
				previous = null;
			} else {
				previous = store.bindAddress(session, address);
			}
		}
		if (session == null) {
			log.info("UDP login with unknown session " + sessionId + " from " + address);
			ExposedByteStream out = command(CommandType.LOGIN_CHALLENGE);
			out.writeString("Your login session is unknown or has expired. Please log in again.");
			reply(address, out);
			return;
		}
		if (previous != null) {
			service.endSession(previous, null);
		}
		LoginResult2 result = new LoginResult2();
		synchronized (store) {
			result.setSuccessful(true);
			result.setMessage("Logged in.");
			result.setUserInfo(session.toAccountInfo());
			result.setUdpLoginSuccessful(true);
			result.setVaporUserLogins(new ArrayList(session.account.logins));
		}
		log.info("UDP login of " + session.account.email + " at " + address);
		ExposedByteStream out = command(CommandType.LOGIN_SUCCESSFUL);
		LoginResult2.NULL_HANDLER.write(result, out);
		reply(address, out);
	}

	private void confirm(HostAddress address) {
		Session session = store.getSessionAt(address);
		if (session == null) {
			log.warn("Login confirmation from " + address + " without a session");
			return;
		}
		boolean first;
		synchronized (store) {
			first = !session.confirmed;
			session.confirmed = true;
		}
		if (first) {
			log.info(session.account.email + " is online at " + address);
			service.getFriends().online(session);
		}
	}

	private void keepLoggedIn(HostAddress address, KeepLoggedIn message) {
		Session session = store.getSessionByPrivateId(message.getSessionKey());
		if (session == null || !address.equals(session.udpAddress)) {
			// No answer: the client notices the silence and logs out.
			log.info("Keep-alive for an unknown session from " + address);
			return;
		}
		synchronized (store) {
			session.lastSeen = System.currentTimeMillis();
		}
		reply(address, command(CommandType.KEEP_LOGGED_IN_RESPONSE));
	}

	private void logout(HostAddress address, SessionId id) {
		Session session = store.getSession(id.getUuid());
		if (session == null || !address.equals(session.udpAddress)) {
			log.info("Logout of an unknown session from " + address);
			return;
		}
		log.info(session.account.email + " logged out");
		service.endSession(session, null);
	}

	/** Tells the client of a session that it was ended here. */
	void sendDisconnected(Session session, String reason) {
		if (session.udpAddress == null) {
			return;
		}
		ExposedByteStream out = command(CommandType.DISCONNECTED);
		NamedUuid.factory.write(new NamedUuid(reason, session.sessionId), out);
		reply(session.udpAddress, out);
	}
}
