/*
 * Stand-in for the account service ("vapor"): the accounts and the live sessions. Accounts are
 * read from and written to the stand-in's accounts folder; sessions live in memory. Every method
 * that changes or reads shared state is synchronized on the store, and the services take the same
 * lock when they do more than one step.
 */
package standin.vapor;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

import unnamed.HostAddress;
import unnamed.OptionConstraint;

class AccountStore {
	private static final Logger log = Logger.getLogger(AccountStore.class);

	/** A session whose client stays silent this long is ended. */
	static final long SESSION_TIMEOUT_MILLIS = 5 * 60 * 1000L;
	/** A session made by the TLS login must be bound by the UDP login within this time. */
	static final long UDP_LOGIN_TIMEOUT_MILLIS = 2 * 60 * 1000L;

	private final File dir;
	private final Map accounts = new HashMap();
	private final Map byEmail = new HashMap();
	private final Map byNickname = new HashMap();

	private final Map sessionsById = new HashMap();
	private final Map sessionsByPrivateId = new HashMap();
	private final Map sessionsByAccount = new HashMap();
	private final Map sessionsByAddress = new HashMap();

	AccountStore(File dir) throws IOException {
		this.dir = dir;
		dir.mkdirs();
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(".properties")) {
				index(Account.load(files[i]));
			}
		}
		log.info(accounts.size() + " accounts in " + dir);
	}

	private void index(Account account) {
		accounts.put(account.vaporId, account);
		byEmail.put(key(account.email), account);
		byNickname.put(key(account.nickname), account);
	}

	private static String key(String name) {
		return name == null ? null : name.trim().toLowerCase();
	}

	synchronized void save(Account account) {
		try {
			account.save(dir);
		} catch (IOException e) {
			log.error("Cannot save account " + account.email, e);
		}
	}

	synchronized Account get(UUID vaporId) {
		return vaporId == null ? null : (Account) accounts.get(vaporId);
	}

	synchronized Account findByEmail(String email) {
		return email == null ? null : (Account) byEmail.get(key(email));
	}

	synchronized Account findByNickname(String nickname) {
		return nickname == null ? null : (Account) byNickname.get(key(nickname));
	}

	synchronized Account create(String email, String nickname, String password) throws Exception {
		Account account = new Account(UUID.randomUUID());
		account.email = email.trim();
		account.nickname = nickname.trim();
		account.setPassword(password);
		index(account);
		save(account);
		log.info("Created account " + account.email + " (" + account.nickname + ", " + account.vaporId + ")");
		return account;
	}

	synchronized void changeEmail(Account account, String email) {
		byEmail.remove(key(account.email));
		account.email = email.trim();
		byEmail.put(key(account.email), account);
	}

	synchronized void changeNickname(Account account, String nickname) {
		byNickname.remove(key(account.nickname));
		account.nickname = nickname.trim();
		byNickname.put(key(account.nickname), account);
	}

	// ---- sessions ----

	synchronized Session startSession(Account account) {
		Session session = new Session(account);
		sessionsById.put(session.sessionId, session);
		sessionsByPrivateId.put(session.privateSessionId, session);
		sessionsByAccount.put(account.vaporId, session);
		return session;
	}

	synchronized void endSession(Session session) {
		sessionsById.remove(session.sessionId);
		sessionsByPrivateId.remove(session.privateSessionId);
		if (sessionsByAccount.get(session.account.vaporId) == session) {
			sessionsByAccount.remove(session.account.vaporId);
		}
		if (session.udpAddress != null && sessionsByAddress.get(session.udpAddress) == session) {
			sessionsByAddress.remove(session.udpAddress);
		}
	}

	/**
	 * Binds a session to its UDP address. Another session still bound there is returned so the
	 * caller can end it (the client at that address has logged in anew).
	 */
	synchronized Session bindAddress(Session session, HostAddress address) {
		Session previous = (Session) sessionsByAddress.get(address);
		if (session.udpAddress != null && !session.udpAddress.equals(address)) {
			sessionsByAddress.remove(session.udpAddress);
		}
		session.udpAddress = address;
		session.lastSeen = System.currentTimeMillis();
		sessionsByAddress.put(address, session);
		return previous == session ? null : previous;
	}

	synchronized Session getSession(UUID sessionId) {
		return sessionId == null ? null : (Session) sessionsById.get(sessionId);
	}

	synchronized Session getSessionByPrivateId(UUID privateSessionId) {
		return privateSessionId == null ? null : (Session) sessionsByPrivateId.get(privateSessionId);
	}

	synchronized Session getSessionOf(UUID vaporId) {
		return vaporId == null ? null : (Session) sessionsByAccount.get(vaporId);
	}

	/** The session bound to this UDP address; any packet from it counts as a sign of life. */
	synchronized Session getSessionAt(HostAddress address) {
		Session session = (Session) sessionsByAddress.get(address);
		if (session != null) {
			session.lastSeen = System.currentTimeMillis();
		}
		return session;
	}

	synchronized List allAccounts() {
		return new ArrayList(accounts.values());
	}

	/** Sessions whose UDP address is on this host. */
	synchronized List sessionsFrom(InetAddress host) {
		List result = new ArrayList();
		for (Iterator i = sessionsById.values().iterator(); i.hasNext();) {
			Session s = (Session) i.next();
			if (s.udpAddress != null && host.equals(s.udpAddress.getInetAddress())) {
				result.add(s);
			}
		}
		return result;
	}

	/** Confirmed (online) sessions of these accounts. */
	synchronized List onlineSessionsOf(Collection vaporIds) {
		List result = new ArrayList();
		for (Iterator i = vaporIds.iterator(); i.hasNext();) {
			Session s = getSessionOf((UUID) i.next());
			if (s != null && s.confirmed && s.udpAddress != null) {
				result.add(s);
			}
		}
		return result;
	}

	/** Sessions that have been silent too long, or never did the UDP login. */
	synchronized List findExpired(long now) {
		List result = new ArrayList();
		for (Iterator i = sessionsById.values().iterator(); i.hasNext();) {
			Session s = (Session) i.next();
			long limit = s.isUdpLoggedIn() ? SESSION_TIMEOUT_MILLIS : UDP_LOGIN_TIMEOUT_MILLIS;
			if (now - s.lastSeen > limit) {
				result.add(s);
			}
		}
		return result;
	}

	/**
	 * Checks a value against the project's own rules (ValidationRules), the same way the account
	 * form does. Returns the first broken rule's message, or null when every rule holds.
	 */
	static String checkRules(List rules, String text) {
		if (text == null) {
			text = "";
		}
		for (int i = 0; i < rules.size(); i++) {
			OptionConstraint rule = (OptionConstraint) rules.get(i);
			boolean matches = rule.getPattern().matcher(text).matches();
			if (matches != rule.isRequired()) {
				return rule.getMessage();
			}
		}
		return null;
	}
}
