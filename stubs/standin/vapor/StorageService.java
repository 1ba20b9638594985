/*
 * Stand-in for the account service ("vapor"): the GAME_STORAGE service, the server side of
 * PacketHandler / StorageRequestHandler. A user's game storage is a set of 4-byte slots kept with
 * the account. STORAGE_REQUEST is answered with STORAGE_RESPONSE holding every stored slot of the
 * user for the game (the client builds its profile from all the records it gets back);
 * STORAGE_UPDATE_REQUEST stores one slot and is answered with STORAGE_UPDATE_RESPONSE. A user can
 * only read and write its own storage, from the address it logged in from.
 */
package standin.vapor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import unnamed.BitInputStream;
import unnamed.ChangeEvent2;
import unnamed.ExposedByteStream;
import unnamed.HostAddress;
import unnamed.MessageType;
import unnamed.OperationResult;
import unnamed.ProviderHolder;
import unnamed.SessionError;
import unnamed.StorageRecord;

class StorageService extends UdpService {
	private static final Logger log = Logger.getLogger(StorageService.class);

	StorageService(VaporStandIn service) {
		super(service);
	}

	protected void handle(HostAddress address, BitInputStream packet) throws Exception {
		int command = readCommand(packet);
		if (command < 0 || command >= MessageType.values().length) {
			log.warn("Invalid storage command " + command + " from " + address);
			return;
		}
		switch (MessageType.values()[command]) {
			case STORAGE_REQUEST:
				request(address, (StorageRecord) StorageRecord.SERIALIZER.read(packet));
				break;
			case STORAGE_UPDATE_REQUEST:
				update(address, (ProviderHolder) ProviderHolder.SERIALIZER.read(packet));
				break;
			default:
				log.warn("Unexpected storage command " + MessageType.values()[command] + " from " + address);
		}
	}

	private void request(HostAddress address, StorageRecord wanted) {
		OperationResult result = new OperationResult();
		synchronized (store) {
			Session session = store.getSessionAt(address);
			if (session == null || !session.account.vaporId.equals(wanted.getUserId())) {
				result.setSuccessful(false);
				result.setMessage("Not logged in.");
			} else {
				List records = new ArrayList();
				for (Iterator i = session.account.storage.entrySet().iterator(); i.hasNext();) {
					Map.Entry e = (Map.Entry) i.next();
					String[] key = ((String) e.getKey()).split("\\.");
					int gameId = Integer.parseInt(key[0]);
					// The login asks without naming the game (0): it gets all its slots.
					if (wanted.getGameId() != 0 && wanted.getGameId() != gameId) {
						continue;
					}
					StorageRecord record = new StorageRecord();
					record.setUserId(session.account.vaporId);
					record.setGameId(gameId);
					record.setStorageId(Integer.valueOf(Integer.parseInt(key[1])));
					record.setStorageData((byte[]) e.getValue());
					records.add(record);
				}
				result.setStorage(records);
				result.setSuccessful(true);
				result.setMessage("");
				log.info("Storage of " + session.account.email + ": " + records.size() + " slots");
			}
		}
		ExposedByteStream out = command(MessageType.STORAGE_RESPONSE);
		OperationResult.DEFAULT_ADAPTER.write(result, out);
		reply(address, out);
	}

	private void update(HostAddress address, ProviderHolder update) {
		ChangeEvent2 event = new ChangeEvent2();
		StorageRecord record = update.getOwner();
		event.setRecord(record);
		synchronized (store) {
			Session session = store.getSessionByPrivateId(update.getUuid());
			if (session == null || !address.equals(session.udpAddress) || record == null
					|| !session.account.vaporId.equals(record.getUserId())) {
				event.setError(SessionError.INVALID_SESSION_ID);
				event.setFlag(false);
			} else if (record.getGameId() != VaporStandIn.GAME_ID || record.getStorageId() == null) {
				event.setError(SessionError.INVALID_GAME_ID);
				event.setFlag(false);
			} else {
				session.account.storage.put(Account.storageKey(record.getGameId(), record.getStorageId().intValue()),
						record.getStorageData().clone());
				store.save(session.account);
				event.setFlag(true);
			}
		}
		ExposedByteStream out = command(MessageType.STORAGE_UPDATE_RESPONSE);
		ChangeEvent2.DEFAULT_ADAPTER.write(event, out);
		reply(address, out);
	}
}
