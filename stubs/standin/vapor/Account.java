/*
 * Stand-in for the account service ("vapor"): one account as the stand-in keeps it. Each account is
 * a properties file in the stand-in's accounts folder; the password is kept only as a salted hash.
 * The account never owns the game: there is no field that could say so.
 */
package standin.vapor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import unnamed.HostAddress;
import unnamed.LoginRecord;

class Account {
	private static final SecureRandom random = new SecureRandom();
	/** How many logins the history keeps (the welcome panel shows them). */
	private static final int HISTORY_SIZE = 10;

	final UUID vaporId;
	String email;
	String nickname;
	private byte[] salt;
	private byte[] passwordHash;
	long hardwareInfoSubmissionTime;

	/** Newest first. */
	final List logins = new ArrayList();
	final Set friends = new LinkedHashSet();
	/** Users this account invited that have not answered yet. */
	final Set invitesSent = new LinkedHashSet();
	final Set blocked = new LinkedHashSet();
	final Set squelched = new LinkedHashSet();
	/** Game storage: "gameId.slot" to its 4 bytes. */
	final Map storage = new LinkedHashMap();

	String resetCode;
	long resetCodeTime;

	Account(UUID vaporId) {
		this.vaporId = vaporId;
	}

	void setPassword(String password) throws Exception {
		salt = new byte[16];
		random.nextBytes(salt);
		passwordHash = hash(password, salt);
	}

	boolean checkPassword(String password) throws Exception {
		if (password == null || passwordHash == null) {
			return false;
		}
		return MessageDigest.isEqual(passwordHash, hash(password, salt));
	}

	private static byte[] hash(String password, byte[] salt) throws Exception {
		KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 20000, 256);
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
	}

	void addLogin(HostAddress from, boolean successful) {
		LoginRecord record = new LoginRecord();
		record.setUser(from);
		record.setLoginTime(System.currentTimeMillis());
		record.setSuccessful(successful);
		logins.add(0, record);
		while (logins.size() > HISTORY_SIZE) {
			logins.remove(logins.size() - 1);
		}
	}

	static String storageKey(int gameId, int slot) {
		return gameId + "." + slot;
	}

	// ---- file form ----

	void save(File dir) throws IOException {
		Properties p = new Properties();
		p.setProperty("vaporId", vaporId.toString());
		p.setProperty("email", email);
		p.setProperty("nickname", nickname);
		p.setProperty("salt", hex(salt));
		p.setProperty("passwordHash", hex(passwordHash));
		p.setProperty("hardwareInfoSubmissionTime", String.valueOf(hardwareInfoSubmissionTime));
		p.setProperty("friends", join(friends));
		p.setProperty("invitesSent", join(invitesSent));
		p.setProperty("blocked", join(blocked));
		p.setProperty("squelched", join(squelched));
		for (Iterator i = storage.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			p.setProperty("storage." + e.getKey(), hex((byte[]) e.getValue()));
		}
		for (int i = 0; i < logins.size(); i++) {
			LoginRecord r = (LoginRecord) logins.get(i);
			HostAddress a = r.getUser();
			p.setProperty("login." + i, r.getLoginTime() + " " + r.isSuccessful() + " "
					+ (a == null ? "-" : a.getInetAddress().getHostAddress() + " " + a.getPort()));
		}
		if (resetCode != null) {
			p.setProperty("resetCode", resetCode);
			p.setProperty("resetCodeTime", String.valueOf(resetCodeTime));
		}
		dir.mkdirs();
		File file = new File(dir, vaporId + ".properties");
		File temp = new File(dir, vaporId + ".properties.tmp");
		OutputStream out = new FileOutputStream(temp);
		try {
			p.store(out, "Account kept by the account service stand-in");
		} finally {
			out.close();
		}
		if (!temp.renameTo(file)) {
			file.delete();
			if (!temp.renameTo(file)) {
				throw new IOException("Cannot write " + file);
			}
		}
	}

	static Account load(File file) throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		Account a = new Account(UUID.fromString(p.getProperty("vaporId")));
		a.email = p.getProperty("email");
		a.nickname = p.getProperty("nickname");
		a.salt = unhex(p.getProperty("salt"));
		a.passwordHash = unhex(p.getProperty("passwordHash"));
		a.hardwareInfoSubmissionTime = Long.parseLong(p.getProperty("hardwareInfoSubmissionTime", "0"));
		split(p.getProperty("friends"), a.friends);
		split(p.getProperty("invitesSent"), a.invitesSent);
		split(p.getProperty("blocked"), a.blocked);
		split(p.getProperty("squelched"), a.squelched);
		for (Iterator i = p.stringPropertyNames().iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (key.startsWith("storage.")) {
				a.storage.put(key.substring("storage.".length()), unhex(p.getProperty(key)));
			}
		}
		for (int i = 0; p.getProperty("login." + i) != null; i++) {
			String[] f = p.getProperty("login." + i).split(" ");
			LoginRecord r = new LoginRecord();
			r.setLoginTime(Long.parseLong(f[0]));
			r.setSuccessful(Boolean.parseBoolean(f[1]));
			if (f.length >= 4) {
				r.setUser(new HostAddress(InetAddress.getByName(f[2]), Integer.parseInt(f[3])));
			}
			a.logins.add(r);
		}
		a.resetCode = p.getProperty("resetCode");
		a.resetCodeTime = Long.parseLong(p.getProperty("resetCodeTime", "0"));
		return a;
	}

	private static String join(Set ids) {
		StringBuilder b = new StringBuilder();
		for (Iterator i = ids.iterator(); i.hasNext();) {
			if (b.length() > 0) {
				b.append(',');
			}
			b.append(i.next());
		}
		return b.toString();
	}

	private static void split(String text, Set into) {
		if (text == null || text.length() == 0) {
			return;
		}
		String[] parts = text.split(",");
		for (int i = 0; i < parts.length; i++) {
			into.add(UUID.fromString(parts[i]));
		}
	}

	static String hex(byte[] data) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			b.append(Character.forDigit((data[i] >> 4) & 15, 16)).append(Character.forDigit(data[i] & 15, 16));
		}
		return b.toString();
	}

	static byte[] unhex(String text) {
		byte[] data = new byte[text.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}
}
