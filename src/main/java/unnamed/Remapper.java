package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Where to reach a joining player whose packets come from another address than the profile
 * names (a NAT): session id to the address the join came from. Entries older than the keep
 * time, measured on the game clock times the time scale, are forgotten.
 */
public class Remapper {
	private static final double KEEP_MILLIS = 60 * 1000;

	private final Map addresses = new HashMap();
	private final Map times = new HashMap();
	private float timeScale = 1f;

	public synchronized void put(UUID sessionId, HostAddress address) {
		addresses.put(sessionId, address);
		times.put(sessionId, Double.valueOf(GameTimer.now()));
	}

	public synchronized boolean contains(UUID sessionId) {
		expire(sessionId);
		return addresses.containsKey(sessionId);
	}

	public synchronized HostAddress get(UUID sessionId) {
		expire(sessionId);
		return (HostAddress) addresses.get(sessionId);
	}

	public synchronized void setTimeScale(float timeScale) {
		this.timeScale = timeScale;
	}

	private void expire(UUID sessionId) {
		Double time = (Double) times.get(sessionId);
		if (time != null && (GameTimer.now() - time.doubleValue()) * timeScale > KEEP_MILLIS) {
			addresses.remove(sessionId);
			times.remove(sessionId);
		}
	}
}
