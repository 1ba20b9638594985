package unnamed;

/**
 * An OpenAL buffer name holding one sound's samples.
 */
public class AudioBuffer {
	public final int id;

	public AudioBuffer(int id) {
		this.id = id;
	}

	public String toString() {
		return "AlBuffer(" + id + ")";
	}
}
