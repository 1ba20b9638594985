package unnamed;

/**
 * The interface sounds: the click of a button and the chime of a notification sliding in.
 */
public class Theme {
	private final SoundSource click;
	private final SoundSource chime;

	public Theme(WaveSound click, WaveSound chime) {
		this.click = new SoundSource(click != null ? click : WaveSound.SILENT, true);
		this.chime = new SoundSource(chime != null ? chime : WaveSound.SILENT, true);
		this.click.setPersistent(true);
		this.chime.setPersistent(true);
	}

	/** Plays the button click. */
	public void play() {
		click.release();
		click.play();
	}

	/** Plays the notification chime. */
	public void clear() {
		chime.release();
		chime.play();
	}
}
