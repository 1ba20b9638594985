/*
 * Stand-in for the account service ("vapor"): the FRIEND service, the friend server that
 * FriendServerManager / FriendProtocol talk to. It keeps friend lists, invites, blocks and
 * squelches with the accounts, tells users about their friends (FRIEND_INFO: presence, the game
 * server a friend plays on, the chat room a friend hosts), delivers invites (FRIEND_INVITE) and
 * their answers, tells a user it was removed (FRIEND_REMOVED_YOU) and relays instant messages
 * between friends (FRIEND_IM_RELAY). Friends that reach each other directly (FRIEND_HELLO, FRIEND_IM)
 * do so without it.
 */
package standin.vapor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;

import unnamed.BitInputStream;
import unnamed.ExposedByteStream;
import unnamed.FriendInfo;
import unnamed.GameListing;
import unnamed.HostAddress;
import unnamed.InviteMessage;
import unnamed.LoadRequest;
import unnamed.Profile;
import unnamed.ProtocolCommand;
import unnamed.RemovalNotice;
import unnamed.UuidSerializer;
import unnamed.VaporUserInfo;

class FriendService extends UdpService {
	private static final Logger log = Logger.getLogger(FriendService.class);

	/** Packets to send once the store's lock is released. */
	private final List outbox = new ArrayList();

	FriendService(VaporStandIn service) {
		super(service);
	}

	protected void handle(HostAddress address, BitInputStream packet) throws Exception {
		int command = readCommand(packet);
		if (command < 0 || command >= ProtocolCommand.values().length) {
			log.warn("Invalid friend command " + command + " from " + address);
			return;
		}
		ProtocolCommand type = ProtocolCommand.values()[command];
		synchronized (store) {
			Session session = store.getSessionAt(address);
			if (session == null) {
				log.warn(type + " from " + address + ", which is not logged in");
				return;
			}
			switch (type) {
				case FRIEND_ADD:
					add(session, (Profile) Profile.USERNAME_LIST_CODEC.read(packet));
					break;
				case FRIEND_REMOVE_REQUEST:
					remove(session, new UUID(packet.readLong(), packet.readLong()));
					break;
				case SQUELCH_USER: {
					boolean on = packet.readBoolean();
					squelch(session, UuidSerializer.INSTANCE.read(packet), on);
					break;
				}
				case BLOCK_USER: {
					boolean on = packet.readBoolean();
					block(session, UuidSerializer.INSTANCE.read(packet), on);
					break;
				}
				case FRIEND_IM_RELAY_REQUEST: {
					HostAddress target = (HostAddress) HostAddress.BYTES_CODEC.read(packet);
					relay(session, target, packet.readLatin1String());
					break;
				}
				case JOINED_GAME: {
					LoadRequest game = (LoadRequest) LoadRequest.serializer.read(packet);
					session.gameId = game.getGameId();
					session.gameServerIp = game.getAddress();
					tellFriendsAbout(session);
					break;
				}
				case HOSTING_CHAT:
					session.hostingChat = true;
					session.chatRoutingHeader = packet.readByte();
					tellFriendsAbout(session);
					break;
				case NO_LONGER_HOSTING_CHAT:
					session.hostingChat = false;
					tellFriendsAbout(session);
					break;
				case FRIEND_INFO_REQUEST:
					sendAllInfo(session);
					break;
				default:
					log.warn("Unexpected friend command " + type + " from " + address);
			}
		}
		flush();
	}

	// ---- presence ----

	/** The user came online: it hears about its friends and invites, its friends hear about it. */
	void online(Session session) {
		synchronized (store) {
			sendAllInfo(session);
			tellFriendsAbout(session);
		}
		flush();
	}

	/** The user's session ended: its friends hear it is offline. */
	void offline(Session session) {
		synchronized (store) {
			Account account = session.account;
			for (Iterator i = store.onlineSessionsOf(account.friends).iterator(); i.hasNext();) {
				Session friend = (Session) i.next();
				queue(friend, info(friend.account, account, false));
			}
		}
		flush();
	}

	void presenceChanged(Session session) {
		synchronized (store) {
			tellFriendsAbout(session);
		}
		flush();
	}

	private void tellFriendsAbout(Session session) {
		if (!session.confirmed) {
			return;
		}
		Account account = session.account;
		for (Iterator i = store.onlineSessionsOf(account.friends).iterator(); i.hasNext();) {
			Session friend = (Session) i.next();
			if (friend != session) {
				queue(friend, info(friend.account, account, true));
			}
		}
	}

