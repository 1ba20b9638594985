package unnamed;

import org.apache.log4j.Logger;
import org.lwjgl.openal.AL10;

/**
 * Plays one WaveSound through OpenAL. The wave is loaded on first play if needed.
 */
public class SoundSource extends ALSoundSource {
	private static final Logger LOG = Logger.getLogger(SoundSource.class);

	/** A sound that never plays, for when no sound is wanted. */
	public static final SoundSource DEFAULT = new SoundSource(WaveSound.SILENT);

	/** Priority of persistent sounds: about a minute of play before they can be taken over. */
	private static final int PERSISTENT_PRIORITY = 60000;

	private final WaveSound sound;
	private boolean persistent;
	private boolean loadFailed;

	public SoundSource(WaveSound sound) {
		this(sound, false);
	}

	/**
	 * @param relative whether the position is relative to the listener (a sound of the player's
	 *            own, or an interface sound)
	 */
	public SoundSource(WaveSound sound, boolean relative) {
		this.sound = sound;
		setRelative(relative);
		if (relative) {
			// Heard at the listener wherever the camera is: no fading with distance.
			setAttenuation(FULL_VOLUME);
		}
	}

	private static final Interpolator FULL_VOLUME = new Interpolator() {
		public float evaluate(float x, float y, float z) {
			return 1.0F;
		}
	};

	/**
	 * A persistent sound keeps its source while others ask for one.
	 */
	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public int getPriority() {
		return persistent ? PERSISTENT_PRIORITY : 0;
	}

	protected boolean canPlay() {
		if (sound == null || sound == WaveSound.SILENT || loadFailed)
			return false;
		if (!sound.isLoaded()) {
			try {
				sound.load();
			} catch (Throwable t) {
				// Logged once; a missing file stays silent rather than failing on every play.
				LOG.error("cannot load sound: " + t, t);
				loadFailed = true;
				return false;
			}
		}
		sound.play();
		return sound.getHandle() != null;
	}

	protected void bufferData() {
		AL10.alSourcei(getSource().id, AL10.AL_BUFFER, sound.getHandle().id);
	}
}
