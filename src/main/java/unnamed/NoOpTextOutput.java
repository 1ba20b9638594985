/*
 * ColorLabel for a KickCommand whose setLabel ignores every text it is given.
 */
package unnamed;

class NoOpTextOutput extends ColorLabel {
	final KickCommand owner;

	NoOpTextOutput(KickCommand owner) {
		this.owner = owner;
	}

	@Override
	public void setLabel(String text) {
		// noop
	}
}
