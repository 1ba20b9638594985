/*
 * Audio clip read from a wave file into an audio buffer. load reads the file through WaveData,
 * records its format and sample rate, and calls play, which creates and fills a buffer once. stop
 * deletes that buffer and clears loaded, so play does nothing until load runs again. The SILENT
 * instance makes load and play return at once.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;

public class WaveSound {

	private File file;
	private WaveData waveData;
	private boolean loaded;
	private AudioFormat2 format;
	private int sampleRate;
	private AudioBuffer handle;
	private boolean silent;
	/**
	 * No file and no buffer. Its silent flag short-circuits load and play.
	 */
	public static final WaveSound SILENT = new WaveSound(null, AudioFormat2.AUDIO_FORMAT_MONO16, 41050, null, true);

	public WaveSound(File file) {
		this.file = file;
	}

	private WaveSound(File file, AudioFormat2 format, int sampleRate, AudioBuffer handle, boolean silent) {
		this.file = file;
		this.format = format;
		this.sampleRate = sampleRate;
		this.handle = handle;
		this.silent = silent;
	}

	public void load() {
		if(silent)
			return;
		// Releases any earlier buffer before reloading and clears loaded until the read succeeds.
		stop();
		try {
			FileInputStream stream = new FileInputStream(file);
			try {
				// Buffered: the wave reader marks and resets the stream.
				waveData = WaveData.create(new java.io.BufferedInputStream(stream));
			} finally {
				stream.close();
			}
		} catch (Throwable th) {
			// Any failure, checked or not, propagates unchanged. sneakyThrow never returns
			// normally, so the throw here never runs.
			throw sneakyThrow(th);
		}
		if(waveData != null) {
			format = AudioFormat2.fromAlValue(waveData.format);
			sampleRate = waveData.sampleRate;
			loaded = true;
			// Loading ends by creating and filling the buffer straight away.
			play();
		} else {
			throw sneakyThrow(new NetworkException("Unabled to load wave file."));
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void play() {
		if(silent)
			return;

		// Runs only once loaded with no buffer yet, so repeat calls keep the same handle. If
		// createBuffer yields null, a later call tries again.
		if(loaded && handle == null) {
			handle = AudioManager.createBuffer();
			if(handle != null) 
				AudioManager.bufferData(handle, format.toAlValue(), sampleRate, waveData.data);
		}
	}

	public void stop() {
		loaded = false;
		if(handle != null) {
			AudioManager.deleteBuffer(handle);
			handle = null;
		}
	}

	protected AudioBuffer getHandle() {
		return handle;
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
