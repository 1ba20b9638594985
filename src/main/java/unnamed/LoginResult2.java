/*
 * Holds the mutable result of a login attempt: a message, several success flags, the account
 * details, a port, and lists of servers, logins and game infos, all filled in through setters.
 * isEligible combines three of the flags, and wrapUserInfo builds a session from the account
 * details. equals and hashCode cover all eleven instance fields, while toString prints a subset of
 * them. The list getters return the stored lists themselves, so a caller that changes a returned
 * list changes this result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoginResult2 {
	public static final ObjectCodec NULL_HANDLER = new DataSerializer();
	/**
	 * Shared lists; instances do not use them as their defaults, each instance gets its own lists.
	 */
	private static final List EMPTY_SERVERS = new ArrayList();
	private static final List EMPTY_LOGINS = new ArrayList();

	private String message;
	private boolean successful;
	private AccountInfo userInfo;
	/**
	 * A setter may replace this list with null; equals and hashCode treat a null list as its own
	 * value.
	 */
	private List udpServers = new ArrayList();
	private boolean udpLoginSuccessful;
	private List vaporUserLogins = new ArrayList();
	/**
	 * Like the two above, each instance gets its own list here.
	 */
	private List vaporGameInfos = new ArrayList();
	private boolean vaporLoggedIn;
	private boolean gameActive;
	private boolean ready;
	/**
	 * port, ready, gameActive and vaporLoggedIn are compared by equals and hashCode but are not
	 * printed by toString.
	 */
	private int port;
	
	public boolean isGameActive() {
		return gameActive;
	}
	public void setGameActive(boolean gameActive) {
		this.gameActive = gameActive;
	}
	public boolean isVaporLoggedIn() {
		return vaporLoggedIn;
	}
	public void setVaporLoggedIn(boolean loggedIn) {
		this.vaporLoggedIn = loggedIn;
	}
	public boolean isReady() {
		return ready;
	}
	public void setReady(boolean ready) {
		this.ready = ready;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public List getVaporGameInfos() {
		return vaporGameInfos;
	}
	public boolean isUdpLoginSuccessful() {
		return udpLoginSuccessful;
	}
	public void setUdpLoginSuccessful(boolean udpLoginSuccessful) {
		this.udpLoginSuccessful = udpLoginSuccessful;
	}
	public List getUdpServers() {
		return udpServers;
	}
	public void setUdpServers(List udpServers) {
		this.udpServers = udpServers;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * A result is eligible only if it is successful, not vapor-logged-in and not ready. For
	 * example, successful=true with ready=true gives false.
	 */
	public boolean isEligible() {
		return successful && !isVaporLoggedIn() && !isReady();
	}
	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
	/**
	 * Returns null when no account details are set; otherwise each call builds a new
	 * SessionClient.
	 */
	public SessionClient wrapUserInfo() {
		return (userInfo != null ? new SessionClient(userInfo) : null);
	}
	public AccountInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(AccountInfo userInfo) {
		this.userInfo = userInfo;
	}
	public List getVaporUserLogins() {
		return vaporUserLogins;
	}
	public void setVaporUserLogins(List vaporUserLogins) {
		this.vaporUserLogins = vaporUserLogins;
	}
	public void setVaporGameInfos(List vaporGameInfos) {
		this.vaporGameInfos = vaporGameInfos;
	}
	/**
	 * The game infos are printed one by one with a trailing comma after each, while the other
	 * lists print through their own toString.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append(" message ='").append(message).append("'");
		sb.append(", successfull ='").append(successful).append("'");
		sb.append(", userInfo ='").append(userInfo).append("'");
		sb.append(", udpServers ='").append(udpServers).append("'");
		sb.append(", udpLoginSuccessful ='").append(udpLoginSuccessful).append("'");
		sb.append(", vaporUserLogins=`").append(vaporUserLogins).append("'");
		sb.append(", vaporGameInfos=`");
		// This iteration needs vaporGameInfos to be non-null, unlike the other fields printed
		// here.
		for (Iterator i = vaporGameInfos.iterator(); i.hasNext();) {
			sb.append(i.next()).append(",");
		}
		sb.append("'");
		sb.append(">");
		return sb.toString();
	}
	/**
	 * The hash is built from the same eleven fields that equals compares, so equal results have
	 * the same hash.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (ready ? 1231 : 1237);
		result = prime * result + port;
		result = prime * result + (message == null ? 0 : message.hashCode());
		result = prime * result + (gameActive ? 1231 : 1237);
		result = prime * result + (successful ? 1231 : 1237);
		result = prime * result + (udpLoginSuccessful ? 1231 : 1237);
		result = prime * result + (udpServers == null ? 0 : udpServers.hashCode());
		result = prime * result + (userInfo == null ? 0 : userInfo.hashCode());
		result = prime * result + (vaporLoggedIn ? 1231 : 1237);
		result = prime * result + (vaporGameInfos == null ? 0 : vaporGameInfos.hashCode());
		result = prime * result + (vaporUserLogins == null ? 0 : vaporUserLogins.hashCode());
		return result;
	}
	/**
	 * Lists are compared with List.equals, so two results match when their lists hold equal
	 * elements in the same order.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing with getClass rather than instanceof means an instance of a subclass is never
		// equal to a plain LoginResult2.
		if (getClass() != obj.getClass()) {
			return false;
		}
		LoginResult2 other = (LoginResult2) obj;
		if (ready != other.ready) {
			return false;
		}
		if (port != other.port) {
			return false;
		}
		if (message == null) {
			if (other.message != null) {
				return false;
			}
		} else if (!message.equals(other.message)) {
			return false;
		}
		if (gameActive != other.gameActive) {
			return false;
		}
		if (successful != other.successful) {
			return false;
		}
		if (udpLoginSuccessful != other.udpLoginSuccessful) {
			return false;
		}
		if (udpServers == null) {
			if (other.udpServers != null) {
				return false;
			}
		} else if (!udpServers.equals(other.udpServers)) {
			return false;
		}
		if (userInfo == null) {
			if (other.userInfo != null) {
				return false;
			}
		} else if (!userInfo.equals(other.userInfo)) {
			return false;
		}
		if (vaporLoggedIn != other.vaporLoggedIn) {
			return false;
		}
		if (vaporGameInfos == null) {
			if (other.vaporGameInfos != null) {
				return false;
			}
		} else if (!vaporGameInfos.equals(other.vaporGameInfos)) {
			return false;
		}
		if (vaporUserLogins == null) {
			if (other.vaporUserLogins != null) {
				return false;
			}
		} else if (!vaporUserLogins.equals(other.vaporUserLogins)) {
			return false;
		}
		return true;
	}
}
