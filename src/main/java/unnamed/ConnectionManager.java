/*
 * Keeps connection state for each peer address: an outgoing StreamState for sending and an
 * incoming OrderedPacketBuffer for receiving, both in concurrent maps keyed by HostAddress.
 * sendMessage creates or renews the outgoing stream and adds an OPEN header until the peer
 * acknowledges it. handleMessage dispatches received OPEN, OPEN_ACK, DATA and ACK messages. update
 * must be called regularly: it drives every outgoing stream with the current time and, at most
 * once every five seconds, evicts entries that have been idle too long.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class ConnectionManager implements Channel {
	private static final Logger log = Logger.getLogger(ConnectionManager.class);
	private static final Random random = new Random(System.currentTimeMillis());

	private final MessageDispatcher3 transport;
	private final DeliveryMode settings;
	private long lastUpdateTime;
	private long lastCleanupTime;

	private Map streams = new ConcurrentHashMap();
	private Map dataChannels = new ConcurrentHashMap();

	public ConnectionManager(MessageDispatcher3 transport, DeliveryMode settings) {
		this.transport = transport;
		this.settings = settings;
		update();
	}

	public void update() {
		lastUpdateTime = System.currentTimeMillis();
		for (StreamState stream : (Collection<StreamState>) streams.values()) {
			try {
				stream.update(lastUpdateTime);
			} catch (Exception e) {
				log.error("Exception updating " + stream);
				log.error(e, e);
			}
		}

		// lastCleanupTime starts at 0, so the first update, called from the constructor, already
		// runs the eviction.
		if ((lastUpdateTime - lastCleanupTime) > 5 * 1000) {
			lastCleanupTime = lastUpdateTime;
			evictStale();
		}
	}
	
	public void remove(HostAddress address) {
		dataChannels.remove(address); 
		streams.remove(address);
	}

	private void evictStale() {
		Map.Entry entry;

		Iterator iterator = streams.entrySet().iterator();
		while (iterator.hasNext()) {
			entry = (Map.Entry) iterator.next();
			StreamState value = (StreamState) entry.getValue();
			// Outgoing streams idle for more than 20 seconds are dropped, while incoming buffers
			// are kept for up to 36 seconds.
			if ((lastUpdateTime - value.getLastTime()) > 4 * 5 * 1000) {
				iterator.remove();
			}
		}

		iterator = dataChannels.entrySet().iterator();
		while (iterator.hasNext()) {
			entry = (Map.Entry) iterator.next();
			OrderedPacketBuffer value = (OrderedPacketBuffer) entry.getValue();
			if ((lastUpdateTime - value.getLastTime()) > 36 * 1000) {
				iterator.remove();
			}
		}
	}

	public void handleMessage(HostAddress address, byte channel, BitInputStream header) {
		MessageKind kind = (MessageKind) EnumCodec.read(header);

		switch (kind) {
			case OPEN: {
				// open streams on receipt of packet if necessary, then reply
				int streamId = header.readInt();
				boolean replace = header.readBoolean();
				OrderedPacketBuffer ordered = (OrderedPacketBuffer) dataChannels.get(address);
				boolean isNew = ordered == null;
				// A known peer whose OPEN carries a different channel id counts as a new
				// connection, and its buffer is replaced.
				boolean isChanged = (ordered != null) && (ordered.getChannelId() != streamId);

				if (isNew || isChanged) {
					dataChannels.put(address, new OrderedPacketBuffer(streamId, transport, address, settings,
							lastUpdateTime));
					// The flag tells whether the sender holds a receiving buffer for us; if it
					// doesn't, our outgoing stream to it is dropped, so the next send opens a
					// fresh one.
					if (!replace) {
						if (streams.containsKey(address)) {
							streams.remove(address);
						}
					}
				}

				sendOpenAck(address, streamId);
				// OPEN is only a prefix: the rest of the header is read as the next message kind
				// and handled by a recursive call.
				handleMessage(address, channel, header);
				break;
			}
			case OPEN_ACK: {
				int streamId = header.readInt();
				StreamState state = (StreamState) streams.get(address);
				// Id 1 is the reply to DATA from a peer with no open buffer; random stream ids
				// skip 0 to 15, so it never matches a real stream, and it makes us forget the
				// address.
				if (streamId == 1) {
					remove(address);
				} else if ((state != null) && (state.getId() == streamId) && (!state.isAcknowledged())) {
					state.setAcknowledged(true);
				}
				break;
			}
			case DATA: {
				// ensure stream has been opened before writing
				OrderedPacketBuffer ordered = (OrderedPacketBuffer) dataChannels.get(address);
				// DATA without a receiving buffer is answered with an OPEN_ACK carrying 1 instead
				// of being delivered.
				if (ordered == null) {
					ExposedByteStream buffer = transport.createHeader((byte) 0, settings);
					EnumCodec.write(MessageKind.OPEN_ACK, buffer);
					buffer.writeInt(1);
					transport.enqueue(address, buffer.toByteArray());
				} else {
					ordered.receive(channel, header, lastUpdateTime);
				}
				break;
			}
			case ACK: {
				StreamState state = (StreamState) streams.get(address);
				if (state == null)
					break;
				state.handle(header);
				break;
			}
		}
	}

	public void sendMessage(HostAddress address, byte channel, ExposedByteStream metadata, ExposedByteStream body) {
		StreamState stream = (StreamState) streams.get(address);
		boolean isNew = stream == null;
		// A stream idle for more than 20 seconds is replaced rather than reused, which is the same
		// limit eviction uses.
		boolean preventRecycle = (stream != null) && ((lastUpdateTime - stream.getLastTime()) > 4 * 5 * 1000);

		if (isNew || preventRecycle) {
			int streamNumber;
			do {
				streamNumber = random.nextInt();
			} while ((streamNumber >= 0) && (streamNumber <= 15));

			stream = new StreamState(streamNumber, transport, address, lastUpdateTime);
			streams.put(address, stream);
		}

		// write the stream data and current ordered stream if necessary
		if (!stream.isAcknowledged()) {
			EnumCodec.write(MessageKind.OPEN, metadata);
			metadata.writeInt(stream.getId());
			metadata.writeBoolean(dataChannels.containsKey(address));
		}

		stream.send(channel, metadata, body, lastUpdateTime);
	}

	private void sendOpenAck(HostAddress address, int streamNumber) {
		ExposedByteStream buffer = transport.createHeader((byte) 0, settings);
		EnumCodec.write(MessageKind.OPEN_ACK, buffer);
		buffer.writeInt(streamNumber);
		transport.enqueue(address, buffer.toByteArray());
	}
}
