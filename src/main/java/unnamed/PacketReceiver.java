package unnamed;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;

/**
 * Plays the voice of one chat-room member at a time: received samples (16-bit mono) wait in a
 * buffer and flush streams them through an OpenAL source. The slot belongs to the member whose
 * voice it holds until it has played out.
 */
public class PacketReceiver {
	private static final Logger log = Logger.getLogger(PacketReceiver.class);

	private static final int BUFFER_COUNT = 4;

	private final ByteBuffer pending;
	private final int sampleRate;
	private UUID sessionId;
	private int source = -1;
	private IntBuffer buffers;
	/**
	 * The buffers not queued on the source: the first freeCount entries.
	 */
	private final int[] free = new int[BUFFER_COUNT];
	private int freeCount;

	/**
	 * @param capacity bytes of samples that can wait
	 * @param bytesPerSecond 16-bit mono, so twice the sample rate
	 */
	public PacketReceiver(int capacity, int bytesPerSecond) {
		pending = BufferUtils.createByteBuffer(capacity);
		sampleRate = bytesPerSecond / 2;
	}

	/**
	 * Takes an OpenAL source and its buffers; without OpenAL the slot only keeps its samples.
	 */
	public void init() {
		if (!AL.isCreated()) {
			return;
		}
		IntBuffer id = BufferUtils.createIntBuffer(1);
		AL10.alGenSources(id);
		source = id.get(0);
		buffers = BufferUtils.createIntBuffer(BUFFER_COUNT);
		AL10.alGenBuffers(buffers);
		for (freeCount = 0; freeCount < BUFFER_COUNT; freeCount++) {
			free[freeCount] = buffers.get(freeCount);
		}
		if (AL10.alGetError() != AL10.AL_NO_ERROR) {
			log.error("Unable to create a voice playback source");
		}
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Queues samples; those that do not fit are dropped.
	 */
	public void receive(byte[] samples) {
		int length = Math.min(samples.length, pending.remaining());
		pending.put(samples, 0, length);
	}

	/**
	 * Bytes waiting or playing; 0 when the slot is free.
	 */
	public int available() {
		return pending.position() + (isPlaying() ? 1 : 0);
	}

	public boolean isReceiving() {
		return available() != 0;
	}

	/**
	 * Hands the waiting samples to OpenAL and starts playing them.
	 */
	public void flush() {
		if (source < 0) {
			pending.clear();
			return;
		}
		// Buffers OpenAL has played are taken back.
		int processed = AL10.alGetSourcei(source, AL10.AL_BUFFERS_PROCESSED);
		while (processed-- > 0) {
			free[freeCount++] = AL10.alSourceUnqueueBuffers(source);
		}
		if (pending.position() > 0 && freeCount > 0) {
			pending.flip();
			int buffer = free[--freeCount];
			AL10.alBufferData(buffer, AL10.AL_FORMAT_MONO16, pending, sampleRate);
			AL10.alSourceQueueBuffers(source, buffer);
			pending.clear();
			if (!isPlaying()) {
				AL10.alSourcePlay(source);
			}
		}
	}

	/**
	 * Drops what waits and what plays.
	 */
	public void cancel() {
		pending.clear();
		if (source >= 0) {
			AL10.alSourceStop(source);
			AL10.alSourcei(source, AL10.AL_BUFFER, 0);
			for (freeCount = 0; freeCount < BUFFER_COUNT; freeCount++) {
				free[freeCount] = buffers.get(freeCount);
			}
		}
	}

	/**
	 * Stops and gives the OpenAL source and buffers back.
	 */
	public void stop() {
		cancel();
		if (source >= 0) {
			AL10.alDeleteSources(source);
			AL10.alDeleteBuffers(buffers);
			source = -1;
		}
	}

	private boolean isPlaying() {
		return source >= 0 && AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING;
	}
}
