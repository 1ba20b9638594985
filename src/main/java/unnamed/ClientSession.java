package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ClientSession extends PacketChannel {
	private static final Logger log = Logger.getLogger(ClientSession.class);

	final GameServer server;
	private SessionClient connection;
	private int playerId;
	/**
	 * Last send time per nuon. 1024 slots match the 10-bit index range 0..1023.
	 */
	private int[] lastSentTimes = new int[1024];
	private Map remap = new HashMap();
	private boolean deltaMode;
	private View currentView;

	/** Keep-alive timers, etc */
	RollingStats pingTimer = new RollingStats(10);
	RollingStats keepAliveTimer = new RollingStats(3);
	RollingAverage resendTimer = new RollingAverage(20 + 1);

	private Team team;

	public ClientSession(GameServer server, SessionClient connection, int playerId) {
		super(null);
		this.server = server;
		PlayerMessageForwarder forwarder = new PlayerMessageForwarder(this, server);
		setHandler(new GroupedPacketStream(server.getScheduler(), forwarder));
		this.connection = connection;
		this.playerId = playerId;
	}

	/* serializes an entire screen */
	public void send(AbstractScreen2 screen) {
		PacketSegment encoded = server.getScheduler().encode(screen);
		enqueue(encoded);
	}

	/** enqueue a segment of bytes */
	protected void enqueue(PacketSegment segment) {
		getHandler().addPacket(segment);
	}

	public void setDeltaMode(boolean deltaMode) {
		this.deltaMode = deltaMode;
	}

	public boolean isDeltaMode() {
		return deltaMode;
	}

	public void setCurrentView(View view) {
		this.currentView = view;
	}

	/* change the view to this one */
	public void changeView(View next) {
		// The same view object is not resent.
		if (next == currentView)
			return;

		currentView = next;

		send(next);
	}

	public void putRemap(int clientId, int serverId) {
		remap.put(clientId, serverId);
	}

	public HostAddress getAddress() {
		return connection.getAddress();
	}

	public SessionClient getConnection() {
		return connection;
	}

	public int getPlayerId() {
		return playerId;
	}

	public PlayerSlot getPlayer() {
		return server.getWorld().getSlot(getPlayerId());
	}

	/** view offset of this client. Used when telling a plane to spawn/respawn */
	private final Vector22 viewOffset = new Vector22();
	private final List handlers = new ArrayList();

	public void setViewOffset(int x, int y) {
		viewOffset.set(x, y);
	}

	/**
	 * Uses the live plane position and stores it as the offset. Otherwise falls back to the last
	 * offset, rounded.
	 */
	private void updateViewOffset() {
		// update view offset when client is respawning
		Plane plane = getPlayer().getSkin();
		int x, y;
		if (plane != null && plane.isAlive()) {
			final Vector22 pos = plane.getPosition();
			viewOffset.set(pos);
			x = (int) pos.x;
			y = (int) pos.y;
		} else {
			x = Math.round(viewOffset.x);
			y = Math.round(viewOffset.y);
		}

		// let's only care about what is within the client's view: its 1024 x 768 screen round the
		// view position, with half a screen of margin on each side
		handlers.clear();
		handlers.add(new Rect(x - 1024, y - 768, x + 1024, y + 768));

		SpawnOrigin.x = x;
		SpawnOrigin.y = y;
	}

	/**
	 * True if any zone collected in updateViewOffset intersects the given rectangle.
	 */
	public boolean tryHandle(Rect zone) {
		for (int i = 0, size = handlers.size(); i < size; i++) {
			if (((Rect) handlers.get(i)).intersects(zone))
				return true;
		}

		return false;
	}

	@Override
	public String toString() {
		return "Client[name=" + getConnection().getName() +
				", ip=" + getAddress() +
				", playerId=" + playerId + "]";
	}

	public Integer getRemap(int id) {
		return (Integer) remap.get(id);
	}

	/** Read an update from the client. Process Body */
	@Override
	public void readBody(BitInputStream reader, int clientTime) {
		readUpdateMapped(reader, clientTime, false);
	}

	/*
	 * reads the indices of the changed nuons and their pre-state; the post-state
	 * is applied later from the pending packets
	 */
	protected void readUpdateMapped(BitInputStream reader, int clientTime, boolean isClient) {
		changedIndices.clear();

		RenderStage[] stages = server.getScheduler().getStages();

		// read number of updated nuons
		int nUpdated = reader.readBits(10);

		// read index of all the nuons
		for (int i = 0; i < nUpdated; i++) {
			int nuonIndex = reader.readBits(10);
			if (isClient) {
				// Client indices go through the remap table. An unknown or out-of-range index
				// aborts the read without queuing a post-state.
				Integer mapped = getRemap(nuonIndex);
				if (mapped == null) {
					log.error("[IP: " + getAddress() + "] no remap for nuon " + nuonIndex);
					return;
				}
				nuonIndex = mapped;
			}

			if (nuonIndex < 0 || nuonIndex >= stages.length || stages[nuonIndex] == null) {
				log.error("[IP: " + getAddress() + "] invalid nuon index " + nuonIndex);
				return;
			}

			changedIndices.add(nuonIndex);
		}

		// read pre update
		for (Integer originalInteger : (List<Integer>) changedIndices) {
			final int index = originalInteger;
			try {
				stages[index].enterFill(reader, clientTime);
			} catch (Exception e) {
				log.error("[IP: " + getAddress() + "] error reading pre-state for nuon " + index);
				log.error(e, e);
				return;
			}
		}

		// Copied to an array because changedIndices is cleared and reused by the next read or
		// write.
		Integer[] changes = (Integer[]) changedIndices.toArray(new Integer[changedIndices.size()]);
		pendingPackets.add(new PostStateUpdater(reader, clientTime, stages, changes));
	}

	/* write body to client */
	@Override
	protected void writeBody(BitOutputStream out) {
		int ourTime = server.getWorld().getTime();
		writeChanges(out, ourTime, server.getScheduler().getStages());
	}

	private void writeChanges(BitOutputStream out, int ourTime, RenderStage[] stages) {
		updateViewOffset();
		changedIndices.clear();

		if (isDeltaMode()) {
			// loop through nuons, check if they should send updates, if so
			for (int i = 0; i < 1024; i++) {
				final RenderStage stage = stages[i];
				if (stage == null) {
					continue;
				}
				int age = ourTime - lastSentTimes[i];

				// The send time is stamped only when the stage accepts, so age keeps growing until
				// then.
				if (stage.tryEnter(this, age)) {
					lastSentTimes[i] = ourTime;
					changedIndices.add(i);
				}
			}
		}

		// nuon count, and index of each
		out.writeUnsignedBits(10, changedIndices.size());

		for (Integer index : (List<Integer>) changedIndices) {
			out.writeUnsignedBits(10, index);
		}

		for (Integer index : (List<Integer>) changedIndices) {
			stages[index].renderFront(out);
		}

		for (Integer index : (List<Integer>) changedIndices) {
			stages[index].renderBack(out);
		}
	}

	/** Elements that can/should be flushed each server send */
	private List changedIndices = new ArrayList();
	private List pendingPackets = new ArrayList();

	@Override
	public void flush() {
		super.flush();

		// Discards received post-states that were never applied.
		pendingPackets.clear();
		// The world's time starts over with the map, and so do the objects' send times.
		lastSentTimes = new int[lastSentTimes.length];
	}

	/** Applies the post-state of all pending received updates */
	public void sendPendingPackets() {
		try {
			for (PostStateUpdater pender : (List<PostStateUpdater>) pendingPackets) {
				pender.readPostState2();
			}
		} finally {
			pendingPackets.clear();
		}
	}
	
	
	private float timeSinceKeepAlive = 0;
	private float timeSinceStatus = 0;
	private float timeSinceFlush = 0;

	/* resets the keep alive timer */
	public void resetKeepAlive() {
		timeSinceKeepAlive = 0;
	}

	/**
	 * Delta mode times out after more than 150 updates without a response. Otherwise it times out
	 * after more than 20000 ms without a keep-alive.
	 */
	public boolean isTimedOut() {
		if (deltaMode) {
			if (getCount() > 150) {
				return true;
			}
		} else {
			if (timeSinceKeepAlive > 20 * 1000) {
				return true;
			}
		}
		return false;
	}

	public String describeTimeout() {
		return deltaMode ?
				getCount() + " updates written without response" :
				timeSinceKeepAlive + " milliseconds since keep-alive received";
	}
	
	/**
	 * step is in milliseconds. Without delta mode, a keep-alive goes out every 2000 ms; in delta
	 * mode, a ping goes out every 1000 ms.
	 */
	public void tick(float step) {
		if (!isDeltaMode()) {
			timeSinceKeepAlive += step;

			timeSinceStatus += step;
			if (timeSinceStatus > 2 * 1000) {
				server.getContext().getKeepAlive().sendKeepAlive(getAddress());
				timeSinceStatus = 0;
			}
		}

		if (isDeltaMode()) {
			timeSinceFlush += step;
			if (timeSinceFlush > 1 * 1000) {
				server.getContext().getPingService().sendPing(getAddress(), tracker);
				timeSinceFlush = 0;
			}
		}

	}

	private DoubleCallback tracker = new PingMonitor(this);

	public void setTeam(Team team) {
		this.team = team;
	}

	public Team getTeam() {
		return team;
	}

	public boolean isTeamMember(Team other) {
		return team != null && team.equals(other);
	}
}
