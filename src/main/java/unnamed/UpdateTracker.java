package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's half of the world synchronisation with one game server (routing header 71):
 * messages go out in the grouped stream, and each frame carries the local objects' changes; the
 * server's frames bring the changes of the world's objects, whose post-states are applied before
 * the next frame is written. ClientSession is the server's half.
 */
public class UpdateTracker extends PacketChannel {
	private final ServerLoadState state;
	private final int[] lastSentTimes = new int[1024];
	private final List changedIndices = new ArrayList();
	private final List pendingPackets = new ArrayList();

	/**
	 * Messages are taken only while enabled: from the end of the map load (flush) on.
	 */
	private boolean enabled;

	public UpdateTracker(ServerLoadState state) {
		super(new GroupedPacketStream(state.getSynchronizer(), new ActionInvoker()));
		this.state = state;
	}

	/**
	 * The queue that messages to the server go into.
	 */
	public UpdateTracker getChannel() {
		return this;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void send(PacketSegment message) {
		if (enabled) {
			getHandler().addPacket(message);
		}
	}

	/**
	 * Frames written since the server was last heard from.
	 */
	public int getUpdateCount() {
		return getCount();
	}

	/**
	 * Writes the next frame.
	 */
	public void sendPayload(ExposedByteStream out) {
		send((BitOutputStream) out);
	}

	/**
	 * Starts over with the newly loaded map and takes messages from now on.
	 */
	@Override
	public void flush() {
		super.flush();
		pendingPackets.clear();
		enabled = true;
	}

	/**
	 * Applies the post-states of the updates received since the last frame.
	 */
	public void captureState() {
		try {
			for (int i = 0; i < pendingPackets.size(); i++) {
				((PostStateUpdater) pendingPackets.get(i)).readPostState2();
			}
		} finally {
			pendingPackets.clear();
		}
	}

	/**
	 * Reads the changed objects' indices and pre-states; the post-states wait for captureState.
	 */
	@Override
	protected void readBody(BitInputStream reader, int time) {
		RenderStage[] stages = state.getSynchronizer().getStages();
		int count = reader.readBits(10);
		Integer[] indices = new Integer[count];
		for (int i = 0; i < count; i++) {
			indices[i] = Integer.valueOf(reader.readBits(10));
		}
		// An object this player was not told of yet (its message is still on its way): the
		// frame's changes can't be read past it, so they wait for the next frame.
		for (int i = 0; i < count; i++) {
			if (stages[indices[i].intValue()] == null) {
				return;
			}
		}
		for (int i = 0; i < count; i++) {
			stages[indices[i].intValue()].enterFill(reader, time);
		}
		pendingPackets.add(new PostStateUpdater(reader, time, stages, indices));
	}

	/**
	 * Writes the local objects (those whose stage canHandle) due to send: their count and indices,
	 * then their pre-states and post-states.
	 */
	@Override
	protected void writeBody(BitOutputStream out) {
		RenderStage[] stages = state.getSynchronizer().getStages();
		int time = state.getSession().getGameState().getStateManager().getTime();
		changedIndices.clear();
		for (int i = 0; i < stages.length && i < lastSentTimes.length; i++) {
			RenderStage stage = stages[i];
			if (stage != null && stage.canHandle(time - lastSentTimes[i])) {
				lastSentTimes[i] = time;
				changedIndices.add(Integer.valueOf(i));
			}
		}
		out.writeUnsignedBits(10, changedIndices.size());
		for (int i = 0; i < changedIndices.size(); i++) {
			out.writeUnsignedBits(10, ((Integer) changedIndices.get(i)).intValue());
		}
		for (int i = 0; i < changedIndices.size(); i++) {
			stages[((Integer) changedIndices.get(i)).intValue()].renderFront(out);
		}
		for (int i = 0; i < changedIndices.size(); i++) {
			stages[((Integer) changedIndices.get(i)).intValue()].renderBack(out);
		}
	}
}
