package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The player's profile: stats, done challenges and unlocks. It is kept in numbered 4-byte
 * blocks, either in a local map or in the account's game storage, where changed blocks are sent
 * back.
 */
public class LogSettings {
	private static final Logger log = Logger.getLogger(LogSettings.class);

	/**
	 * Changed stats are saved at most this often, in seconds.
	 */
	private static final float SAVE_INTERVAL = 5f;

	private final Map blocks;
	private final VaporClient client;
	private final TaskQueue queue;
	private final RecordStore records;
	private final UnlockTracker challenges;
	private final UnlockTracker2 unlocks;
	private float sinceSave;

	/**
	 * A profile kept in the given map of block id to data.
	 */
	public LogSettings(Map blocks, TaskQueue queue) {
		this(blocks, null, queue);
	}

	/**
	 * The profile of the logged-in account, from the game storage that was loaded at login.
	 */
	public LogSettings(VaporClient client, TaskQueue queue) {
		this(readStorage(client), client, queue);
	}

	private LogSettings(Map blocks, VaporClient client, TaskQueue queue) {
		this.blocks = blocks;
		this.client = client;
		this.queue = queue;
		try {
			records = new RecordStore(this);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the profile: " + e.getMessage());
		}
		challenges = new UnlockTracker(this);
		unlocks = new UnlockTracker2(records, challenges);
		records.addListener(unlocks);
		challenges.addListener(unlocks);
		if (queue != null) {
			records.addListener(queue);
			challenges.addListener(queue);
			unlocks.addListener(queue);
		}
	}

	private static Map readStorage(VaporClient client) {
		Map map = new HashMap();
		for (Iterator i = client.getGameStorage().getResponses().iterator(); i.hasNext();) {
			StorageRecord record = (StorageRecord) i.next();
			map.put(record.getStorageId(), record.getStorageData().clone());
		}
		return map;
	}

	/**
	 * The data of a block, or null if it was never written.
	 */
	public byte[] read(int blockId) {
		return (byte[]) blocks.get(Integer.valueOf(blockId));
	}

	/**
	 * Stores a block; for an account profile it is also sent to the game storage.
	 */
	public void write(int blockId, byte[] data) {
		blocks.put(Integer.valueOf(blockId), data.clone());
		if (client == null || client.getSession() == null)
			return;

		AccountInfo user = client.getSession().getUserInfo();
		StorageRecord record = new StorageRecord();
		record.setUserId(user.getVaporId());
		record.setGameId(1);
		record.setStorageId(Integer.valueOf(blockId));
		record.setStorageData(data);
		ProviderHolder update = new ProviderHolder();
		update.setUuid(user.getPrivateSessionId());
		update.setOwner(record);
		client.getGameStorage().sendUpdate(update);
	}

	/**
	 * Runs queued challenge tasks and saves changed stats now and then.
	 */
	public void update(float seconds) {
		challenges.update();
		sinceSave += seconds;
		if (sinceSave >= SAVE_INTERVAL) {
			sinceSave = 0;
			records.saveDirty();
		}
	}

	/**
	 * Saves what changed and stops telling the game's queue.
	 */
	public void reset() {
		records.saveDirty();
		if (queue != null) {
			records.removeListener(queue);
			challenges.removeListener(queue);
			unlocks.removeListener(queue);
		}
		log.info("profile released");
	}

	/**
	 * The stats.
	 */
	public RecordStore getFsmContext() {
		return records;
	}

	public RecordStore getState() {
		return records;
	}

	/**
	 * The unlocks.
	 */
	public UnlockTracker2 getFsmSubsystem() {
		return unlocks;
	}

	/**
	 * The challenges.
	 */
	public UnlockTracker getCurrentGameState() {
		return challenges;
	}

	public UnlockTracker getUnlockTracker() {
		return challenges;
	}
}
