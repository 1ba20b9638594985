/*
 * Stand-in for the account service ("vapor"): one login session. The TLS login makes it with a
 * public session id (what game servers validate) and a private one (what keep-alives and storage
 * updates carry); the UDP login binds it to the address the client's UDP services use.
 */
package standin.vapor;

import java.util.UUID;

import unnamed.AccountInfo;
import unnamed.GameListing;
import unnamed.HostAddress;
import unnamed.SessionClient;

class Session {
	final Account account;
	final UUID sessionId = UUID.randomUUID();
	final UUID privateSessionId = UUID.randomUUID();

	/** Set by the UDP login. */
	HostAddress udpAddress;
	/** Set by LOGIN_CONFIRMATION: the client's services are up, so friends may be told. */
	boolean confirmed;
	long lastSeen = System.currentTimeMillis();

	// presence, as friends see it
	int gameId;
	HostAddress gameServerIp;
	boolean hostingChat;
	byte chatRoutingHeader;

	Session(Account account) {
		this.account = account;
	}

	boolean isUdpLoggedIn() {
		return udpAddress != null;
	}

	/** The user as the user itself sees it, with the private session id. */
	AccountInfo toAccountInfo() {
		AccountInfo info = new AccountInfo();
		info.setVaporId(account.vaporId);
		info.setNickName(account.nickname);
		info.setAddress(udpAddress);
		info.setLoggedIn(isUdpLoggedIn());
		info.setSessionId(sessionId);
		info.setUsername(account.email);
		info.setPrivateSessionId(privateSessionId);
		info.setHardwareInfoSubmissionTime(account.hardwareInfoSubmissionTime);
		return info;
	}

	/** The public part, as game servers see it. */
	SessionClient toSessionClient() {
		return new SessionClient(toAccountInfo());
	}

	/** The user as friends see it. */
	GameListing toListing() {
		GameListing listing = new GameListing();
		listing.setVaporId(account.vaporId);
		listing.setNickName(account.nickname);
		listing.setAddress(udpAddress);
		listing.setLoggedIn(confirmed);
		listing.setGameId(gameId);
		listing.setGameServerIp(gameServerIp);
		listing.setHostingChat(hostingChat);
		listing.setChatRoutingHeader(chatRoutingHeader);
		return listing;
	}

	/** A user with no session, as friends see it. */
	static GameListing offlineListing(Account account) {
		GameListing listing = new GameListing();
		listing.setVaporId(account.vaporId);
		listing.setNickName(account.nickname);
		return listing;
	}
}
