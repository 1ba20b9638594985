/*
 * StatusListener whose status, start and stop callbacks all do nothing, so every event is ignored.
 */
package unnamed;

class EmptyClientListener implements StatusListener {
	final MainMenuScreen owner;

	EmptyClientListener(MainMenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onStatus(String property, String value) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}
}
