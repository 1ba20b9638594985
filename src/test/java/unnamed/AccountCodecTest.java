/*
 * Round-trip tests for CommandChannel. Requests are written through its send methods and decoded
 * with each type's codec after the command byte. Responses are written with writeCommand and read
 * through readCommand into a proxy Visitor that captures the decoded object. In every case,
 * encoding the decoded object again must give the original bytes. The run field is shared state:
 * each loop pass rebuilds all values so that a different single flag is set. Two more tests cover
 * back-to-back responses on one stream, and request or unknown command bytes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;

/**
 * The account service's TLS commands (CommandChannel): each request the client sends and each
 * response it reads must decode to what was encoded. Decoding, then encoding again, must give
 * the same bytes. Each test runs once per flag with only that flag set (and once with none), so a
 * flag lost, swapped or misread shows; the other fields are set off their defaults.
 */
public class AccountCodecTest
{
	/**
	 * Loopback address and fixed port, used as the account address and in the UDP server list.
	 */
	private static final HostAddress HOST = new HostAddress(InetAddress.getLoopbackAddress(), 27272);

	/**
	 * Loop counter that on reads. Flags 0 to 7 are used, so runs 0 to 7 set exactly one flag each
	 * and run 8 sets none.
	 */
	private int run;

	/** Whether flag k is set in this run. */
	private boolean on(int k)
	{
		// For example, in run 3 only on(3) is true: in a login response just gameActive is set.
		return run == k;
	}

	/**
	 * Shared by the REGISTER_KEY request and the login and update responses. Its loggedIn is flag
	 * 7, the only use of that index.
	 */
	private AccountInfo account()
	{
		AccountInfo a = new AccountInfo();
		a.setVaporId(new UUID(1, 2));
		a.setNickName("Nick");
		a.setAddress(HOST);
		a.setLoggedIn(on(7));
		a.setSessionId(new UUID(3, 4));
		a.setUsername("player@example.org");
		a.setPrivateSessionId(new UUID(5, 6));
		a.setHardwareInfoSubmissionTime(1234567890123L);
		return a;
	}

