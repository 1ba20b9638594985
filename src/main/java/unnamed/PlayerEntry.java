package unnamed;

/**
 * A chat-room member in the room's user list: the nickname in the member's colour, marked while
 * the member speaks.
 */
public class PlayerEntry extends TextLabel {
	private final VaporProfile profile;
	private boolean speaking;

	public PlayerEntry(VaporProfile profile, Color2 color) {
		super(profile.getNickName(), Layout.getRenderer(), color);
		// One line: the speaking mark widens the entry rather than wrapping the name.
		setWordWrap(false);
		this.profile = profile;
	}

	public VaporProfile getProfile() {
		return profile;
	}

	public void setSpeaking(boolean speaking) {
		if (speaking != this.speaking) {
			this.speaking = speaking;
			setText(speaking ? "> " + profile.getNickName() : profile.getNickName(), true);
		}
	}
}
