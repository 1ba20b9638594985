/*
 * Keeps persistent statistic values in numbered groups, reading each group from fixed 4-byte
 * blocks of a storage when constructed and writing back groups with changed values in saveDirty.
 * The constructor wraps every stat listed in Stats.statsById in a RenderOutput, indexes it both by
 * stat and by group, then loads that group. Afterwards the experience entry sets the current rank
 * level and keeps it updated through a listener, and challenge events add their points to
 * experience.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class RecordStore implements GameEventTarget
{
	private static final Logger LOG = Logger.getLogger(RecordStore.class);

	private LogSettings storage;
	List listeners = new ArrayList();
	/**
	 * Each group owns 25 blocks, so group n starts at block 300000 + 25n and group ranges never
	 * overlap.
	 */
	public static final int BLOCKS_PER_GROUP = MathUtil.ceil(25.0F);
	private Map groups;
	private Map entries;

	Command2 stats = RankTable.getFirstLevel();

	public RecordStore(LogSettings storage) throws IOException
	{
		super();
		this.storage = storage;
		// A TreeMap keeps group ids in ascending order, so saveDirty visits groups in that order.
		groups = new TreeMap();
		entries = new HashMap();

		for(Iterator it = Stats.statsById.entrySet().iterator(); it.hasNext();)
		{
			Entry entry = (Entry) it.next();
			int groupId = ((Integer) entry.getKey()).intValue();
			List list = new ArrayList();
			for(Iterator it1 = ((List) entry.getValue()).iterator(); it1.hasNext();)
			{
				IntRangeEntry statPtr = (IntRangeEntry) it1.next();
				RenderOutput output = new RenderOutput(statPtr);
				entries.put(statPtr, output);
				list.add(output);
			}

			groups.put(Integer.valueOf(groupId), list);
			// loadGroup looks the list up in groups, so the put above must come first.
			loadGroup(groupId);
		}
		registerUpdateListener();
	}

	private void registerUpdateListener()
	{
		// Takes the level from the loaded experience first, then listens for later changes; this
		// needs the experience stat to be in one of the loaded groups.
		stats = RankTable.getLevelForXp(getEntry(Stats.experienceStat).getValue());
		getEntry(Stats.experienceStat).addListener(new ExperienceListener(this));
	}

	public void addListener(GameEventSource p)
	{
		// Removing first means a source added twice is listed only once.
		removeListener(p);
		listeners.add(p);
	}

	public void removeListener(GameEventSource p)
	{
		listeners.remove(p);
	}

	public void onWorldEvent(Challenge w)
	{
		getEntry(Stats.experienceStat).add(w.getPoints());
	}

	public RenderOutput findEntry(PlaneType2 plane, StatType stat)
	{
		return getEntry(Stats.getStat(plane, stat));
	}

	public RenderOutput getEntry(IntRangeEntry l)
	{
		return (RenderOutput) entries.get(l);
	}

	public Command2 getStats()
	{
		return stats;
	}

	public RenderOutput getStat(PlaneType2 plane, StatType stat)
	{
		return findEntry(plane, stat);
	}

	public RenderOutput getStat(IntRangeEntry l)
	{
		return getEntry(l);
	}

	public Command2 getSaveGame()
	{
		return stats;
	}

	public Command2 getRank()
	{
		return stats;
	}

	/**
	 * Saves every group that has dirty entries and clears their dirty flags
	 */
	public void saveDirty()
	{
		for(Iterator it = groups.keySet().iterator(); it.hasNext();)
		{
			Integer groupId = (Integer) it.next();
			List list = (List) groups.get(groupId);
			boolean dirty = false;
			for(int i = 0; i < list.size(); i++)
			{
				RenderOutput output = (RenderOutput) list.get(i);
				dirty |= output.isDirty();
			}

			if(dirty)
			{
				try
				{
					saveGroup(groupId.intValue());
					// Dirty flags are cleared only after the save succeeds.
					for(int i = 0; i < list.size(); i++)
					{
						((RenderOutput) list.get(i)).setDirty(false);
					}
				}
				catch(IOException iOException)
				{
					// A failed group keeps its dirty flags, so the next saveDirty tries it again;
					// the other groups are still saved.
					LOG.error(iOException, iOException);
				}
			}
		}
	}

	private void loadGroup(int groupId) throws IOException
	{
		// Example: group 2 starts at block 300050; entries totalling 70 bits round up to 3 blocks
		// of 32 bits, a 12-byte buffer.
		int firstBlock = 300000 + groupId * BLOCKS_PER_GROUP;
		List list = (List) groups.get(Integer.valueOf(groupId));
		int bitCount = 0;
		for(Iterator it = list.iterator(); it.hasNext();)
		{
			RenderOutput output = (RenderOutput) it.next();
			bitCount += output.getBitSize();
		}

		int blockCount = MathUtil.ceilDiv(bitCount, 8 * 4);
		// More blocks than the group owns would run into the next group's range, so construction
		// fails with an IOException.
		if(blockCount > BLOCKS_PER_GROUP) throw new IOException("bcgm=" + blockCount + " > " + BLOCKS_PER_GROUP);
		int blockSize = 4;
		byte[] bytes = new byte[blockCount * blockSize];
		for(int block = 0; block < blockCount; block++)
		{
			byte[] data = storage.read(firstBlock + block);
			// A block the storage returns as null stays zero in the buffer, and only the first 4
			// bytes of any block are used.
			if(data != null) System.arraycopy(data, 0, bytes, block * blockSize, blockSize);
		}

		BitInputStream reader = new BitInputStream(bytes);
		for(Iterator it = list.iterator(); it.hasNext();)
		{
			RenderOutput output = (RenderOutput) it.next();
			// Entries read in list order, the same order saveGroup writes them.
			output.read(reader);
		}
	}

	private void saveGroup(int groupId) throws IOException
	{
		int firstBlock = 300000 + groupId * BLOCKS_PER_GROUP;
		ExposedByteStream buffer = new ExposedByteStream();
		for(Iterator it = ((List) groups.get(Integer.valueOf(groupId))).iterator(); it.hasNext();)
		{
			RenderOutput output = (RenderOutput) it.next();
			output.write(buffer);
		}

		byte[] bytes = buffer.toByteArray();
		int blockSize = 4;
		// The last block is zero-padded: 10 bytes become 3 blocks, the third holding 2 bytes and 2
		// zeros.
		int blockCount = MathUtil.ceilDiv(bytes.length, blockSize);
		for(int block = 0; block < blockCount; block++)
		{
			byte[] data = new byte[blockSize];
			int offset = block * blockSize;
			System.arraycopy(bytes, offset, data, 0, Math.min(blockSize, bytes.length - offset));
			storage.write(firstBlock + block, data);
		}
	}
}