	private void sendAllInfo(Session session) {
		Account account = session.account;
		Set related = new LinkedHashSet();
		related.addAll(account.friends);
		related.addAll(account.invitesSent);
		related.addAll(account.blocked);
		related.addAll(account.squelched);
		for (Iterator i = related.iterator(); i.hasNext();) {
			Account other = store.get((UUID) i.next());
			if (other != null) {
				queue(session, info(account, other, true));
			}
		}
		// Invites that arrived while the user was away.
		for (Iterator i = invitesTo(account).iterator(); i.hasNext();) {
			queue(session, invite((Account) i.next(), true, false));
		}
	}

	/** Accounts whose invite to this account waits for an answer, blocked ones left out. */
	private List invitesTo(Account account) {
		List result = new ArrayList();
		for (Iterator i = allAccounts().iterator(); i.hasNext();) {
			Account other = (Account) i.next();
			if (other.invitesSent.contains(account.vaporId) && !account.blocked.contains(other.vaporId)) {
				result.add(other);
			}
		}
		return result;
	}

	private List allAccounts() {
		return service.allAccounts();
	}

	/**
	 * What viewer knows about other. Presence is shown to friends only; online only counts when
	 * the other is really logged in.
	 */
	private FriendInfo info(Account viewer, Account other, boolean mayBeOnline) {
		boolean friend = viewer.friends.contains(other.vaporId);
		Session session = mayBeOnline && friend ? store.getSessionOf(other.vaporId) : null;
		boolean online = session != null && session.confirmed && session.udpAddress != null;
		GameListing user = online ? session.toListing() : Session.offlineListing(other);
		return new FriendInfo(user, friend, viewer.invitesSent.contains(other.vaporId), online,
				viewer.squelched.contains(other.vaporId), viewer.blocked.contains(other.vaporId));
	}

	// ---- commands ----

	private void add(Session session, Profile wanted) {
		Account me = session.account;
		Account other = null;
		if (wanted != null) {
			other = wanted.getVaporId() != null ? store.get(wanted.getVaporId()) : store.findByNickname(wanted.getUsername());
		}
		if (other == null) {
			queueAddResponse(session, false, wanted != null && wanted.getVaporId() == null
					? "There is no player named " + wanted.getUsername() + "." : "There is no player with this account ID.");
		} else if (other == me) {
			queueAddResponse(session, false, "You cannot add yourself as a friend.");
		} else if (me.friends.contains(other.vaporId)) {
			queueAddResponse(session, false, other.nickname + " is already your friend.");
		} else if (other.blocked.contains(me.vaporId)) {
			queueAddResponse(session, false, other.nickname + " does not accept friend invites from you.");
		} else if (other.invitesSent.contains(me.vaporId)) {
			// The other asked first: this is the answer, and they are friends now.
			other.invitesSent.remove(me.vaporId);
			me.invitesSent.remove(other.vaporId);
			me.blocked.remove(other.vaporId);
			me.friends.add(other.vaporId);
			other.friends.add(me.vaporId);
			store.save(me);
			store.save(other);
			log.info(me.nickname + " and " + other.nickname + " are friends");
			queueAddResponse(session, true, "You and " + other.nickname + " are now friends.");
			queue(session, info(me, other, true));
			Session otherSession = store.getSessionOf(other.vaporId);
			if (otherSession != null && otherSession.confirmed) {
				queue(otherSession, info(other, me, true));
			}
		} else {
			me.invitesSent.add(other.vaporId);
			me.blocked.remove(other.vaporId);
			store.save(me);
			log.info(me.nickname + " invited " + other.nickname);
			queueAddResponse(session, true, "Your invite was sent to " + other.nickname + ".");
			queue(session, info(me, other, true));
			Session otherSession = store.getSessionOf(other.vaporId);
			if (otherSession != null && otherSession.confirmed) {
				queue(otherSession, invite(me, true, false));
			}
		}
	}

