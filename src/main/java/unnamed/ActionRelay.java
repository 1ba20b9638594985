/*
 * Drives the host panel's join button from list events: an add activates it, and a remove disables
 * it when the source is null.
 */
package unnamed;

class ActionRelay implements DQListener {

	final ServerListPanel host;

	ActionRelay(ServerListPanel host) {
		this.host = host;
	}

	@Override
	public void onAdd(UiComponent source) {
		host.joinButton.activate();
	}

	@Override
	public void onRemove(UiComponent source) {
		host.joinButton.setEnabled(source != null);
	}
}
