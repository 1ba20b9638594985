package unnamed;

import org.lwjgl.openal.AL10;

/**
 * OpenAL distance models. The game attenuates in software, so OpenAL's model is off.
 */
public enum DistanceModel {
	NONE(AL10.AL_NONE);

	public final int value;

	private DistanceModel(int value) {
		this.value = value;
	}
}
