package unnamed;

/**
 * An OpenAL source name, handed out by AudioManager's pool.
 */
public class AudioSource {
	public final int id;

	public AudioSource(int id) {
		this.id = id;
	}

	public String toString() {
		return "AlSource(" + id + ")";
	}
}
