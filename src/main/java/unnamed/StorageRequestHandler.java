/*
 * Client side of storage requests over a packet connection. requestAndWait sends a request and
 * blocks on a lock until onResponse wakes it or a timeout passes. Incoming responses and updates
 * are cached by storage key and passed on to registered listeners. setConnection must be called
 * before sending, because both send methods read the server address from it.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * manages storage requests
 *
 */
public class StorageRequestHandler extends Connection implements ProtocolHandler {

	private static final Logger logger = Logger.getLogger(StorageRequestHandler.class);
	/**
	 * Monitor shared by requestAndWait and onResponse; waiting is true while a request is
	 * outstanding.
	 */
	private Object lock = new Object();
	private boolean waiting;
	/**
	 * Latest record per storage key, so a newer record with the same key replaces an older one.
	 */
	private Map responses = new HashMap();
	private ServerList connection;
	private List listeners = new ArrayList();
	/**
	 * Snapshot reused on each dispatch so listeners can add or remove themselves during a callback
	 * without breaking the loop.
	 */
	private List listenersCopy = new ArrayList(listeners);
	/**
	 * User id that every record in a response must carry; set by requestAndWait.
	 */
	private UUID expectedId;
	
	@Override
    public void receive(HostAddress remoteAddress, BitInputStream header)
    {
        PacketHandler.readCommand(this, remoteAddress, header);
    }

	public boolean requestAndWait(AccountInfo userData, StorageRecord record) {
		// Set before the request is sent, so a quick response is checked against the right user.
		expectedId = userData.getVaporId();
		
		synchronized (lock) {
			waiting = true;
			PacketHandler.sendCommand(this, (byte) MessageType.STORAGE_REQUEST
					.ordinal(), connection.getAddress(), record, StorageRecord.SERIALIZER);
			try {
				// Gives up after the auth timeout; an interrupt is only logged.
				lock.wait(UdpAuthClient.AUTH_TIMEOUT_MILLIS);
			} catch (InterruptedException e) {
				logger.error(e, e);
			}
			// True only if onResponse cleared waiting; a timeout or interrupt leaves it set and
			// returns false.
			return waiting == false;
		}
	}

	public void sendUpdate(ProviderHolder player) {			
		PacketHandler.sendCommand(this,(byte) MessageType.STORAGE_UPDATE_REQUEST
				.ordinal(), connection.getAddress(), player, ProviderHolder.SERIALIZER);
	}
	
	@Override
	public void onCorruptMessage(Exception e, byte cmdByte, MessageType cmd, HostAddress remoteAddress, BitInputStream header) {
		logger.error("Received corrupt message from " + remoteAddress + 
				" cmdByte=" + cmdByte + " cmd " + cmd);
		logger.error(e,e);
	}

	@Override
	public void onEndOfStream(HostAddress remoteAddress, BitInputStream header) {
		logger.error("Received end of stream message from " + remoteAddress);
	}

	@Override
	public void onInvalidCommand(byte cmdByte, MessageType cmd, HostAddress remoteAddress, BitInputStream header) {
		logger.error("Received invalid command from " + remoteAddress + 
				" cmdByte=" + cmdByte + " cmd " + cmd);
	}

	@Override
	public void onResponse(HostAddress remoteAddress, BitInputStream header,
			OperationResult result) {
		// Stops at the first record whose user id differs from expectedId. Records before it stay
		// cached, but listeners are not called and a waiting request is not woken, so it runs into
		// its timeout.
		for(StorageRecord record: (List<StorageRecord>) result.getStorage()) {
			if(!ObjectUtils.equal(record.getUserId(),expectedId)) {
				logger.error("error OVGSR:mismatch");
				return;
			}
			VaporStorageKey key = record.getStorageKey();
			responses.put(key,record);
		}
		
		listenersCopy.clear();
		listenersCopy.addAll(listeners);
		for(ResultListener listener : (List<ResultListener>)listenersCopy) {
			listener.onInput(result);
		}
		// Clearing waiting inside the lock is what makes requestAndWait return true.
		if(waiting) {
			synchronized (lock) {
				lock.notifyAll();
				waiting = false;
			}
		}
	}

	@Override
	public void onUpdate(HostAddress remoteAddress, BitInputStream header,
			ChangeEvent2 e) {
		StorageRecord record = e.getRecord();
		// An update with no record still reaches listeners, but the cache is left unchanged.
		if(record != null)
			responses.put(record.getStorageKey(),record);
		listenersCopy.clear();
		listenersCopy.addAll(listeners);
		for(ResultListener lis : (List<ResultListener>)listenersCopy) {
			lis.onChange(e);
		}
	}

	public boolean removeListener(ResultListener listener) {
		return listeners.remove(listener);
	}

	public boolean addListener(ResultListener listener) {
		// Removing first keeps each listener in the list once, and a re-added listener moves to
		// the end.
		removeListener(listener);
		return listeners.add(listener);
	}

	public void setConnection(ServerList connection) {
		this.connection = connection;		
	}

	public List getResponses() {
		// Returns a new list, so callers can change it without touching the cache.
		return new ArrayList(responses.values());
	}

}
