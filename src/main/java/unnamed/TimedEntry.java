/*
 * Holder that pairs a time with a half-edge and an update listener; the no-argument form leaves
 * them at 0 and null.
 */
package unnamed;

class TimedEntry {
	long time;
	HalfEdge location;
	UpdateListener state;

	public TimedEntry() {

	}

	public TimedEntry(long time, HalfEdge location, UpdateListener state) {
		this.time = time;
		this.location = location;
		this.state = state;
	}

}
