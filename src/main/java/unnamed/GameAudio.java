package unnamed;

import org.apache.log4j.Logger;

/**
 * The game's sounds (AltitudeGame.getAudio()). On a local client it opens OpenAL through
 * AudioManager, follows the sound options and keeps the listener at the centre of the camera
 * view; on a headless server, or when OpenAL cannot be opened, every sound it makes is silent.
 */
public class GameAudio
{
	private static final Logger log = Logger.getLogger(GameAudio.class);

	private final AltitudeGame game;

	/** The options last applied, so update only talks to OpenAL on a change. */
	private float appliedGain = -1.0F;
	private boolean appliedReuse;
	private int appliedSourceCount = -1;

	public GameAudio(AltitudeGame game)
	{
		this.game = game;
	}

	/**
	 * Opens the OpenAL context on a local client; a failure is logged and sound stays off.
	 */
	public void init()
	{
		if (!game.isLocalInstance() || AudioManager.isInitialized())
		{
			return;
		}
		try
		{
			AudioManager.init();
		}
		catch (NetworkException e)
		{
			log.error("sound disabled: " + e.getMessage(), e);
			return;
		}
		AudioManager.setDistanceModel(DistanceModel.NONE);
		applySettings(game.getOptions().getControls());
	}

	/**
	 * Per tick: applies changed sound options, moves the listener to the camera and lets every
	 * playing sound follow it (attenuation, fades, sources that finished).
	 */
	public void update()
	{
		// OpenAL is one per process: a headless game in the same process (the editor's test
		// server) leaves it to the game that opened it, or both would set it at once.
		if (!game.isLocalInstance() || !AudioManager.isInitialized())
		{
			return;
		}
		applySettings(game.getOptions().getControls());
		if (!AudioManager.isEnabled())
		{
			return;
		}
		ServerConnection3 screens = game.getGameState();
		ChatPanel2 level = screens == null ? null : screens.getStateManager();
		if (level != null && level.getView() != null)
		{
			Vector22 corner = level.getView().getCameraPosition();
			float zoom = level.getViewScale();
			AudioManager.setListenerPosition(corner.x + 1024.0F * zoom / 2.0F,
			        corner.y + 768.0F * zoom / 2.0F, 0.0F);
		}
		AudioManager.updateAttenuation();
		AudioManager.updateSources();
	}

	/**
	 * Follows the options: on/off, master and effects volume, source reuse and count.
	 */
	public void applySettings(SoundSettings settings)
	{
		if (!AudioManager.isInitialized())
		{
			return;
		}
		if (settings.isRecording() != appliedReuse || settings.getBufferSize() != appliedSourceCount)
		{
			appliedReuse = settings.isRecording();
			appliedSourceCount = settings.getBufferSize();
			AudioManager.setCacheSettings(appliedReuse, appliedSourceCount);
		}
		if (settings.isEnabled() != AudioManager.isEnabled())
		{
			AudioManager.setEnabled(settings.isEnabled());
		}
		float gain = settings.getMasterVolume() * settings.getSoundEffectsVolume();
		if (gain != appliedGain)
		{
			appliedGain = gain;
			AudioManager.setListenerGain(gain);
		}
	}

	/**
	 * Stops every sound (a level ends): looping sounds would otherwise go on.
	 */
	public void stopAll()
	{
		if (AudioManager.isInitialized())
		{
			AudioManager.releaseFinished();
		}
	}

	public void shutdown()
	{
		AudioManager.shutdown();
	}

	/**
	 * A sound heard as if at the listener (not yet playing).
	 */
	public ALSoundSource createSound(WaveSound sound)
	{
		if (!game.isLocalInstance() || sound == null)
		{
			return new SoundSource(WaveSound.SILENT);
		}
		return new SoundSource(sound, true);
	}

	/**
	 * A sound at a place in the world (not yet playing): louder the nearer the camera.
	 */
	public ALSoundSource createSoundAt(WaveSound sound, Vector22 position)
	{
		if (!game.isLocalInstance() || sound == null)
		{
			return new SoundSource(WaveSound.SILENT);
		}
		SoundSource source = new SoundSource(sound);
		source.setPosition(position);
		return source;
	}

	/**
	 * A sound at a moving place in the world (not yet playing); callers move it each update.
	 */
	public ALSoundSource createMovingSound(WaveSound sound, Vector22 position, Vector22 velocity)
	{
		ALSoundSource source = createSoundAt(sound, position);
		source.setVelocity(velocity);
		return source;
	}
}
