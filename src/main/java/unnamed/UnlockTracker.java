package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps which challenges the player has done, stored as bits in the profile's blocks, and tells
 * its listeners when one is done.
 */
public class UnlockTracker {
	/**
	 * First block of the challenge bits; each 4-byte block holds 32 challenges.
	 */
	public static final int FIRST_BLOCK = 200000;

	private final LogSettings storage;
	private List listeners = new ArrayList();
	private List pending = new ArrayList();

	public UnlockTracker(LogSettings storage) {
		this.storage = storage;
	}

	public void addListener(WorldEventListener listener) {
		// Removing first keeps a listener from being registered twice.
		removeListener(listener);
		listeners.add(listener);
	}

	public void removeListener(WorldEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * True when the challenge is done.
	 */
	public boolean isMarked(Challenge challenge) {
		byte[] block = storage.read(FIRST_BLOCK + challenge.getId() / 32);
		if (block == null)
			return false;
		int bit = challenge.getId() % 32;
		return (block[bit / 8] & (1 << (bit % 8))) != 0;
	}

	/**
	 * True while the challenge is open: not done, and its previous tier (if any) is done.
	 */
	public boolean isLocked(Challenge challenge) {
		if (isMarked(challenge))
			return false;
		return challenge.getPrevious() == null || isMarked(challenge.getPrevious());
	}

	/**
	 * Marks the challenge with the given id done. Its experience is added and the listeners are
	 * told; a challenge already done is left as it is.
	 */
	public void complete(int id) {
		Challenge challenge = (Challenge) AchievementRegistry.entriesById.get(Integer.valueOf(id));
		if (challenge == null || isMarked(challenge))
			return;

		int blockId = FIRST_BLOCK + id / 32;
		byte[] block = storage.read(blockId);
		byte[] data = new byte[4];
		if (block != null)
			System.arraycopy(block, 0, data, 0, Math.min(4, block.length));
		int bit = id % 32;
		data[bit / 8] |= (byte) (1 << (bit % 8));
		storage.write(blockId, data);

		storage.getState().onWorldEvent(challenge);
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++) {
			((WorldEventListener) copy[i]).onWorldEvent(challenge);
		}
	}

	/**
	 * Queues a task to run on the next update, on the game's thread.
	 */
	public void enqueue(Runnable task) {
		synchronized (pending) {
			pending.add(task);
		}
	}

	public void update() {
		List tasks;
		synchronized (pending) {
			if (pending.isEmpty())
				return;
			tasks = new ArrayList(pending);
			pending.clear();
		}
		for (Iterator i = tasks.iterator(); i.hasNext();) {
			((Runnable) i.next()).run();
		}
	}
}