	/**
	 * Removes a friend, declines the other's invite, or takes back one's own invite: whichever
	 * holds between the two.
	 */
	private void remove(Session session, UUID otherId) {
		Account me = session.account;
		Account other = store.get(otherId);
		if (other == null) {
			return;
		}
		Session otherSession = store.getSessionOf(other.vaporId);
		boolean otherOnline = otherSession != null && otherSession.confirmed;
		if (me.friends.remove(other.vaporId) | other.friends.remove(me.vaporId)) {
			log.info(me.nickname + " removed " + other.nickname);
			if (otherOnline) {
				queueRemovedYou(otherSession, me);
				queue(otherSession, info(other, me, true));
			}
		}
		if (other.invitesSent.remove(me.vaporId)) {
			log.info(me.nickname + " declined the invite of " + other.nickname);
			if (otherOnline) {
				queue(otherSession, invite(me, false, true));
				queue(otherSession, info(other, me, true));
			}
		}
		me.invitesSent.remove(other.vaporId);
		store.save(me);
		store.save(other);
		queue(session, info(me, other, true));
	}

	private void squelch(Session session, UUID otherId, boolean on) {
		Account me = session.account;
		if (on ? me.squelched.add(otherId) : me.squelched.remove(otherId)) {
			store.save(me);
		}
	}

	/** A blocked user is no friend and cannot invite; blocking ends what there was. */
	private void block(Session session, UUID otherId, boolean on) {
		Account me = session.account;
		Account other = store.get(otherId);
		if (!on) {
			if (me.blocked.remove(otherId)) {
				store.save(me);
			}
			return;
		}
		me.blocked.add(otherId);
		me.invitesSent.remove(otherId);
		me.friends.remove(otherId);
		store.save(me);
		if (other != null) {
			other.invitesSent.remove(me.vaporId);
			if (other.friends.remove(me.vaporId)) {
				Session otherSession = store.getSessionOf(other.vaporId);
				if (otherSession != null && otherSession.confirmed) {
					queueRemovedYou(otherSession, me);
					queue(otherSession, info(other, me, true));
				}
			}
			store.save(other);
		}
	}

	/** Relays a message to a friend who cannot be reached directly. */
	private void relay(Session session, HostAddress target, String message) {
		Session to = store.getSessionAt(target);
		Account me = session.account;
		if (to == null || !to.confirmed || !me.friends.contains(to.account.vaporId)
				|| to.account.squelched.contains(me.vaporId) || to.account.blocked.contains(me.vaporId)) {
			log.info("Message from " + me.nickname + " to " + target + " not relayed");
			return;
		}
		ExposedByteStream out = command(ProtocolCommand.FRIEND_IM_RELAY);
		HostAddress.BYTES_CODEC.write(session.udpAddress, out);
		out.writeString(message);
		queue(to, out);
	}

	// ---- packets ----

	private VaporUserInfo invite(Account from, boolean request, boolean declined) {
		VaporUserInfo info = new VaporUserInfo();
		info.setVaporUserInfo(new RemovalNotice(from.vaporId, from.nickname));
		info.setInviteRequest(request);
		info.setDeclinedInviteRequest(declined);
		return info;
	}

	private void queue(Session to, FriendInfo info) {
		ExposedByteStream out = command(ProtocolCommand.FRIEND_INFO);
		FriendInfo.serializer.write(info, out);
		queue(to, out);
	}

	private void queue(Session to, VaporUserInfo invite) {
		ExposedByteStream out = command(ProtocolCommand.FRIEND_INVITE);
		VaporUserInfo.EMPTY_SERIALIZER.write(invite, out);
		queue(to, out);
	}

	private void queueAddResponse(Session to, boolean sent, String message) {
		InviteMessage response = new InviteMessage();
		response.setInviteSent(sent);
		response.setMessage(message);
		ExposedByteStream out = command(ProtocolCommand.FRIEND_ADD_RESPONSE);
		InviteMessage.codec.write(response, out);
		queue(to, out);
	}

	private void queueRemovedYou(Session to, Account by) {
		ExposedByteStream out = command(ProtocolCommand.FRIEND_REMOVED_YOU);
		RemovalNotice.SERIALIZER.write(new RemovalNotice(by.vaporId, by.nickname), out);
		queue(to, out);
	}

	private void queue(Session to, ExposedByteStream packet) {
		if (to.udpAddress != null) {
			outbox.add(new Object[] { to.udpAddress, packet });
		}
	}

	private void flush() {
		List packets;
		synchronized (store) {
			packets = new ArrayList(outbox);
			outbox.clear();
		}
		for (Iterator i = packets.iterator(); i.hasNext();) {
			Object[] p = (Object[]) i.next();
			reply((HostAddress) p[0], (ExposedByteStream) p[1]);
		}
	}
}
