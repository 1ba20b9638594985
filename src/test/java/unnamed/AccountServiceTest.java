package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/**
 * The client's account jobs through its own VaporClient against the account-service stand-in:
 * create an account (C4), log in and be told the account does not own the game (C2, licence
 * check), register a game key or ask for a beta key (C3, always refused), remember-me (C2), reset
 * a lost password (C5), update the account (C6), the login history the welcome panel shows (C7).
 */
public class AccountServiceTest extends AccountServiceCase {
	private VaporClient client;

	@After
	public void closeClient() {
		AccountServiceFixture.close(client);
	}

	/** What LoginScreen does after a login: ask the service whether the account owns the game. */
	private static AuthResult validate(VaporClient client) throws InterruptedException {
		final AuthResult[] answer = new AuthResult[1];
		client.getValidator().addListener(new EventListener2() {
			public void onEvent(HostAddress host, AuthResult result) {
				answer[0] = result;
			}

			public void onEvent(HostAddress host, Preferences preferences) {
			}
		});
		client.getValidator().validate(new Identity(client.getSession().wrapUserInfo(), 1));
		AccountServiceFixture.await(() -> answer[0] != null);
		return answer[0];
	}

	@Test
	public void aNewAccountLogsInButDoesNotOwnTheGame() throws Exception {
		client = vapor.client(0);
		LoginResult3 created = client.createAccount(AccountServiceFixture.account("ann@example.org", "Ann", "secret1"));
		assertTrue(created.getMessage(), created.isSuccessful());

		LoginResult2 session = client.login(new LoginRequest("ann@example.org", "secret1"));
		assertTrue(session.getMessage(), session.isEligible());
		assertEquals("Ann", session.getUserInfo().getNickName());
		// The key registration window names the game from the login's game list.
		assertEquals("Altitude", client.getServerNameByGameId(1));

		AuthResult result = validate(client);
		assertNotNull("no validation answer", result);
		assertTrue(result.isUserValid());
		assertEquals(session.getUserInfo().getVaporId(), result.getUserInfo().getPlayerId());
		assertFalse("the licence check must stay in force", result.isUserOwnsGame());
	}

	@Test
	public void aWrongPasswordIsRefusedAndShowsInTheLoginHistory() throws Exception {
		client = vapor.client(0);
		client.createAccount(AccountServiceFixture.account("hal@example.org", "Hal", "secret1"));
		assertFalse(client.login(new LoginRequest("hal@example.org", "wrong")).isEligible());

		LoginResult2 session = client.login(new LoginRequest("hal@example.org", "secret1"));
		assertTrue(session.isEligible());
		// Newest first: the welcome panel lists this login, then the failed one.
		LoginRecord last = (LoginRecord) session.getVaporUserLogins().get(0);
		LoginRecord failed = (LoginRecord) session.getVaporUserLogins().get(1);
		assertTrue(last.isSuccessful());
		assertFalse(failed.isSuccessful());
		assertTrue(failed.getLoginTime() <= last.getLoginTime());
	}

	@Test
	public void aTakenEmailOrNicknameIsRefused() {
		client = vapor.client(0);
		assertTrue(client.createAccount(AccountServiceFixture.account("bob@example.org", "Bob", "secret1")).isSuccessful());

		LoginResult3 sameEmail = client.createAccount(AccountServiceFixture.account("bob@example.org", "Bobby", "secret1"));
		assertFalse(sameEmail.isSuccessful());
		assertFalse(sameEmail.isUsernameValid());
		// The account form marks the nickname field by this flag.
		assertTrue(sameEmail.isTokenFlagValid());

		LoginResult3 sameNick = client.createAccount(AccountServiceFixture.account("rob@example.org", "Bob", "secret1"));
		assertFalse(sameNick.isSuccessful());
		assertTrue(sameNick.isUsernameValid());
		assertFalse(sameNick.isTokenFlagValid());
	}

	@Test
	public void gameKeysAndBetaKeysAreRefused() throws Exception {
		client = vapor.loggedIn("cat@example.org", "Cat", "secret1");

		GameSession key = new GameSession();
		key.setUserInfo(client.getSession().wrapUserInfo());
		key.setGameId(1);
		key.setGameKey(UUID.randomUUID());
		AuthStatus status = client.registerKey(key);
		assertFalse(status.isOk());
		assertTrue(status.isKeyInvalid());
		assertFalse(status.isUserInvalid());

		// The login fetched the beta-key offer the key window shows; a request is refused.
		assertTrue(client.getValidator().getLastResult().getRank() > 0);
		final Preferences[] answer = new Preferences[1];
		client.getValidator().addListener(new EventListener2() {
			public void onEvent(HostAddress host, AuthResult result) {
			}

			public void onEvent(HostAddress host, Preferences preferences) {
				answer[0] = preferences;
			}
		});
		client.getValidator().connect();
		AccountServiceFixture.await(() -> answer[0] != null);
		assertNotNull("no beta key answer", answer[0]);
		assertFalse(answer[0].isEnabled());
	}

