/*
 * Stand-in for the account service ("vapor"): the TLS command channel on the service's TCP port.
 * It is the server side of CommandChannel: each request is one byte (the CommandType ordinal) and
 * the request codec's body padded to a byte; each answer is framed the same way with the matching
 * response type. The client opens a fresh socket for every request. Handled here: login, account
 * creation, update, retrieval, password-change code and reset, game-key registration (always
 * refused) and bug, crash and hardware reports.
 */
package standin.vapor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.net.ssl.SSLServerSocketFactory;

import org.apache.log4j.Logger;

import unnamed.AccountInfo;
import unnamed.AuthStatus;
import unnamed.BitInputStream;
import unnamed.BitOutputStream;
import unnamed.BugReportResult;
import unnamed.CommandType;
import unnamed.ConnectionInfo;
import unnamed.CryptoUtil;
import unnamed.GameSession;
import unnamed.HostAddress;
import unnamed.LabelHolder;
import unnamed.LoginRequest;
import unnamed.LoginResult;
import unnamed.LoginResult2;
import unnamed.LoginResult3;
import unnamed.LoginStatus;
import unnamed.ObjectCodec;
import unnamed.Option;
import unnamed.PasswordUtils;
import unnamed.ResetPasswordRequest;
import unnamed.ResetPasswordResponse;
import unnamed.RetrieveAccountRequest;
import unnamed.ServerConfig2;
import unnamed.UdpAuthClient;
import unnamed.UserAccount;
import unnamed.VaporClient;
import unnamed.ValidationRules;

class TlsCommandServer implements Runnable {
	private static final Logger log = Logger.getLogger(TlsCommandServer.class);
	private static final SecureRandom random = new SecureRandom();
	/** An emailed password-change code is good for this long. */
	private static final long RESET_CODE_MILLIS = 24 * 60 * 60 * 1000L;

	private final VaporStandIn service;
	private final AccountStore store;
	private final ServerSocket serverSocket;
	private final int udpPort;
	/** Decrypts a remembered password, which the client sends encrypted with the TLS certificate. */
	private final PrivateKey passwordKey;

	TlsCommandServer(VaporStandIn service, SSLServerSocketFactory factory, PrivateKey passwordKey, int port, int udpPort)
			throws IOException {
		this.service = service;
		this.passwordKey = passwordKey;
		this.store = service.getStore();
		this.udpPort = udpPort;
		this.serverSocket = factory.createServerSocket(port);
	}

