/*
 * Drives two logged-in clients from the shared account-service fixture through a whole friendship.
 * That covers an invite by nickname, acceptance by the inviter's id, one message each way and a
 * removal. Each client's friend service reports to its own Events recorder from the service's
 * receive thread. Every step therefore waits with AccountServiceFixture.await on those lists, or
 * on the friends lists, before asserting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * Friends (C11) through the client's FriendServerManager, as FriendManager drives it: an invite by
 * nickname, the invite dialog's "Allow", messages between friends, removing a friend.
 */
public class FriendServiceTest extends AccountServiceCase {
	private VaporClient ann;
	private VaporClient bob;

	@After
	public void closeClients() {
		AccountServiceFixture.close(ann);
		AccountServiceFixture.close(bob);
	}

	/** Records what the friend service tells FriendManager (it implements Labels), from its receive thread. */
	private static class Events implements Labels {
		/**
		 * Vectors, so additions from the receive thread are synchronized against reads from the
		 * test thread.
		 */
		final List invites = new Vector();
		final List responses = new Vector();
		final List messages = new Vector();
		final List removed = new Vector();

		/**
		 * Left empty: nothing from these callbacks is checked.
		 */
		public void onFriendUpdated(RelayMessage friend) {
		}

		public void onFriendRemoved(RemovalNotice friend) {
			removed.add(friend);
		}

		public void onFriendMessage(RelayMessage friend, String message) {
			messages.add(friend.getNickname() + ": " + message);
		}

		public void onFriendResponse(InviteMessage response) {
			responses.add(response);
		}

		public void onInviteRequest(VaporProfile from) {
			invites.add(from);
		}

		public void onInviteDeclined(VaporUserInfo info) {
		}

		public void onInviteError(VaporUserInfo info) {
		}
	}

	/**
	 * Asserts exactly one friend before taking it. Inside await it runs only after the size
	 * checks, and && short-circuits, so the assertion cannot fire while a list is still filling.
	 */
	private static RelayMessage onlyFriend(VaporClient client) {
		assertEquals(1, client.getFriendService().getFriends().size());
		return (RelayMessage) client.getFriendService().getFriends().iterator().next();
	}

	@Test
	public void friendsInviteTalkAndPart() throws Exception {
		ann = vapor.loggedIn("ann@example.org", "Ann", "secret1");
		bob = vapor.loggedIn("bob@example.org", "Bob", "secret1");
		final Events annSees = new Events();
		final Events bobSees = new Events();
		ann.getFriendService().addListener(annSees);
		bob.getFriendService().addListener(bobSees);

		// Ann's "Add Friend" dialog, by nickname.
		Profile invite = new Profile();
		// The invite names the other account only by nickname. The inviter learns the invite went
		// out from a response whose isInviteSent is true.
		invite.setUsername("Bob");
		ann.getFriendService().sendToFriendServers(invite);
		AccountServiceFixture.await(() -> !bobSees.invites.isEmpty());
		assertEquals("Ann", ((VaporProfile) bobSees.invites.get(0)).getNickName());
		assertTrue(((InviteMessage) annSees.responses.get(0)).isInviteSent());

		// Bob's invite dialog: "Allow".
		Profile allow = new Profile();
		// Accepting is a Profile carrying only the inviter's id, taken from the invite that
		// arrived.
		allow.setVaporId(((VaporProfile) bobSees.invites.get(0)).getVaporId());
		bob.getFriendService().sendToFriendServers(allow);
		// Waits until each side lists exactly the other and both show as online.
		AccountServiceFixture.await(() -> ann.getFriendService().getFriends().size() == 1
				&& bob.getFriendService().getFriends().size() == 1
				&& onlyFriend(ann).isOnline() && onlyFriend(bob).isOnline());
		assertEquals("Bob", onlyFriend(ann).getNickname());
		assertEquals("Ann", onlyFriend(bob).getNickname());

		ann.getFriendService().sendMessageToFriend(onlyFriend(ann), "hello Bob");
		AccountServiceFixture.await(() -> !bobSees.messages.isEmpty());
		assertEquals("Ann: hello Bob", bobSees.messages.get(0));
		bob.getFriendService().sendMessageToFriend(onlyFriend(bob), "hi Ann");
		AccountServiceFixture.await(() -> !annSees.messages.isEmpty());
		assertEquals("Bob: hi Ann", annSees.messages.get(0));

		// Ann removes Bob: Bob is told, and neither lists the other.
		RelayMessage friend = onlyFriend(ann);
		// Removal also goes through addFriend, with a RemovalNotice built from the friend's id and
		// nickname.
		ann.getFriendService().addFriend(new RemovalNotice(friend.getVaporId(), friend.getNickname()));
		AccountServiceFixture.await(() -> !bobSees.removed.isEmpty());
		assertEquals(1, bobSees.removed.size());
		assertEquals("Ann", ((RemovalNotice) bobSees.removed.get(0)).getNickName());
		// Once the other side has been told, both lists must be empty.
		assertTrue(ann.getFriendService().getFriends().isEmpty());
		assertTrue(bob.getFriendService().getFriends().isEmpty());
	}
}
