package unnamed;

import org.lwjgl.openal.AL10;

/**
 * The state of an OpenAL source (AL_SOURCE_STATE).
 */
public enum AlState
{
	INITIAL(AL10.AL_INITIAL), PLAYING(AL10.AL_PLAYING), PAUSED(AL10.AL_PAUSED), STOPPED(AL10.AL_STOPPED);

	private final int code;

	private AlState(int code)
	{
		this.code = code;
	}

	/**
	 * The state for an AL state code; an unknown code counts as stopped.
	 */
	public static AlState fromCode(int code)
	{
		AlState[] states = values();
		for (int i = 0; i < states.length; i++)
			if (states[i].code == code)
				return states[i];
		return STOPPED;
	}
}
