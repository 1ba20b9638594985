/*
 * Client side of a UDP login. login sends the UUID to the server list's current server and waits
 * on responseLock until a callback stores a result or the timeout passes, dropping silent servers
 * and trying the next. onLoginResponse, onLoginFailed and onDisconnectMessage set response under
 * that lock and notify the waiting thread. update, fed elapsed milliseconds, sends a keep-alive
 * every 30 seconds and raises a disconnect after 90 seconds without a valid message. Login
 * failures and disconnects for the current session are passed to registered listeners.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class UdpAuthClient extends Connection implements UdpAuthListener {
	private static final Logger LOGGER = Logger.getLogger(UdpAuthClient.class);
	/**
	 * The wait in milliseconds for each server tried in login.
	 */
	public static int AUTH_TIMEOUT_MILLIS = 20000;
	ServerList authServers;
	private final Object loginLock = new Object();
	/**
	 * Set by any received packet, valid or not, so login stops retrying once a server has answered
	 * at all, even with no result.
	 */
	private boolean responseReceived = false;
	private LoginResult2 response;

	/**
	 * Guards response and responseReceived; login waits on it, and the callbacks call notifyAll on
	 * it.
	 */
	private final Object responseLock = new Object();
	/**
	 * A synchronized list; iteration happens inside synchronized(listeners), as such lists
	 * require.
	 */
	private List listeners;
	/**
	 * Milliseconds summed across update calls since the last keep-alive check.
	 */
	private float elapsedSinceCheck;
	private VaporClient client;
	/**
	 * Time of the last packet that parsed to a valid command; it starts at 0.
	 */
	private long lastMessageTime;

	public UdpAuthClient(VaporClient client) {
		this.listeners = Collections.synchronizedList(new ArrayList());
		this.client = client;
	}

	@Override
	public void receive(HostAddress hostAddress, BitInputStream packetHeader) {
		if(CommandType.isValidCommand(CommandCodec.parseCommand(this, hostAddress, packetHeader))) {
			lastMessageTime = System.currentTimeMillis();
		}

		synchronized(responseLock) {
			responseReceived = true;
		}
	}

	/**
	 * Throws if setAuthServers was never called. Each attempt holds responseLock for the send and
	 * the wait, and wait releases it so callbacks can store a result. Every silent server is
	 * removed, so with 3 silent servers login takes about 3 × 20 s and then returns a failure
	 * result.
	 */
	public LoginResult2 login(UUID uuid) {
		if(authServers == null) {
			throw new IllegalStateException("No servers were set. Please call setAuthServers.");
		} else {
			while(authServers.size() > 0) {
				HostAddress lastServer = authServers.getServer();
				synchronized(responseLock) {
					response = null;
					responseReceived = false;

					try {
						CommandCodec.sendLogin(this, lastServer, uuid);
					} catch (Exception e) {
						// A send failure is only logged, and the wait still runs unless something
						// notifies.
						LOGGER.error(e, e);
					}

					try {
						responseLock.wait(AUTH_TIMEOUT_MILLIS);
					} catch (InterruptedException e) {
						LOGGER.error(e, e);
						// After an interrupt, the interrupt status is restored and login stops
						// retrying.
						Thread.currentThread().interrupt();
						break;
					}

					if(response != null || responseReceived) {
						break;
					}

					// no answer from this server, try the next one
					authServers.removeServer(lastServer);
				}
			}

			// Reached when all servers are gone, after an interrupt, or when a packet arrived
			// without a result; a failure result is stored so login never returns null.
			if(response == null) {
				response = new LoginResult2();
				response.setMessage("Unable to connect to UDP authenticaiton server. Please try again later.");
				response.setSuccessful(false);
				response.setUdpLoginSuccessful(false);
			}

			return response;
		}
	}

	public void sendKeepAlive() {
		try {
			// Sends to the current server, so setAuthServers must have been called.
			CommandCodec.sendLoginConfirmation(this, authServers.getServer());
		} catch (Exception e) {
			LOGGER.error(e, e);
		}

	}

	public void logout(SessionId sessionId) {
		// The user id is read before the response is cleared, so the disconnect raised below can
		// carry it.
		UUID vaporUser = null;
		if(response != null && response.getUserInfo() != null) {
			vaporUser = response.getUserInfo().getVaporId();
		}

		if(authServers != null && authServers.getServer() != null) {
			try {
				CommandCodec.sendLogout(this, authServers.getServer(), sessionId);
			} catch (Exception e) {
				LOGGER.error(e, e);
			}

			synchronized(responseLock) {
				if(response == null) {
					LOGGER.error("invalid logout state 2: ");
					DebugUtil.logStackTrace(LOGGER);
				} else {
					response.setSuccessful(false);
					response.setMessage("You are logged out.");
					response.setUdpLoginSuccessful(false);
					response.setUserInfo((AccountInfo)null);
				}

				responseLock.notifyAll();
			}

			// onDisconnectMessage acts only when this UUID equals the current session's id, and
			// otherwise just logs.
			this.onDisconnectMessage((HostAddress)null, (BitInputStream)null, new NamedUuid("Logged out.", vaporUser));
		} else {
			// Without a current server, nothing is sent and no disconnect is raised; only the
			// stored response is marked as logged out.
			synchronized(responseLock) {
				if(response == null) {
					LOGGER.error("invalid logout state 1: ");
					DebugUtil.logStackTrace(LOGGER);
				} else {
					response.setSuccessful(false);
					response.setMessage("You are logged out.");
					response.setUdpLoginSuccessful(false);
					response.setUserInfo((AccountInfo)null);
					responseLock.notifyAll();
				}
			}
		}

	}

	public void setAuthServers(ServerList authServers) {
		this.authServers = authServers;
	}

	public void onConnect(HostAddress hostAddress, BitInputStream reader) {
	}

	public void onDisconnect(HostAddress hostAddress, BitInputStream reader) {
	}

	public void onLoginResponse(HostAddress hostAddress, BitInputStream reader, LoginResult2 loginResult) {
		synchronized(responseLock) {
			// A null result still stores an empty LoginResult2, so login sees a non-null response
			// and stops.
			if(loginResult == null) {
				response = new LoginResult2();
			} else {
				response = loginResult;
			}

			responseLock.notifyAll();
		}
	}

	public void onLoginFailed(HostAddress hostAddress, BitInputStream reader, String text) {
		synchronized(responseLock) {
			response = new LoginResult2();
			response.setSuccessful(false);
			response.setMessage("Unable to log into UDP servers. " + text);
			response.setUdpLoginSuccessful(false);
			responseLock.notifyAll();
		}

		// Listeners get a NamedUuid with a null UUID, after any login wait has been woken.
		synchronized(listeners) {
			for(int i = 0; i < listeners.size(); ++i) {
				((EventCallback)listeners.get(i)).onEvent(new NamedUuid(text, (UUID)null));
			}

		}
	}

	public void onError(HostAddress hostAddress, BitInputStream reader, CommandType commandType, String text, Exception ioExcep) {
		LOGGER.error(ioExcep, ioExcep);
	}

	@Override
	public void release() {
		super.release();
		// Clearing the servers makes login throw until setAuthServers is called again.
		authServers = null;
		response = null;
	}

	public void onTimeout(HostAddress hostAddress, BitInputStream reader) {
	}

	public void onDisconnectMessage(HostAddress hostAddress, BitInputStream reader, NamedUuid namedUuid) {
		// Acts only when the UUID equals the current session's id: it stores the message as a
		// failed result, wakes any login wait, and notifies listeners; any other disconnect is
		// just logged.
		if(client.getSession() != null && client.getSession().getUserInfo() != null && client.getSession().getUserInfo().getSessionId().equals(namedUuid.getUuid())) {
			synchronized(responseLock) {
				if(response == null) {
					response = new LoginResult2();
				}

				response.setMessage(namedUuid.getName());
				response.setSuccessful(false);
				response.setUdpLoginSuccessful(false);
				responseLock.notifyAll();
			}

			synchronized(listeners) {
				for(int i = 0; i < listeners.size(); ++i) {
					((EventCallback)listeners.get(i)).onEvent(namedUuid);
				}

			}
		} else {
			LOGGER.info("IGNORING disconnection message " + namedUuid);
			LOGGER.info("vaporClient.getLoginResponse() " + client.getSession());
			if(client.getSession() != null && client.getSession().getUserInfo() != null) {
				LOGGER.info("disc sessionId is " + namedUuid.getUuid());
				LOGGER.info("current sessionId is " + client.getSession().getUserInfo().getSessionId());
			}

		}
	}

	public void addListener(EventCallback listener) {
		// Duplicates, as judged by contains, are not added again.
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(EventCallback listener) {
		synchronized(listeners) {
			// Removes every equal entry; the index steps back after each removal so the element
			// that shifted into that slot is checked too.
			for(int i = 0; i < listeners.size(); ++i) {
				if(((EventCallback)listeners.get(i)).equals(listener)) {
					listeners.remove(i);
					--i;
				}
			}

		}
	}

	public LoginResult2 getResponse() {
		return response;
	}

	public void update(float millis) {
		elapsedSinceCheck += millis;
		long now = System.currentTimeMillis();
		// The keep-alive is sent once 30 seconds have accumulated, and only while the result is
		// eligible.
		if(elapsedSinceCheck >= 30000.0F) {
			// The counter restarts even when no keep-alive is sent because the result is not
			// eligible.
			elapsedSinceCheck = 0.0F;
			if(response != null && response.isEligible()) {
				try {
					CommandCodec.sendKeepLoggedIn(this, new KeepLoggedIn(response.getUserInfo().getPrivateSessionId()), authServers.getServer());
				} catch (Exception e) {
					LOGGER.error(e, e);
				}
			}
		}

		// After 90000 ms without a valid message, the session is treated as lost (the disconnect
		// names the session, as the service's own does).
		if(response != null && response.isEligible() && lastMessageTime + 90000L < now) {
			LOGGER.error("Disconnecting : Have not received a message from vapor server in " + TimeFormat.formatDuration(now - lastMessageTime) + ". My IP is " + response.getUserInfo().getAddress() + ".");
			this.onDisconnectMessage((HostAddress)null, (BitInputStream)null, new NamedUuid("Your connection to the login server has been lost. Please log in again.", client.getSession().getUserInfo().getSessionId()));
		}

	}
}
