/*
 * Measures round-trip time to remote hosts over the PING delivery mode. sendPing stores a
 * ValueTween holding the address, callback and send time under a fresh id, then sends a request
 * whose leading flag is true. receive echoes each request's id back with the flag false, and for a
 * reply records the arrival time on the matching pending entry. checkPings, called repeatedly,
 * hands each finished or timed-out entry's delta to its callback and removes it.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class PingManager extends Connection {

	private static final Logger log = Logger.getLogger(PingManager.class);
	private int nextPingId;
	/**
	 * Pending pings keyed by Integer id; an entry stays until checkPings reports it, even if no
	 * reply ever arrives.
	 */
	private Map pendingPings = new ConcurrentHashMap();

	private double getTime() {
		return GameTimer.now();
	}

	public void sendPing(HostAddress address, DoubleCallback callback) {
		try {
			int id = this.nextPingId++;
			this.pendingPings.put(Integer.valueOf(id), new ValueTween(address,
					callback, this.getTime()));
			ExposedByteStream buff = new ExposedByteStream();
			buff.writeBoolean(true);
			buff.writeInt(id);
			this.send(address, DeliveryMode.PING, buff);
		} catch (Exception e) {
			log.error(e, e);
		}

	}

	@Override
	public void receive(HostAddress address, BitInputStream header) {
		try {
			if (header.readBoolean()) {
				int pingId = header.readInt();
				ExposedByteStream reply = new ExposedByteStream();
				reply.writeBoolean(false);
				reply.writeInt(pingId);
				this.send(address, DeliveryMode.PING, reply);
			} else {
				Integer id = Integer.valueOf(header.readInt());
				ValueTween tween = (ValueTween) this.pendingPings.get(id);
				if (tween != null) {
					// A reply from a different address is logged and not timed, so checkPings
					// later reports 999 for that entry.
					if (!tween.getOwner().equals(address)) {
						log.info("ping ip mismatch: " + tween.getOwner()
								+ " vs " + address);
					} else {
						tween.setCurrent(this.getTime());
					}
				}
			}
		} catch (Exception e) {
			log.error(e, e);
		}

	}

	public void checkPings() {
		Set entrySet = this.pendingPings.entrySet();
		if (entrySet.size() > 0) {
			double currentTime = this.getTime();
			Iterator iter = entrySet.iterator();

			while (iter.hasNext()) {
				ValueTween tween = (ValueTween) ((Map.Entry) iter.next())
						.getValue();
				if (!tween.hasProgress()
						&& currentTime - tween.getStart() > 999.0) {
					// Assume 999ms if no response
					tween.setCurrent(tween.getStart() + 999.0);
				}

				if (tween.hasProgress()) {
					if (tween.getDelta() > 999.0) {
						// Cap ping at 999ms
						tween.setCurrent(tween.getStart() + 999.0);
					}
					// Report the measured ping to the callback
					tween.getTarget().accept(tween.getDelta());
					iter.remove();
				}
			}
		}
	}
}
