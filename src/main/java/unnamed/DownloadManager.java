/*
 * Downloads one file from a peer in 512-byte chunks. start sizes the buffer and lists every chunk
 * as missing. tick resends the initiate request about once a second until the peer accepts, then
 * on each 333 ms timer expiry requests up to 100 queued chunks. receive accepts only messages
 * whose sender and 8-bit id match, stores chunk data, and on SEND_COMPLETE queues everything still
 * missing. When no chunks remain, a checksum is compared with the entry's last-modified value
 * before the file is written.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class DownloadManager extends Connection
{
	private static final Logger logger = Logger
			.getLogger(DownloadManager.class);
	/**
	 * Fixed bit width for chunk ids, used both in requests and in incoming data.
	 */
	public static final int CHUNK_SIZE_FLAG = MathUtil.bitsFor(131072);
	/**
	 * Every data message fills all 512 bytes; storeChunk copies only what fits the file.
	 */
	private byte[] buffer = new byte[512];
	private int idCounter;
	private HostAddress peer;
	private boolean accepted;
	private boolean complete;
	private ArchiveEntry source;
	private File targetFile;
	private int downloadId;
	private byte[] data;
	private long expectedCrc;
	private List missingChunks;
	/**
	 * Insertion-ordered and duplicate-free; requestLostChunks rotates through it.
	 */
	private Set requestQueue;
	private int highestChunk;
	private int bytesReceived;
	private int receivedPackets;
	private int rateBytes;
	private RollingAverage rateMeter;
	private final CountdownTimer requestTimer = new CountdownTimer(TimeUtil
			.msToFrames(333f));

	public void reset()
	{
		accepted = false;
		complete = false;
		source = null;
		targetFile = null;
		downloadId = -1;
		data = null;
		expectedCrc = -1;
		missingChunks = null;
		requestQueue = null;
		highestChunk = -1;
		bytesReceived = 0;
		receivedPackets = 0;
		rateBytes = 0;
		rateMeter = new RollingAverage(30);
	}

	public void start(ArchiveEntry source, HostAddress host, File targetFile)
	{
		log("begin download of " + source + " from " + host + " to "
				+ targetFile);
		reset();
		this.source = source;
		this.targetFile = targetFile;
		int size = source.getSize();
		// Caps the allocation at 64 MiB before the buffer is created.
		if (size < 0 || size > 67108864)
		{
			throw new RuntimeException("Invalid size: " + size);
		}
		this.data = new byte[size];
		this.expectedCrc = source.getLastModified();
		missingChunks = DownloadManager.chunkList(size);
		requestQueue = new LinkedHashSet();
		this.peer = host;
		// The id is kept to 8 bits to fit its wire field, so it repeats every 256 downloads.
		this.downloadId = idCounter++ & 0xff;
	}

	protected static ExposedByteStream createMessage(MessageType2 type)
	{
		ExposedByteStream w = new ExposedByteStream();
		w.writeUnsignedBits(fileIdBits, type.ordinal());
		return w;
	}

	protected static MessageType2 readType(BitInputStream r)
	{
		return DownloadManager.MESSAGE_TYPES[r.readBits(fileIdBits)];
	}

	private static final MessageType2[] MESSAGE_TYPES = MessageType2.values();
	private static final int fileIdBits = MathUtil.bitsFor(MessageType2
			.values().length);

	public boolean isComplete()
	{
		return complete;
	}

	public int getBytesReceived()
	{
		return bytesReceived;
	}

	/**
	 * Length 1100 gives ids 0, 1, 2; length 0 gives an empty list.
	 */
	public static List chunkList(int length)
	{
		List chunks = new ArrayList(length / 512);
		for (int i = 0; i < length; i += 512)
		{
			chunks.add(Integer.valueOf(i / 512));
		}
		return chunks;
	}

	public void requestLostChunks()
	{
		final int maxRequest = 100;
		int requestCount = Math.min(requestQueue.size(), maxRequest);
		ExposedByteStream w = createMessage(MessageType2.REQUEST_LOST_CHUNKS);
		if (!rateMeter.isFilled())
		{
			// no rate measured yet
			w.writeFloat(Float.MAX_VALUE);
		} else
		{
			w.writeFloat((float) rateMeter.average());
		}
		// 10 bits hold up to 1023, enough for the cap of 100.
		w.writeUnsignedBits(10, requestCount);
		for (int i = 0; i < requestCount; ++i)
		{
			// The head is moved to the tail, so the next batch starts with ids not just sent.
			// Queue [3, 5, 8] with count 2 sends 3 and 5 and leaves [8, 3, 5]. Ids stay queued
			// until their data arrives.
			Iterator iter = requestQueue.iterator();
			Integer chunkId = (Integer) iter.next();
			iter.remove();
			w.writeUnsignedBits(CHUNK_SIZE_FLAG, chunkId.intValue());
			requestQueue.add(chunkId);
		}
		send(this.peer, DeliveryMode.NON_GUARANTEED, w);
	}

	public void tick()
	{
		if (targetFile == null)
		{
			return;
		}
		// rateBytes from this tick feeds the average only after more than 5 packets.
		if (receivedPackets > 5) // measure the rate only after a few packets
		{
			rateMeter.add(rateBytes);
			rateBytes = 0;
		}
		try
		{
			// tickCounter only advances while not yet accepted, because && short-circuits.
			if (!accepted
					&& ++tickCounter > DownloadManager.retryInterval)
			{
				requestInitiate();
				tickCounter = 0;
			} else
			{
				requestTimer.tick();
				if (requestTimer.isExpired())
				{
					requestTimer.reset();
					requestLostChunks();
				}
			}
		} catch (IOException e)
		{
			logger.error(e, e);
		}
	}

	private void requestInitiate() throws IOException
	{
		ExposedByteStream w = createMessage(MessageType2.REQUEST_INITIATE_DOWNLOAD);
		w.writeUnsignedBits(8, downloadId);
		w.writeString(source.getPath());
		log("Requesting initiate download from " + peer);
		send(this.peer, DeliveryMode.GUARANTEED_ORDER, w);
	}

	@Override
	public void receive(HostAddress address, BitInputStream r)
	{
		try
		{
			MessageType2 type = readType(r);
			int id = r.readBits(8);
			if (!address.equals(peer)  
					|| downloadId != id)
			{
				log("IP " + address + " sent data for file " + id
						+ " (expecting: " + peer + " -> " + downloadId + ")");
			} else
			{
				switch (type)
				{
				case ACCEPT_INITIATE_DOWNLOAD:
				{
					log("Got accept initiate download from " + address);
					accepted = true;
				}
					break;
				case PROVIDE_CHUNK_DATA:
				{
					++receivedPackets;
					// A fixed 542 is counted per packet, not the bytes actually read.
					rateBytes += 542;
					int chunkId = r.readBits(CHUNK_SIZE_FLAG);
					r.read(this.buffer);
					this.storeChunk(Integer.valueOf(chunkId), buffer);
				}
					break;
				case SEND_COMPLETE:
				{
					log("completion check; " + missingChunks.size()
							+ " missing chunks");
					requestQueue.addAll(missingChunks);
				}
					break;
				default:
					throw new RuntimeException();
				}
			}
		} catch (Exception e)
		{
			logger.error(e, e);
		}
	}

	private void log(String string)
	{
		logger.info("DownloadManager: " + string);
	}

	private void storeChunk(Integer chunkId, byte[] chunkData)
	{
		// Duplicates and ids outside the file are dropped, since missingChunks holds only valid,
		// unreceived ids.
		if (!missingChunks.contains(chunkId))
		{
			return;
		}
		// either this chunk is overdue, or we're after the highest received one
		// so far. if the latter case, all missing chunks below this one
		// should be requested immediately.
		if (chunkId.intValue() > highestChunk)
		{
			highestChunk = chunkId.intValue();
			for (int i = 0; i < missingChunks.size(); ++i)
			{
				int missingId = ((Integer) missingChunks.get(i)).intValue();
				if (missingId >= highestChunk)
				{
					break;
				}
				requestQueue.add(Integer.valueOf(missingId));
			}
		}
		int chunkStart = chunkId.intValue() * 512;
		// For a 1100-byte file, chunk 2 starts at 1024 and copies 76 bytes.
		int chunkLen = Math.min(512, data.length - chunkStart);
		System.arraycopy(chunkData, 0, data, chunkStart, chunkLen);
		this.bytesReceived += chunkLen;
		// Passing an Integer removes by value, not by index.
		missingChunks.remove(chunkId);
		requestQueue.remove(chunkId);
		checkComplete();
	}

	private void checkComplete()
	{
		if (missingChunks.size() == 0)
		{
			long crc = IoUtils.checksum(data);
			if (crc == expectedCrc)
			{
				try
				{
					targetFile.getParentFile().mkdirs();
					IoUtils.writeFile(data, targetFile);
					complete = true;
				} catch (IOException e)
				{
					logger.error(e, e);
				}
			} else
			{
				logger.info("CRC mismatch!");
			}
		}
	}
	private int tickCounter = 0;
	private static final float retryInterval = TimeUtil.secondsToFrames(1f)
			.getValue();
}