	@Test
	public void aRememberedPasswordLogsInAgainAndIsSavedOnlyOnce() throws Exception {
		client = vapor.loggedIn("dan@example.org", "Dan", "secret1");
		// What LoginScreen saves with "Remember me" ticked.
		LabeledText remembered = new LabeledText();
		remembered.setName("dan@example.org");
		remembered.setValue("secret1");
		client.getConfig().setSettings(remembered);
		client.saveConfig();
		AccountServiceFixture.close(client);

		client = vapor.client(0);
		LabeledText loaded = client.getConfig().getSettings();
		assertEquals("dan@example.org", loaded.getName());
		assertFalse("the password is not kept as typed", "secret1".equals(loaded.getValue()));
		assertTrue(PasswordUtils.isHashed(loaded.getValue()));
		assertTrue(client.login(new LoginRequest(loaded.getName(), loaded.getValue())).isEligible());

		// Logging in with it saves it again, unchanged.
		String saved = loaded.getValue();
		client.getConfig().setSettings(new LabeledText(loaded));
		client.saveConfig();
		assertTrue(new String(Files.readAllBytes(new File("config/VaporClientConfig.xml").toPath()), "UTF-8")
				.contains(saved));
	}

	@Test
	public void aLostPasswordIsResetWithTheMailedCode() throws Exception {
		client = vapor.client(0);
		client.createAccount(AccountServiceFixture.account("eve@example.org", "Eve", "secret1"));
		LabelHolder email = new LabelHolder();
		email.setText("eve@example.org");
		assertTrue(client.requestPasswordChange(email).isSuccessful());

		ResetPasswordRequest reset = new ResetPasswordRequest();
		reset.setEmail("eve@example.org");
		reset.setPassword("newpass1");
		reset.setCode("NOTTHECODE");
		assertFalse(client.resetPassword(reset).isSuccessful());

		reset.setCode(mailedCode());
		ResetPasswordResponse response = client.resetPassword(reset);
		assertTrue(response.getMessage(), response.isSuccessful());
		assertFalse(client.login(new LoginRequest("eve@example.org", "secret1")).isEligible());
		assertTrue(client.login(new LoginRequest("eve@example.org", "newpass1")).isEligible());

		// The other way to find an account, by its game key, finds none: no key is registered.
		RetrieveAccountRequest byKey = new RetrieveAccountRequest();
		byKey.setGameKey(UUID.randomUUID());
		assertFalse(client.retrieveAccount(byKey).isActive());
	}

	/** The stand-in writes the mail it would send into its mail folder. */
	private static String mailedCode() throws Exception {
		File[] mails = new File(vapor.dir, "vapor-standin/mail").listFiles();
		assertEquals(1, mails.length);
		Matcher m = Pattern.compile("password: (\\w+)").matcher(new String(Files.readAllBytes(mails[0].toPath()), "UTF-8"));
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void theTimeoutDisconnectIsActedOn() throws Exception {
		client = vapor.loggedIn("gus@example.org", "Gus", "secret1");
		final java.util.List lost = new java.util.Vector();
		client.getAuthHandler().addListener(reason -> lost.add(reason.getName()));
		// Nothing heard from the service for over 90 s.
		java.lang.reflect.Field f = UdpAuthClient.class.getDeclaredField("lastMessageTime");
		f.setAccessible(true);
		f.setLong(client.getAuthHandler(), System.currentTimeMillis() - 91000);
		client.update(5);
		client.update(5);
		assertEquals("[Your connection to the login server has been lost. Please log in again.]", lost.toString());
	}

	@Test
	public void theAccountFormChangesTheNicknameAndAskedForTheCurrentPasswordForANewOne() {
		client = vapor.loggedIn("fay@example.org", "Fay", "secret1");

		// A nickname change alone: the form does not ask for the current password.
		ServerConfig2 update = new ServerConfig2();
		update.setEmail("fay@example.org");
		update.setNickname("Faye");
		update.setPassword("");
		update.setCurrentPassword("");
		LoginStatus status = client.updateAccount(update);
		assertTrue(status.getMessage(), status.isValid());
		assertEquals("Faye", client.getSession().getUserInfo().getNickName());

		update.setPassword("another1");
		assertFalse(client.updateAccount(update).isCurrentPasswordValid());
		update.setCurrentPassword("secret1");
		assertTrue(client.updateAccount(update).isValid());
		assertTrue(client.login(new LoginRequest("fay@example.org", "another1")).isEligible());
	}
}
