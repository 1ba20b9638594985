/*
 * Checks that a game server registered through the account service appears in another player's
 * server-list answer. The server's client sends a LoadRequest carrying its session id. The
 * registration response then triggers a hello through a MessageDispatcher2 registered under the
 * SERVER_LIST_HANDLER ordinal, and the answer to that hello lands in listed[0]. The player's
 * refresh waits for that answer, so the list is read only after the hello has been sent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The public server list (S3, C8): a dedicated server's account logs in and registers its game the
 * way ServerConnection does (server list add, then the hello from its game port); a player's
 * server-list request then returns it.
 */
public class ServerListTest {
	private AccountServiceFixture vapor;
	private VaporClient server;
	private VaporClient player;

	/**
	 * vapor stays null if the test fails before creating the fixture, so it is checked before
	 * stopping.
	 */
	@After
	public void stop() throws Exception {
		AccountServiceFixture.close(server);
		AccountServiceFixture.close(player);
		if (vapor != null) {
			vapor.stop();
		}
	}

	@Test
	public void aRegisteredGameServerIsInTheList() throws Exception {
		vapor = new AccountServiceFixture();
		server = vapor.loggedIn("server@example.org", "Server", "secret1");
		// Reads from the server client's pending queue and is registered under the stage's
		// ordinal, so messages for that stage reach it.
		final MessageDispatcher2 hello = new MessageDispatcher2(server.getPendingQueue());
		server.getServerRegistry().register((byte) ServerStage.SERVER_LIST_HANDLER.ordinal(), hello);
		// A one-element array lets the anonymous listener store the answer, and the wait below
		// polls it.
		final ConnectionState[] listed = new ConnectionState[1];
		hello.addListener(new MessageListener() {
			public void onServerHello(ConnectionState response) {
				listed[0] = response;
			}

			public void onKeepLoggedInResponse(SettingEntry response) {
			}
		});
		server.getServerList().addListener(new ListListener() {
			// The hello is sent only once the registration's id is known, so it refers to the game
			// just added.
			public void onNewGameResponse(PlayerInfo registration) {
				assertFalse(registration.getName(), registration.isActive());
				hello.requestUuid(registration.getId());
			}
		});
		LoadRequest entry = new LoadRequest();
		entry.setVersion(1);
		entry.setUsername("server@example.org");
		// The token is the session's private id in decimal text.
		entry.setToken(String.valueOf(server.getSession().getUserInfo().getPrivateSessionId()));
		server.getServerList().send(entry);
		AccountServiceFixture.await(() -> listed[0] != null);
		assertNotNull("no hello answer", listed[0]);
		assertFalse(listed[0].getLabel(), listed[0].isDisplayed());

		player = vapor.loggedIn("player@example.org", "Player", "secret1");
		// Collects every acknowledgement, so the size check proves one refresh gives exactly one
		// answer.
		final List answers = new ArrayList();
		player.getServerList().addListener(new ListListener() {
			public void onAck(ServerListResponse response) {
				answers.add(response);
			}
		});
		player.getServerList().refresh(1);
		AccountServiceFixture.await(() -> !answers.isEmpty());
		assertEquals(1, answers.size());
		List servers = ((ServerListResponse) answers.get(0)).getServers();
		assertEquals(1, servers.size());
		// Players find the server where the service saw its hello come from.
		assertEquals(listed[0].getOwner(), ((LoadRequest) servers.get(0)).getAddress());
		// Guards against an address recorded without a real port.
		assertTrue(((LoadRequest) servers.get(0)).getAddress().getPort() > 0);
	}

	/**
	 * Empty callbacks, so each anonymous listener overrides only the one it needs.
	 */
	private static class ListListener implements ServerListListener {
		public void onAck(ServerListResponse response) {
		}

		public void onSent(LoadRequest request) {
		}

		public void onNewGameResponse(PlayerInfo response) {
		}
	}
}
