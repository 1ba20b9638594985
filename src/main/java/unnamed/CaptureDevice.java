package unnamed;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALC11;
import org.lwjgl.openal.ALCdevice;
import org.lwjgl.openal.OpenALException;

/**
 * Encapsulation of an OpenAL capture device, for reading information from
 * devices such as microphones.
 * <p>
 * Once the device has been opened with {@link #open(int, AudioFormat2, int,
 * int, int) open(int, AudioFormat2, int, int, int)}, {@link #isOpen() isOpen()}
 * returns true and the capture device can be used for reading samples from the
 * device. Note that samples can also be read before start has been called.
 * This allows a capture device to be used without threading support.
 * <p>
 * After {@link #close() close()} has been invoked, {@link #isOpen() isOpen()}
 * will return false.
 * <p>
 * A capture device cannot be opened again while it is open. Instances are
 * obtained through {@link #refreshDevices()} and {@link #getDefault()}, which
 * require the audio subsystem to be initialized.
 * <p>
 * If {@link #start() start()} is called, a daemon thread polls the device and
 * passes the captured samples to the registered listeners.
 */
public class CaptureDevice extends AbstractCodec implements Runnable {
    static private final Logger logger =
            Logger.getLogger(CaptureDevice.class);

    // Defaults //
    /**
     * Default format. The other defaults are sampleRate = 8000 hertz,
     * bufferSize = 4000, pollingRate = 50 hertz.
     */
    public static final AudioFormat2 defaultFormat =
            AudioFormat2.AUDIO_FORMAT_MONO16;

    // Query Data =========================================================== //
    private int sampleRate = 8000;
    /**
     * Capacity requested for the device's internal capture buffer; open() replaces it.
     */
    private int bufferSize = 4000;

    // OpenAL Buffers ======================================================= //
    private ALCdevice device;
    /**
     * Only the first slot is used: getAvailableSamples limits the buffer to one int before each
     * query.
     */
    private IntBuffer intBuffer = BufferUtils.createIntBuffer(2);
    private int samplesPerBuffer;
    private ByteBuffer buffer;
    // Poll Thread ========================================================== //

    private Thread thread;
    /**
     * Guards paused and closed. resume() and terminate() notify on it to wake the polling thread.
     */
    private Object lock = new Object();
    private boolean paused = false;
    private boolean closed = false;

    /**
     * Set in open() to 1000 / pollingRate, so 50 Hz gives 20 ms. Rates above 1000 Hz round down to
     * 0 and are raised to 1 ms.
     */
    private long pollIntervalMillis = 1;
    /**
     * Holds CaptureListener instances. Duplicates are kept, and each copy is notified.
     */
    private List listeners = new ArrayList();

    private boolean initialized;

    /**
     * Constructs a new {@code CaptureDevice} object named "NewCaptureDevice".
     */
    private CaptureDevice() {
        this("NewCaptureDevice", false);
    }

    /**
     * Constructs a new {@code CaptureDevice} object with the specified name.
     * 
     * @param name - The name.
     * @param isDefault - Whether this is the default capture device.
     */
    private CaptureDevice(String name, boolean isDefault) {
        super(name, isDefault);
    }

