package unnamed;

/**
 * Records each measured ping of a player in the player's ping statistics.
 */
class PingMonitor implements DoubleCallback {
	final ClientSession session;

	PingMonitor(ClientSession session) {
		this.session = session;
	}

	public void accept(double millis) {
		session.pingTimer.addSample(millis);
	}
}
