/*
 * Stand-in for the account service ("vapor"): the VALIDATION service, the server side of
 * CommandProtocol. VALIDATE_USER is answered with USER_VALIDATION_STATUS, an AuthResult signed with
 * the key whose certificate the trust store holds as UserValidationPublicKey. The licence check
 * stays in force: the answer ALWAYS says that the account does not own the game. The free-key info
 * tells of a Beta Key give-away (so the client offers to request one), but every free (beta) key
 * request is refused: none are left. Answers go to the routing header the request names.
 */
package standin.vapor;

import java.security.PrivateKey;

import org.apache.log4j.Logger;

import unnamed.AuthResult;
import unnamed.BitInputStream;
import unnamed.DeliveryMode;
import unnamed.ExposedByteStream;
import unnamed.HostAddress;
import unnamed.Identity;
import unnamed.Preferences;
import unnamed.SessionClient;
import unnamed.SignedCodec;
import unnamed.ValidationCommand;

class ValidationService extends UdpService {
	private static final Logger log = Logger.getLogger(ValidationService.class);

	/** The Beta Key give-away the free-key info tells of: so many keys every period (ms). */
	private static final int FREE_KEYS = 10;
	private static final long FREE_KEY_PERIOD = 24 * 60 * 60 * 1000L;

	private final SignedCodec signedResult;

	ValidationService(VaporStandIn service, PrivateKey validationKey) {
		super(service);
		signedResult = new SignedCodec(AuthResult.CODEC, validationKey, null);
	}

	protected void handle(HostAddress address, BitInputStream packet) throws Exception {
		int command = readCommand(packet);
		if (command < 0 || command >= ValidationCommand.values().length) {
			log.warn("Invalid validation command " + command + " from " + address);
			return;
		}
		// The requester's routing header, where the answer goes.
		byte replyHeader = packet.readByte();
		store.getSessionAt(address);
		switch (ValidationCommand.values()[command]) {
			case VALIDATE_USER:
				validate(address, replyHeader, (Identity) Identity.codec.read(packet));
				break;
			case REQUEST_FREE_KEY:
				answer(address, replyHeader, ValidationCommand.REQUEST_FREE_KEY_RESPONSE,
						noFreeKeys("All Beta Keys of this period have been given away."));
				log.info("Free key request from " + address + " refused");
				break;
			case REQUEST_FREE_KEY_INFO:
				answer(address, replyHeader, ValidationCommand.REQUEST_FREE_KEY_INFO_RESPONSE,
						noFreeKeys("Beta Keys are given away every day."));
				break;
			default:
				log.warn("Unexpected validation command " + ValidationCommand.values()[command] + " from " + address);
		}
	}

	private void validate(HostAddress address, byte replyHeader, Identity identity) {
		AuthResult result = new AuthResult();
		SessionClient user = identity.getUserInfo();
		Session session = user == null ? null : store.getSession(user.getSessionId());
		boolean userValid;
		synchronized (store) {
			userValid = session != null && session.isUdpLoggedIn() && session.account.vaporId.equals(user.getVaporId());
			result.setUserInfo(userValid ? session.toSessionClient() : user);
		}
		result.setUserValid(userValid);
		result.setGameValid(identity.getGameId() == VaporStandIn.GAME_ID);
		// Nothing passes the licence check: no account owns the game here.
		result.setUserOwnsGame(false);
		if (!userValid) {
			result.setMessage("This user is not logged in.");
		} else if (!result.isGameValid()) {
			result.setMessage("Unknown game.");
		} else {
			result.setMessage("This account does not own the game.");
		}
		log.info("Validation of " + (user == null ? null : user.getVaporId()) + " for " + address + ": "
				+ result.getMessage());
		ExposedByteStream out = command(ValidationCommand.USER_VALIDATION_STATUS);
		signedResult.write(result, out);
		send(address, replyHeader, DeliveryMode.GUARANTEED, out);
	}

	/**
	 * No key for the asker (enabled false), with the give-away the client shows: FREE_KEYS keys
	 * every FREE_KEY_PERIOD, the next batch at the start of the next period.
	 */
	private static Preferences noFreeKeys(String message) {
		long now = System.currentTimeMillis();
		Preferences info = new Preferences();
		info.setEnabled(false);
		info.setLabel(message);
		info.setRank(FREE_KEYS);
		info.setDuration(FREE_KEY_PERIOD);
		info.setLevel(0);
		info.setTimestamp(now - now % FREE_KEY_PERIOD + FREE_KEY_PERIOD);
		return info;
	}

	private void answer(HostAddress address, byte replyHeader, ValidationCommand type, Preferences info) {
		ExposedByteStream out = command(type);
		Preferences.codec.write(info, out);
		send(address, replyHeader, DeliveryMode.GUARANTEED, out);
	}
}