    /**
     * Closes the capture device, if it's open, removing it from the native
     * system and terminating the polling thread.
     */
    public void close() {
        // Marks the polling thread closed and wakes it first, so it leaves its wait and exits the
        // loop instead of polling again.
        terminate();
        // Waits for the polling thread to leave, unless close() runs on that thread itself.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        if (device != null) {
            ALC11.alcCaptureCloseDevice(device);
        }
        device = null;
        // Cleared so that open() may be called again on this instance.
        initialized = false;
    }

    /**
     * Opens the capture device with the default values for unchosen parameters.
     * @param samplesPerBuffer How many samples should be captured at once.
     * @see #open(int, AudioFormat2, int, int, int)
     */
    public void openWithSamples(int samplesPerBuffer) throws NetworkException {
        // Uses 8000 Hz, 16-bit mono, a 4000-sample device buffer and 50 Hz polling, which is a 20
        // ms interval.
        open(8000, defaultFormat, 4000, 50, samplesPerBuffer);
    }

    /**
     * Opens the capture device by the specified metrics.
     * <p>
     * Can only be invoked on a non-initialized instance or a previously closed
     * instance.
     * @param sampleRate - The audio rate with samples per second that is
     * attempted to be used.
     * @param format - The desired sample format.
     * @param bufferSize - The size of the device's internal buffer.
     * @param pollingRate - The approximate polling rate in Hertz.
     * @param samplesPerBuffer How many samples should be captured at once.
     */
    public void open(int sampleRate, AudioFormat2 format, int bufferSize,
            int pollingRate, int samplesPerBuffer) throws NetworkException {

        // A second open is rejected; close() resets the flag.
        if (initialized) {
            throw new IllegalStateException(
                    "Capture device has already been initialized!");
        }

        if (!AudioManager.isEnabled()) {
            throw new NetworkException(
                    "Capture device cannot be initilized when Audio is disabled.");
        }
        if (!AudioManager.isInitialized()) {
            throw new IllegalStateException(
                    "Audio must be inited. Call Audio.init()");
        }

        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
        this.samplesPerBuffer = samplesPerBuffer;
        // Integer division: 50 Hz gives 20 ms and 3 Hz gives 333 ms. A pollingRate of 0 throws
        // ArithmeticException before the device is opened.
        this.pollIntervalMillis = 1000 / pollingRate;
        if (pollIntervalMillis <= 0) {
            pollIntervalMillis = 1;
        }

        // Bytes per sample follow the format; 400 16-bit mono samples give an 800-byte
        // buffer that every poll reuses.
        buffer = BufferUtils.createByteBuffer(this.samplesPerBuffer
                * bytesPerSample(format.toAlValue()));

        synchronized (lock) {
            closed = false;
            paused = false;
        }

        // Created here but started only by start(). As a daemon it does not keep the JVM alive.
        thread = new Thread(this);
        thread.setDaemon(true);

        // Checked before opening, so an unsupported capture extension is reported as a
        // NetworkException rather than as a failed open.
        checkCaptureExtension();
        device =
                ALC11.alcCaptureOpenDevice(getName(), sampleRate,
                        format.toAlValue(), bufferSize);
        // initialized stays false on failure, so open() may be retried.
        if (device == null) {

            throw new NetworkException("Failed to open capture device "
                    + getName() + ".");
        }
        initialized = true;
    }

    /**
     * Queries the device of the current context. A missing extension or an OpenALException thrown
     * by the query is turned into a NetworkException.
     */
    private static void checkCaptureExtension() throws NetworkException {
        final ALCdevice current =
                ALC10.alcGetContextsDevice(ALC10.alcGetCurrentContext());

        final String ALC_EXT_CAPTURE = "ALC_EXT_CAPTURE";
        try {
            if (!ALC10.alcIsExtensionPresent(current, ALC_EXT_CAPTURE)) {
                throw new NetworkException("Required extension `"
                        + ALC_EXT_CAPTURE
                        + "' is not supported by the current device.");
            }
        } catch (final OpenALException e) {
            throw new NetworkException("Required extension `"
                    + ALC_EXT_CAPTURE
                    + "' is not supported by the current device. "
                    + "alError (" + e.getMessage() + ")");
        }
    }

    private static int bytesPerSample(int alFormat) {
        switch (alFormat) {
            case AL10.AL_FORMAT_MONO8:
                return 1;
            case AL10.AL_FORMAT_STEREO8:
                return 2;
            case AL10.AL_FORMAT_STEREO16:
                return 4;
            default:
                return 2;
        }
    }

    /**
     * Returns the configured sample rate.
     * @return The current sample rate.
     */
    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Determines how many samples are waiting to be read.
     * @return -1 if audio is disabled or not initialized. Otherwise, the
     * number of samples ready.
     * @throws IllegalStateException if the device is not initialized.
     */
    public int getAvailableSamples() {
        if (!initialized) {
            throw new IllegalStateException(CaptureDevice.class.getName()
                    + " is not initialized.");
        }

        // -1 comes only from the audio subsystem being disabled or uninitialized; an unopened
        // device throws instead.
        if (AudioManager.isEnabled() && AudioManager.isInitialized()) {

            intBuffer.clear();
            // alcGetInteger writes a single value, which is read back from index 0.
            intBuffer.limit(1);
            ALC10.alcGetInteger(device, ALC11.ALC_CAPTURE_SAMPLES, intBuffer);

            return intBuffer.get(0);

        } else {
            return -1;
        }

    }

    /**
     * Reads the specified number of samples into the specified buffer.
     * @param buffer - The buffer receiving the samples.
     * @param sampleCount - The number of samples to read.
     */
    public void readSamples(ByteBuffer buffer, int sampleCount) {
        if (!initialized) {
            throw new IllegalStateException(CaptureDevice.class.getName()
                    + " is not initialized.");
        }

        if (AudioManager.isEnabled() && AudioManager.isInitialized()) {

            // The caller's buffer must hold sampleCount samples in the opened format.
            ALC11.alcCaptureSamples(device, buffer, sampleCount);
        } else {
            return;
        }
    }

    /**
     * Starts the device capturing audio and polling it. The polling thread
     * keeps running until the device is closed.
     */
    public void start() {
        if (!initialized) {
            throw new IllegalStateException(CaptureDevice.class.getName()
                    + " is not initialized.");
        }

        // A Thread can be started only once, so a later start() after stop() resumes the existing
        // poll thread.
        if (thread.isAlive()) {
            resume();
        } else {
            thread.start();
        }

        if (AudioManager.isEnabled() && AudioManager.isInitialized()) {

            ALC11.alcCaptureStart(device);
        } else {
            return;
        }
    }

    /**
     * Stops the device capturing audio and pauses the polling.
     * Any remaining audio samples can still be read.
     */
    public void stop() {
        if (!initialized) {
            throw new IllegalStateException(CaptureDevice.class.getName()
                    + " is not initialized.");
        }

        // Pausing first stops listener notification. Samples already captured stay readable
        // through readSamples.
        pause();
        if (AudioManager.isEnabled() && AudioManager.isInitialized()) {

            ALC11.alcCaptureStop(device);
        } else {
            return;
        }
    }

    /**
     * Determines if the capture device is currently running and capturing
     * audio.
     * @return True if currently capturing; otherwise, false.
     */
    public boolean isRunning() {
        if (!initialized) {
            throw new IllegalStateException(CaptureDevice.class.getName()
                    + " is not initialized.");
        }

        // Running needs a poll thread that is unpaused, unclosed and still alive.
        if ((paused == false) && (closed == false) && (thread.isAlive())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    // Polling ============================================================== //

    private void resume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    /**
     * No notify is needed: the poll thread sees the flag at its next check, after its timed wait
     * or before notifying listeners.
     */
    private void pause() {
        synchronized (lock) {
            paused = true;
		}
	}

	/**
	 * Notifies so that a thread waiting untimed while paused also wakes and exits.
	 */
	private void terminate() {
		synchronized (lock) {
			closed = true;
			lock.notifyAll();
		}
	}

	/**
	 * Sleeps pollIntervalMillis between polls, or waits untimed while paused. It then drains every
	 * whole block of samplesPerBuffer samples.
	 */
	public void run() {
		while (closed == false) {

			synchronized (lock) {
				try {
					if (paused == true) {
						lock.wait();
					} else {
						lock.wait(pollIntervalMillis);
					}
                } catch (InterruptedException ex) {
                    // An interrupt is only logged; the loop keeps running until closed is set.
                    logger.error(ex, ex);
                }
				
				// Checked under the lock right after waking, so terminate() ends the thread before
				// it touches the device.
				if(closed){
					break;
				}
            }

            int samples = getAvailableSamples();

            // Only full blocks are read; a remainder waits for a later poll. At 8000 Hz and a 20
            // ms interval about 160 samples arrive per poll, so a 400-sample block is read about
            // every third poll.
            while (samples >= samplesPerBuffer) {
                buffer.clear();
                readSamples(buffer, samplesPerBuffer);

                synchronized (lock) {
                    // A block read after pause() or terminate() is dropped rather than delivered.
                    if ((paused == false) && (closed == false)) {
                        notifyListeners();
                    }
                    if (closed) {
                        break;
                    }
                }

				samples = getAvailableSamples();
			}
		}
	}

	private void notifyListeners() {
		for (Object listener : listeners) {
			// Rewound before each listener, so every listener sees the same bytes from position 0
			// with the limit at full capacity. The next read overwrites them.
			buffer.clear();
			((CaptureListener) listener).samplesCaptured(buffer);
		}
	}

	public void addListener(CaptureListener listener) {
		synchronized (lock) {
			listeners.add(listener);
		}
	}

	public void removeListener(CaptureListener listener) {
		// Removes every equal entry; i-- revisits the index that the next element shifted into.
		synchronized (lock) {
			for (int i = 0; i < listeners.size(); i++) {
				if (listeners.get(i).equals(listener)) {
					listeners.remove(i);
					i--;
				}
			}
		}
	}

	public boolean isOpen() {

		return initialized;
	}

	@Override
	protected void setDefault(boolean isDefault) {
		super.setDefault(isDefault);
	}

	@Override
	protected void setName(String name) {
		super.setName(name);
	}

	// Static Query ============================================================= //

	private static Map devicesByName = new HashMap();

	/**
	 * Returns the first enabled device in HashMap iteration order, which is unspecified, or null
	 * if there is none. The cached map is searched even when refreshDevices returned null.
	 */
	public static CaptureDevice getDefault() throws NetworkException {
		refreshDevices();

		for (Iterator it = devicesByName.values().iterator(); it.hasNext();) {
			CaptureDevice currentCd = (CaptureDevice) it.next();
			if (currentCd.isEnabled()) {
				return currentCd;
			}
		}

		return null;
	}

	/**
	 * Returns a list with the names of all available devices.
	 * 
	 * @return The list.
	 */
	private static ArrayList queryDeviceNames() {
		if (AudioManager.isEnabled() == false) {
			return new ArrayList();
		}
		if (!AudioManager.isInitialized()) {
            throw new IllegalStateException(
                    "Audio must be inited. Call Audio.init()");
		}
		// A null device queries the list of capture device names.
		String list = ALC10.alcGetString(null, ALC11.ALC_CAPTURE_DEVICE_SPECIFIER);
		if (list == null) {
			return new ArrayList();
		}

		return AudioManager.parseStringList(list);
	}

	/**
	 * Polls the system for devices and refreshes the underlying map.
	 * @return The new list of CaptureDevices, or null if audio is disabled.
     * @throws NetworkException if the extension is not present or OpenAL 1.1
     * is not supported.
	 */
	public static ArrayList refreshDevices() throws NetworkException {
		if (AudioManager.isEnabled() == false) {
			return null;
		}

		if (!AudioManager.isInitialized()) {
            throw new IllegalStateException(
                    "Audio must be inited. Call Audio.init()");
		}

		checkCaptureExtension();

        // An OpenALException here is reported as missing OpenAL 1.1 support.
        String defaultDeviceName = null;
        try {
            defaultDeviceName =
                    ALC10.alcGetString(null,
                            ALC11.ALC_CAPTURE_DEFAULT_DEVICE_SPECIFIER);
        } catch (OpenALException e) {
            throw new NetworkException(
                    "It appears as though your sound card does not support OpenAL 1.1. "
                            + "Please update to the latest drivers available for your sound card.");
        }

		ArrayList deviceNames = queryDeviceNames();

		for (int i = 0; i < deviceNames.size(); i++) {
			// Entries are only added. Known names keep their existing instance and default flag,
			// and names no longer listed stay in the map.
			if (devicesByName.containsKey(deviceNames.get(i)) == false) {
				CaptureDevice next = new CaptureDevice();

				next.setName((String) deviceNames.get(i));

				if (((String) deviceNames.get(i)).equals(defaultDeviceName)) {
					next.setDefault(true);
				}

				devicesByName.put(deviceNames.get(i), next);
			}
		}

		// A new list, so callers may change it without touching the map.
		return new ArrayList(devicesByName.values());
	}

}