	/** Sends a request the way VaporClient does, returning the bytes on the wire. */
	private static byte[] request(Object value)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only an output stream is given, since the send methods under test just write.
		CommandChannel c = new CommandChannel(null, null, out);
		// Picks the send method by runtime type, and anything unmatched is cast to ConnectionInfo.
		if (value instanceof LoginRequest)
			c.sendLogin((LoginRequest) value);
		else if (value instanceof UserAccount)
			c.sendCreateAccount((UserAccount) value);
		else if (value instanceof ServerConfig2)
			c.sendUpdateAccount((ServerConfig2) value);
		else if (value instanceof GameSession)
			c.sendRegisterKey((GameSession) value);
		else if (value instanceof ResetPasswordRequest)
			c.sendResetPassword((ResetPasswordRequest) value);
		else if (value instanceof LabelHolder)
			c.sendPasswordChangeCode((LabelHolder) value);
		else if (value instanceof RetrieveAccountRequest)
			c.sendRetrieveAccount((RetrieveAccountRequest) value);
		else
			c.sendHardwareReport((ConnectionInfo) value);
		return out.toByteArray();
	}

	@Test
	public void requestsDecodeToWhatTheClientSent()
	{
		// Nine runs: one per flag index 0 to 7, then one with no flag.
		for (run = 0; run < 9; run++)
		{
			UserAccount create = new UserAccount();
			create.setUsername("player@example.org");
			create.setNickname("Nick");
			create.setPassword("secret");
			create.setPasswordExpires(on(0));
			ServerConfig2 update = new ServerConfig2();
			update.setEmail("new@example.org");
			// Even runs send null, odd runs a value, so both encodings of the nullable field are
			// checked.
			update.setNickname(run % 2 == 0 ? null : "Nick2"); // nullable: left out when unchanged
			update.setPassword("newpass");
			update.setCurrentPassword("secret");
			GameSession key = new GameSession();
			key.setGameId(7);
			key.setGameKey(new UUID(-1, 42));
			key.setUserInfo(account());
			ResetPasswordRequest reset = new ResetPasswordRequest();
			reset.setEmail("player@example.org");
			reset.setCode("C0DE");
			reset.setPassword("newpass");
			LabelHolder code = new LabelHolder();
			code.setText("player@example.org");
			RetrieveAccountRequest retrieve = new RetrieveAccountRequest();
			retrieve.setGameKey(new UUID(8, 9));
			ConnectionInfo report = new ConnectionInfo();
			report.setPlayerId(new UUID(10, 11));
			report.setReady(on(0));
			report.setPublicKey("report text".getBytes());
			// Alternates null and a value like the nickname above.
			report.setSessionKey(run % 2 == 0 ? null : new byte[] { 1, 2, 3 });

			// Each row holds the value, the command expected as the first byte, and the codec that
			// decodes the body.
			Object[][] cases = {
					{ new LoginRequest("player@example.org", "secret"), CommandType.LOGIN, LoginRequest.CODEC },
					{ create, CommandType.CREATE_ACCOUNT, UserAccount.FORMATTER },
					{ update, CommandType.UPDATE_ACCOUNT, ServerConfig2.DEFAULT_CODEC },
					{ key, CommandType.REGISTER_KEY, GameSession.SERIALIZER },
					{ reset, CommandType.RESET_PASSWORD_REQUEST, ResetPasswordRequest.CODEC },
					{ code, CommandType.PASSWORD_CHANGE_CODE_REQUEST, LabelHolder.codec },
					{ retrieve, CommandType.RETRIEVE_ACCOUNT_REQUEST, RetrieveAccountRequest.CODEC },
					{ report, CommandType.HARDWARE_REPORT_SUBMISSION, ConnectionInfo.CODEC } };
			for (Object[] c : cases)
			{
				byte[] sent = request(c[0]);
				BitInputStream in = new BitInputStream(sent);
				// The message names the command, so a failure shows which case broke.
				assertEquals(c[1].toString(), ((CommandType) c[1]).ordinal(), in.readByte());
				Object back = ((ObjectCodec) c[2]).read(in);
				// The position counts bits, and fewer than 8 left means only last-byte padding is
				// unread. For example, a 20-byte request is 160 bits: position 155 passes and
				// position 150 fails.
				assertTrue(c[1] + " read all it wrote", sent.length * 8 - in.getPosition() < 8);
				// Re-sending the decoded object must give identical bytes, which catches any field
				// the decoder drops or misreads.
				assertArrayEquals(c[1].toString(), sent, request(back));
			}
		}
	}

	@Test
	public void responsesReadBackAsTheServiceWroteThem()
	{
		final Object[] got = new Object[1];
		// The proxy stores the first argument of whatever Visitor method readCommand calls, which
		// is how each test sees the decoded object.
		Visitor visitor = (Visitor) Proxy.newProxyInstance(Visitor.class.getClassLoader(),
				new Class[] { Visitor.class }, (proxy, method, args) -> got[0] = args[0]);
		for (run = 0; run < 9; run++)
		{
			LoginResult2 login = new LoginResult2();
			login.setMessage("Welcome");
			login.setSuccessful(on(0));
			login.setUserInfo(account());
			login.setUdpServers(Arrays.asList(HOST, new HostAddress(InetAddress.getLoopbackAddress(), 31373)));
			login.setUdpLoginSuccessful(on(1));
			LoginRecord record = new LoginRecord();
			record.setUser(HOST);
			record.setLoginTime(1234567890123L);
			// Flag indices are reused across types, so one run sets the same-numbered flag in
			// every response.
			record.setSuccessful(on(6));
			login.setVaporUserLogins(Arrays.asList(record));
			ServerInfo game = new ServerInfo();
			game.gameId = 3;
			game.name = "Altitude";
			game.version = "1.0.0";
			login.setVaporGameInfos(Arrays.asList(game));
			login.setVaporLoggedIn(on(2));
			login.setGameActive(on(3));
			login.setReady(on(4));
			login.setPort(27272);
			LoginResult3 created = new LoginResult3();
			created.setMessage("Created");
			created.setUsernameValid(on(0));
			created.setSecretTokenValid(on(1));
			created.setPasswordValid(on(2));
			created.setSecretTokenValidFlag(on(3));
			ValueHolder blocked = new ValueHolder();
			blocked.setValue("Blocked for 10 minutes");
			AuthStatus key = new AuthStatus();
			key.setMessage("Key refused");
			key.setUserMissing(on(0));
			key.setUserInvalid(on(1));
			key.setKeyInuse(on(2));
			key.setKeyInvalid(on(3));
			LoginStatus updated = new LoginStatus();
			// Alternates a null and a present account, so both forms of the nullable field are
			// read.
			updated.setUserInfo(run % 2 == 0 ? null : account());
			updated.setCurrentPasswordValid(on(0));
			updated.setConnectionTimedOut(on(1));
			updated.setMessage("Updated");
			updated.setAccountValid(on(2));
			updated.setPasswordValid(on(3));
			updated.setSecretTokenValid(on(4));
			updated.setUsernameValid(on(5));
			ResetPasswordResponse reset = new ResetPasswordResponse();
			reset.setToken("Password changed");
			reset.setActive(on(0));
			reset.setSent(on(1));
			reset.setVerified(on(2));
			LoginResult code = new LoginResult();
			code.setMessage("Code sent");
			code.setServerValid(on(0));
			code.setUsernameValid(on(1));
			Option retrieved = new Option();
			retrieved.setTitle("player@example.org");
			retrieved.setDescription("Nick");
			retrieved.setEnabled(on(0));
			retrieved.setVisible(on(1));
			BugReportResult bug = new BugReportResult();
			bug.setMessage("Thanks");
			bug.setSuccess(on(0));

			Object[][] cases = {
					{ login, CommandType.LOGIN_RESPONSE, LoginResult2.NULL_HANDLER },
					{ created, CommandType.CREATE_ACCOUNT_RESPONSE, LoginResult3.DEFAULT_LISTENER },
					{ blocked, CommandType.IP_BLOCKED, ValueHolder.factory },
					{ key, CommandType.REGISTER_KEY_RESPONSE, AuthStatus.serializer },
					{ updated, CommandType.UPDATE_ACCOUNT_RESPONSE, LoginStatus.DEFAULT_CALLBACK },
					{ reset, CommandType.RESET_PASSWORD_RESPONSE, ResetPasswordResponse.serializer },
					{ code, CommandType.PASSWORD_CHANGE_CODE_RESPONSE, LoginResult.DEFAULT_VALIDATOR },
					{ retrieved, CommandType.RETRIEVE_ACCOUNT_RESPONSE, Option.serializer },
					{ bug, CommandType.BUG_REPORT_SUBMISSION_RESPONSE, BugReportResult.SERIALIZER } };
			for (Object[] c : cases)
			{
				byte[] sent = response(c[0], (CommandType) c[1], (ObjectCodec) c[2]);
				// Cleared so that a case whose object is never handed to the visitor cannot pass
				// on the previous case's object.
				got[0] = null;
				CommandChannel channel = new CommandChannel(visitor, new ByteArrayInputStream(sent), null);
				// readCommand returns the type it read from the first byte.
				assertEquals(c[1], channel.readCommand());
				assertArrayEquals(c[1].toString(), sent, response(got[0], (CommandType) c[1], (ObjectCodec) c[2]));
			}
		}
	}

	@Test
	public void aResponseAfterOneThatEndsMidByteOnTheSameStreamIsReadWhole()
	{
		final Object[] got = new Object[1];
		Visitor visitor = (Visitor) Proxy.newProxyInstance(Visitor.class.getClassLoader(),
				new Class[] { Visitor.class }, (proxy, method, args) -> got[0] = args[0]);
		// The flags stay at their defaults; only the byte boundary between the two commands is
		// under test.
		LoginResult3 created = new LoginResult3();
		created.setMessage("Created");
		ValueHolder blocked = new ValueHolder();
		blocked.setValue("Blocked for 10 minutes");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// One channel writes both commands, and one channel reads them, so any state kept between
		// commands is exercised on both sides.
		CommandChannel service = new CommandChannel(null, null, out);
		service.writeCommand(created, LoginResult3.DEFAULT_LISTENER, (byte) CommandType.CREATE_ACCOUNT_RESPONSE.ordinal());
		service.writeCommand(blocked, ValueHolder.factory, (byte) CommandType.IP_BLOCKED.ordinal());
		CommandChannel channel = new CommandChannel(visitor, new ByteArrayInputStream(out.toByteArray()), null);
		assertEquals(CommandType.CREATE_ACCOUNT_RESPONSE, channel.readCommand());
		assertEquals(CommandType.IP_BLOCKED, channel.readCommand());
		// got holds the object from the last visit, so this checks that the second body decoded
		// intact.
		assertEquals("Blocked for 10 minutes", ((ValueHolder) got[0]).getValue());
	}

	/** Writes a response the way the service does. */
	private static byte[] response(Object value, CommandType type, ObjectCodec codec)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The command type goes out as its ordinal cast to a byte.
		new CommandChannel(null, null, out).writeCommand(value, codec, (byte) type.ordinal());
		return out.toByteArray();
	}

	@Test
	public void aRequestOrUnknownByteIsNotReadAsAResponse()
	{
		// The three bytes are a request command, one past the last ordinal, and 0xFF (-1 as a
		// signed byte). Each must be reported as INVALID_COMMAND, with no visitor given.
		for (int b : new int[] { CommandType.LOGIN.ordinal(), CommandType.values().length, 0xFF })
		{
			CommandChannel channel = new CommandChannel(null, new ByteArrayInputStream(new byte[] { (byte) b }), null);
			assertEquals(CommandType.INVALID_COMMAND, channel.readCommand());
		}
	}
}