	void start() {
		Thread thread = new Thread(this, "vapor-tls");
		thread.setDaemon(true);
		thread.start();
	}

	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				Thread thread = new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "vapor-tls-" + socket.getPort());
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				if (!serverSocket.isClosed()) {
					log.error(e, e);
				}
			}
		}
	}

	void close() throws IOException {
		serverSocket.close();
	}

	private void serve(Socket socket) {
		HostAddress peer = new HostAddress(socket.getInetAddress(), socket.getPort());
		try {
			socket.setSoTimeout(UdpAuthClient.AUTH_TIMEOUT_MILLIS);
			BitInputStream in = new BitInputStream(new BufferedInputStream(socket.getInputStream()));
			OutputStream raw = new BufferedOutputStream(socket.getOutputStream());
			BitOutputStream out = new BitOutputStream(raw);
			// One request per socket is what the client sends; the loop ends at the end of stream.
			while (true) {
				byte command;
				try {
					command = in.readByte();
				} catch (Exception eof) {
					break;
				}
				if (command < 0 || command >= CommandType.values().length) {
					log.warn("Invalid command byte " + command + " from " + peer);
					break;
				}
				CommandType type = CommandType.values()[command];
				log.info(type + " from " + peer);
				if (!handle(type, in, out, socket)) {
					log.warn("Unexpected command " + type + " from " + peer);
					break;
				}
				raw.flush();
			}
		} catch (Exception e) {
			log.error("Request from " + peer + " failed", e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				log.error(e, e);
			}
		}
	}

	private static void answer(BitOutputStream out, CommandType type, ObjectCodec codec, Object value) {
		out.writeByte((byte) type.ordinal());
		codec.write(value, out);
		out.padToByte();
	}

	private boolean handle(CommandType type, BitInputStream in, BitOutputStream out, Socket socket) throws Exception {
		HostAddress peer = new HostAddress(socket.getInetAddress(), socket.getPort());
		switch (type) {
			case LOGIN:
				answer(out, CommandType.LOGIN_RESPONSE, LoginResult2.NULL_HANDLER,
						login((LoginRequest) LoginRequest.CODEC.read(in), peer, socket.getLocalAddress()));
				return true;
			case CREATE_ACCOUNT:
				answer(out, CommandType.CREATE_ACCOUNT_RESPONSE, LoginResult3.DEFAULT_LISTENER,
						createAccount((UserAccount) UserAccount.FORMATTER.read(in)));
				return true;
			case UPDATE_ACCOUNT:
				answer(out, CommandType.UPDATE_ACCOUNT_RESPONSE, LoginStatus.DEFAULT_CALLBACK,
						updateAccount((ServerConfig2) ServerConfig2.DEFAULT_CODEC.read(in), peer));
				return true;
			case REGISTER_KEY:
				answer(out, CommandType.REGISTER_KEY_RESPONSE, AuthStatus.serializer,
						registerKey((GameSession) GameSession.SERIALIZER.read(in)));
				return true;
			case RETRIEVE_ACCOUNT_REQUEST:
				answer(out, CommandType.RETRIEVE_ACCOUNT_RESPONSE, Option.serializer,
						retrieveAccount((RetrieveAccountRequest) RetrieveAccountRequest.CODEC.read(in)));
				return true;
			case PASSWORD_CHANGE_CODE_REQUEST:
				answer(out, CommandType.PASSWORD_CHANGE_CODE_RESPONSE, LoginResult.DEFAULT_VALIDATOR,
						sendPasswordChangeCode((LabelHolder) LabelHolder.codec.read(in)));
				return true;
			case RESET_PASSWORD_REQUEST:
				answer(out, CommandType.RESET_PASSWORD_RESPONSE, ResetPasswordResponse.serializer,
						resetPassword((ResetPasswordRequest) ResetPasswordRequest.CODEC.read(in)));
				return true;
			case HARDWARE_REPORT_SUBMISSION:
				answer(out, CommandType.BUG_REPORT_SUBMISSION_RESPONSE, BugReportResult.SERIALIZER,
						submitReport((ConnectionInfo) ConnectionInfo.CODEC.read(in), peer));
				return true;
			default:
				return false;
		}
	}

	// ---- login ----

	private LoginResult2 login(LoginRequest request, HostAddress peer, InetAddress localAddress) throws Exception {
		LoginResult2 result = new LoginResult2();
		Session replaced = null;
		Session session;
		synchronized (store) {
			Account account = store.findByEmail(request.getEmail());
			boolean valid = account != null && (account.checkPassword(request.getPassword())
					|| account.checkPassword(decryptRemembered(request.getPassword())));
			if (account != null) {
				account.addLogin(peer, valid);
				store.save(account);
			}
			if (!valid) {
				log.info("Login refused for " + request.getEmail());
				result.setSuccessful(false);
				result.setMessage("Invalid email or password.");
				return result;
			}
			// A new login ends the account's earlier session.
			replaced = store.getSessionOf(account.vaporId);
			session = store.startSession(account);
			result.setSuccessful(true);
			result.setMessage("Login successful.");
			result.setUserInfo(session.toAccountInfo());
			result.setVaporUserLogins(new ArrayList(account.logins));
			result.setVaporGameInfos(new ArrayList(service.getGameInfos()));
		}
		if (replaced != null) {
			service.endSession(replaced, "You have logged in from another location.");
		}
		// The UDP services listen on the address the client reached us at.
		List udpServers = new ArrayList();
		udpServers.add(new HostAddress(localAddress, udpPort));
		result.setUdpServers(udpServers);
		log.info("Login of " + session.account.email + ", session " + session.sessionId);
		return result;
	}

	/**
	 * A remembered password is saved and sent as the Base64 text of the password encrypted with
	 * the TLS certificate (DecryptingHandler); null when the text is not such a value.
	 */
	private String decryptRemembered(String password) {
		if (password == null || !PasswordUtils.isHashed(password)) {
			return null;
		}
		try {
			return CryptoUtil.process(password, passwordKey, VaporClient.getKeyAlgorithm(), Cipher.DECRYPT_MODE);
		} catch (Exception e) {
			return null;
		}
	}

	// ---- accounts ----

	private LoginResult3 createAccount(UserAccount request) throws Exception {
		LoginResult3 result = new LoginResult3();
		synchronized (store) {
			String emailError = AccountStore.checkRules(ValidationRules.EMAIL_RULES, request.getUsername());
			if (emailError == null && store.findByEmail(request.getUsername()) != null) {
				emailError = "An account with this email already exists.";
			}
			String nicknameError = AccountStore.checkRules(ValidationRules.NICKNAME_RULES, request.getNickname());
			if (nicknameError == null && store.findByNickname(request.getNickname()) != null) {
				nicknameError = "This nickname is already taken.";
			}
			String passwordError = AccountStore.checkRules(ValidationRules.PASSWORD_RULES, request.getPassword());
			result.setUsernameValid(emailError == null);
			result.setSecretTokenValid(nicknameError == null);
			result.setPasswordValid(passwordError == null);
			if (emailError != null || nicknameError != null || passwordError != null) {
				result.setMessage(firstOf(emailError, nicknameError, passwordError));
				return result;
			}
			store.create(request.getUsername(), request.getNickname(), request.getPassword());
		}
		result.setMessage("Account created.");
		return result;
	}

	/**
	 * The request names no session, so the account is the one whose email it carries or, when the
	 * email is being changed, the account logged in from the requesting address whose password
	 * matches the current password given. A nickname change alone needs no current password (the
	 * client asks for it only for a new email or password): the account of the email must then be
	 * logged in from the requesting address.
	 */
	private LoginStatus updateAccount(ServerConfig2 request, HostAddress peer) throws Exception {
		LoginStatus status = new LoginStatus();
		Session notify = null;
		synchronized (store) {
			Account account = store.findByEmail(request.getEmail());
			boolean newPassword = request.getPassword() != null && request.getPassword().length() > 0;
			if (account != null && !account.checkPassword(request.getCurrentPassword())
					&& (newPassword || !loggedInFrom(account, peer))) {
				account = null;
			}
			if (account == null) {
				for (Iterator i = service.sessionsFrom(peer.getInetAddress()).iterator(); i.hasNext();) {
					Session s = (Session) i.next();
					if (s.account.checkPassword(request.getCurrentPassword())) {
						account = s.account;
						break;
					}
				}
			}
			if (account == null) {
				status.setCurrentPasswordValid(false);
				status.setMessage("Your current password is not correct.");
				return status;
			}
			String emailError = AccountStore.checkRules(ValidationRules.EMAIL_RULES, request.getEmail());
			Account other = store.findByEmail(request.getEmail());
			if (emailError == null && other != null && other != account) {
				emailError = "An account with this email already exists.";
			}
			String nicknameError = AccountStore.checkRules(ValidationRules.NICKNAME_RULES, request.getNickname());
			other = store.findByNickname(request.getNickname());
			if (nicknameError == null && other != null && other != account) {
				nicknameError = "This nickname is already taken.";
			}
			// An empty new password keeps the current one.
			String passwordError = newPassword
					? AccountStore.checkRules(ValidationRules.PASSWORD_RULES, request.getPassword()) : null;
			status.setUsernameValid(emailError == null);
			status.setAccountValid(nicknameError == null);
			status.setPasswordValid(passwordError == null);
			if (emailError != null || nicknameError != null || passwordError != null) {
				status.setMessage(firstOf(emailError, nicknameError, passwordError));
				return status;
			}
			store.changeEmail(account, request.getEmail());
			if (!account.nickname.equals(request.getNickname().trim())) {
				store.changeNickname(account, request.getNickname());
				notify = store.getSessionOf(account.vaporId);
			}
			if (newPassword) {
				account.setPassword(request.getPassword());
			}
			store.save(account);
			Session session = store.getSessionOf(account.vaporId);
			if (session != null) {
				status.setUserInfo(session.toAccountInfo());
			} else {
				AccountInfo info = new AccountInfo();
				info.setVaporId(account.vaporId);
				info.setNickName(account.nickname);
				info.setUsername(account.email);
				info.setHardwareInfoSubmissionTime(account.hardwareInfoSubmissionTime);
				status.setUserInfo(info);
			}
			status.setMessage("Account updated.");
			log.info("Updated account " + account.vaporId + ": " + account.email + " (" + account.nickname + ")");
		}
		if (notify != null) {
			service.getFriends().presenceChanged(notify);
		}
		return status;
	}

	private boolean loggedInFrom(Account account, HostAddress peer) {
		for (Iterator i = service.sessionsFrom(peer.getInetAddress()).iterator(); i.hasNext();) {
			if (((Session) i.next()).account == account) {
				return true;
			}
		}
		return false;
	}

	/** No game key is ever registered to an account here, so no account is ever found by one. */
	private Option retrieveAccount(RetrieveAccountRequest request) {
		Option option = new Option();
		option.setTitle("Account not found");
		option.setDescription("No account is registered with this game key.");
		option.setEnabled(false);
		option.setVisible(true);
		return option;
	}

	/**
	 * There is no mail server here: the message that would be emailed is written to the stand-in's
	 * mail folder (and the log), where whoever runs it can read the code.
	 */
	private LoginResult sendPasswordChangeCode(LabelHolder email) throws IOException {
		LoginResult result = new LoginResult();
		String code;
		Account account;
		synchronized (store) {
			account = store.findByEmail(email.getText());
			if (account == null) {
				result.setUsernameValid(false);
				result.setMessage("There is no account with this email.");
				return result;
			}
			code = Long.toString(random.nextLong() & Long.MAX_VALUE, 36).toUpperCase();
			code = code.substring(0, Math.min(8, code.length()));
			account.resetCode = code;
			account.resetCodeTime = System.currentTimeMillis();
			store.save(account);
		}
		File mail = new File(service.getMailDir(), System.currentTimeMillis() + "-" + account.vaporId + ".txt");
		mail.getParentFile().mkdirs();
		String text = "To: " + account.email + "\nDate: " + new Date() + "\nSubject: Password change code\n\n"
				+ "Type this code in the game to choose a new password: " + code + "\n";
		OutputStream out = new FileOutputStream(mail);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		log.info("Password change code for " + account.email + " written to " + mail);
		result.setMessage("An email with a code has been sent to " + account.email + ".");
		return result;
	}

	private ResetPasswordResponse resetPassword(ResetPasswordRequest request) throws Exception {
		ResetPasswordResponse response = new ResetPasswordResponse();
		response.setSent(true);
		synchronized (store) {
			Account account = store.findByEmail(request.getEmail());
			String code = request.getCode() == null ? "" : request.getCode().trim();
			if (account == null || account.resetCode == null || !account.resetCode.equalsIgnoreCase(code)
					|| System.currentTimeMillis() - account.resetCodeTime > RESET_CODE_MILLIS) {
				response.setSuccess(false);
				response.setMessage("The code is not valid. Ask for a new one.");
				return response;
			}
			String passwordError = AccountStore.checkRules(ValidationRules.PASSWORD_RULES, request.getPassword());
			if (passwordError != null) {
				response.setSuccess(false);
				response.setMessage(passwordError);
				return response;
			}
			account.setPassword(request.getPassword());
			account.resetCode = null;
			store.save(account);
			log.info("Password reset for " + account.email);
		}
		response.setSuccess(true);
		response.setMessage("Your password has been changed.");
		return response;
	}

	// ---- licence ----

	/** Every game key is refused: no key is valid here, and none is ever recorded. */
	private AuthStatus registerKey(GameSession request) {
		AuthStatus status = new AuthStatus();
		Session session = request.getUserInfo() == null ? null : store.getSession(request.getUserInfo().getSessionId());
		status.setUserInvalid(session == null);
		status.setKeyInvalid(true);
		status.setMessage(session == null ? "You are not logged in." : "This game key is not valid.");
		log.info("Game key registration refused (" + status.getMessage() + ")");
		return status;
	}

	// ---- reports ----

	private BugReportResult submitReport(ConnectionInfo report, HostAddress peer) {
		BugReportResult result = new BugReportResult();
		try {
			File file = service.getReports().save(report, peer);
			// A hardware report (not a bug report) is recorded on the account so it is not asked
			// for again at the next login.
			if (!report.isReady() && report.getPlayerId() != null) {
				synchronized (store) {
					Account account = store.get(report.getPlayerId());
					if (account != null) {
						account.hardwareInfoSubmissionTime = System.currentTimeMillis();
						store.save(account);
					}
				}
			}
			result.setSuccess(true);
			result.setMessage("Report received as " + file.getName() + ".");
		} catch (IOException e) {
			log.error(e, e);
			result.setSuccess(false);
			result.setMessage("The report could not be stored.");
		}
		return result;
	}

	private static String firstOf(String a, String b, String c) {
		return a != null ? a : b != null ? b : c;
	}
}
