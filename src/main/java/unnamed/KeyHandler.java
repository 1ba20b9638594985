package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A voice-chat room hosted by this client, under a routing header of its own (the room id that
 * friends are told). A member logs in with its profile and the routing header of its voice
 * connection; the account service confirms who the member is before the room lets it in. The
 * room passes voice on to the other members and text lines to everyone.
 */
public class KeyHandler extends Connection implements EventListener2 {
	private static final Logger log = Logger.getLogger(KeyHandler.class);

	private final ValidationClient validator;

	/**
	 * Members by address.
	 */
	private final Map members = new HashMap();

	/**
	 * Logins waiting for the account service, by address.
	 */
	private final Map pending = new HashMap();

	public KeyHandler(ValidationClient validator) {
		this.validator = validator;
		validator.addListener(this);
	}

	/**
	 * The routing header that members reach the room under.
	 */
	public byte getAccessLevel() {
		return getTag();
	}

	public byte getRoomId() {
		return getTag();
	}

	public synchronized void receive(HostAddress address, BitInputStream reader) {
		byte commandByte = reader.readByte();
		if (commandByte < 0 || commandByte >= Command.values().length) {
			log.warn("Invalid chat room command " + commandByte + " from " + address);
			return;
		}
		Command command = Command.values()[commandByte];
		Member member = (Member) members.get(address);
		switch (command) {
			case CLIENT_LOGIN: {
				NamedType login = (NamedType) NamedType.CODEC.read(reader);
				LocalInfo user = login.getType();
				user.setAddress(address);
				pending.put(address, user);
				validator.validate(new Identity(user, 1));
				break;
			}
			case CLIENT_LOGOUT: {
				Serializers.SERIALIZER.read(reader);
				if (member != null) {
					members.remove(address);
					sendTo(member, Command.LOGOUT_RESPONSE, DeliveryMode.GUARANTEED, new LogoutResponse(), LogoutResponse.SERIALIZER);
					announce(member, Command.USER_DISCONNECTED);
				}
				break;
			}
			case CLIENT_VOICE_DATA: {
				Message voice = (Message) Message.codec.read(reader);
				if (member != null) {
					for (Iterator i = members.values().iterator(); i.hasNext();) {
						Member other = (Member) i.next();
						if (other != member) {
							sendTo(other, Command.SERVER_VOICE_DATA, DeliveryMode.NON_GUARANTEED, voice, Message.codec);
						}
					}
				}
				break;
			}
			case CLIENT_TEXT_DATA: {
				Message text = (Message) Message.codec.read(reader);
				if (member != null) {
					for (Iterator i = members.values().iterator(); i.hasNext();) {
						sendTo((Member) i.next(), Command.SERVER_TEXT_DATA, DeliveryMode.GUARANTEED, text, Message.codec);
					}
				}
				break;
			}
			default:
				log.warn("Chat room got " + command + " from " + address);
		}
	}

	/**
	 * The account service's word on a member logging in: only a valid user gets in.
	 */
	public synchronized void onEvent(HostAddress host, AuthResult result) {
		if (result.getUserInfo() == null) {
			return;
		}
		LocalInfo user = null;
		for (Iterator i = pending.values().iterator(); i.hasNext();) {
			LocalInfo candidate = (LocalInfo) i.next();
			if (ObjectUtils.equal(candidate.getSessionId(), result.getUserInfo().getSessionId())) {
				user = candidate;
				i.remove();
				break;
			}
		}
		if (user == null) {
			return;
		}
		Member member = new Member(user);
		LoginResponse response = new LoginResponse();
		if (!result.isUserValid()) {
			response.setSuccess(false);
			response.setMessage(result.getMessage());
			sendTo(member, Command.CLIENT_LOGIN_RESPONSE, DeliveryMode.GUARANTEED, response, LoginResponse.SERIALIZER);
			return;
		}
		members.put(user.getAddress(), member);
		List profiles = new ArrayList();
		for (Iterator i = members.values().iterator(); i.hasNext();) {
			profiles.add(((Member) i.next()).notice);
		}
		response.setSuccess(true);
		response.setProfiles(profiles);
		sendTo(member, Command.CLIENT_LOGIN_RESPONSE, DeliveryMode.GUARANTEED, response, LoginResponse.SERIALIZER);
		announce(member, Command.USER_CONNECTED);
	}

	public void onEvent(HostAddress host, Preferences preferences) {
	}

	/**
	 * Closes the room: every member is told, and the routing header is given back.
	 */
	public synchronized void close() {
		for (Iterator i = members.values().iterator(); i.hasNext();) {
			Member member = (Member) i.next();
			ExposedByteStream buffer = new ExposedByteStream();
			buffer.writeByte((byte) Command.DISCONNECTED.ordinal());
			send(member.address, member.header, DeliveryMode.GUARANTEED, buffer);
		}
		members.clear();
		pending.clear();
		validator.removeListener(this);
		release();
	}

	/**
	 * Tells every other member that this one joined or left.
	 */
	private void announce(Member member, Command command) {
		for (Iterator i = members.values().iterator(); i.hasNext();) {
			Member other = (Member) i.next();
			if (other != member) {
				sendTo(other, command, DeliveryMode.GUARANTEED, member.notice, RemovalNotice.SERIALIZER);
			}
		}
	}

	private void sendTo(Member member, Command command, DeliveryMode mode, Object body, ObjectCodec codec) {
		ExposedByteStream buffer = new ExposedByteStream();
		buffer.writeByte((byte) command.ordinal());
		codec.write(body, buffer);
		send(member.address, member.header, mode, buffer);
	}

	/**
	 * A member: where its voice connection is, and how the others see it.
	 */
	private static class Member {
		final HostAddress address;
		final byte header;
		final RemovalNotice notice;

		Member(LocalInfo user) {
			address = user.getAddress();
			header = user.getSource();
			notice = new RemovalNotice(user.getVaporId(), user.getNickName());
		}
	}
}
