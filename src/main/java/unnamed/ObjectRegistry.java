package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The registry of one game's synchronized world objects (nuons) and the codec of its game
 * messages (ServerLoadState.getSynchronizer(), GameServer.getScheduler()).
 * <p>
 * Every object has a stage (LevelScreen.getViewport()) that writes and reads its changes. The
 * primary list holds the objects under the server's indices (0 to 1023, 10 bits on the wire): the
 * map's own objects, those the server created, and those a player created once the server gave
 * them an index. The secondary list holds, on a player's side, the objects it created itself under
 * its own indices (nextId) until the server's GridCell tells it the server's index (update). A
 * reference (FactionRef) names the list with its ally flag; on the server a player's secondary
 * index is mapped to the server's through the remap of the player whose message is being run
 * (getActiveClient).
 * <p>
 * A finished object (its actor no longer alive) keeps its slot for the stage's spacing, wrapped in
 * a WrapperComponent, so late updates still find it, and then frees the slot (removeFinished).
 * <p>
 * Game messages (AbstractScreen2) are written as a type id and the message's own fields; both
 * sides list the same message types in the same order.
 */
public class ObjectRegistry implements Reader {
	private static final Logger log = Logger.getLogger(ObjectRegistry.class);

	/** 10-bit indices. */
	private static final int CAPACITY = 1024;

	/** The game messages, in wire order. Each needs a public (AltitudeGame) constructor. */
	private static final Class[] MESSAGE_TYPES = {
		BinaryPacket.class,
		BulletEvent.class,
		ByteArrayPacket.class,
		CarrierAbilityAction.class,
		ChatCommand2.class,
		ConsoleCommand.class,
		DamageAction.class,
		DeathAction.class,
		EmpAction.class,
		GridCell.class,
		HeadingAlignment.class,
		KillReward.class,
		MessageAction.class,
		NetworkAction.class,
		NetworkScreen.class,
		ObjectBinding.class,
		OrbitEffect.class,
		PairedAction.class,
		PlayerDeath.class,
		RemovalTask.class,
		RotatingEntityBehavior.class,
		SendChatAction.class,
		ShipMoveAction.class,
		StateSaveAction.class,
		StateSnapshot.class,
		SyncedEntity.class,
		TargetCommand.class,
		View.class,
		VoteStartedAction.class,
		WallHit.class,
		WorldStateCheck.class,
		XpAward.class,
	};

	private final AltitudeGame game;
	private final RenderStage[] primary = new RenderStage[CAPACITY];
	private final RenderStage[] secondary = new RenderStage[CAPACITY];
	/** Primary slots handed out by register before their stage arrives. */
	private final BitSet primaryReserved = new BitSet(CAPACITY);
	/** Secondary slots handed out by nextId before their stage arrives. */
	private final BitSet secondaryReserved = new BitSet(CAPACITY);
	/** Each registered object and the reference that names it. */
	private final Map handlers = new IdentityHashMap();
	private final TypeRegistry messages;
	private ComponentRegistry entityCodec;
	/** The player whose message the server is running; null otherwise. */
	private ClientSession activeClient;
	private int nextSecondary;

	public ObjectRegistry(AltitudeGame game) {
		this.game = game;
		this.messages = new ClassListTask(new Object[] { game }, Arrays.asList(MESSAGE_TYPES));
	}

	// ------------------------------------------------------------------
	// messages
	// ------------------------------------------------------------------

	/** Reads one game message: its type id, then its fields. */
	public AbstractTask2 read(BitInputStream stream) {
		return (AbstractTask2) messages.read(stream);
	}

	/** Writes a game message into a segment for a GroupedPacketStream. */
	public PacketSegment serializeMessage(AbstractScreen2 message) {
		ExposedByteStream out = new ExposedByteStream();
		try {
			messages.write(message, out);
		} catch (IOException e) {
			throw new AppException("Failed to write " + message, e);
		}
		return new PacketSegment(out);
	}

	public PacketSegment encode(AbstractScreen2 message) {
		return serializeMessage(message);
	}

	/**
	 * The codec of whole objects (NetworkAction's payload); its getSystem(Class) gives the stage
	 * that reads and drops a change of a class's object.
	 */
	public ComponentRegistry getEntityCodec() {
		if (entityCodec == null) {
			entityCodec = new ComponentRegistry(game);
			entityCodec.buildConstructors();
		}
		return entityCodec;
	}

	// ------------------------------------------------------------------
	// stages
	// ------------------------------------------------------------------

	/** The stages under the server's indices (null where no object is). */
	public RenderStage[] getStages() {
		return primary;
	}

	public int getCapacity() {
		return CAPACITY;
	}

	public RenderStage getPrimary(int index) {
		return index < 0 || index >= CAPACITY ? null : primary[index];
	}

	/**
	 * A player's own index: on the server through the remap of the player being served, on the
	 * player's side its own list.
	 */
	public RenderStage getSecondary(int index) {
		if (game.isHeadless()) {
			Integer mapped = lookup(index);
			return mapped == null ? null : getPrimary(mapped.intValue());
		}
		return index < 0 || index >= CAPACITY ? null : secondary[index];
	}

	/** The server's index of the active player's own index, or null. */
	public Integer lookup(int clientIndex) {
		return activeClient == null ? null : activeClient.getRemap(clientIndex);
	}

	/** Server: takes a free index for a new object. */
	public int register(LevelScreen object) {
		int index = findFree(primary, primaryReserved, 0);
		primaryReserved.set(index);
		handlers.put(object, new FactionRef(false, index));
		return index;
	}

	/** Player: takes a free index of its own for an object it creates. */
	public int nextId() {
		int index = findFree(secondary, secondaryReserved, nextSecondary);
		secondaryReserved.set(index);
		nextSecondary = (index + 1) % CAPACITY;
		return index;
	}

	private static int findFree(RenderStage[] stages, BitSet reserved, int start) {
		for (int i = 0; i < CAPACITY; i++) {
			int index = (start + i) % CAPACITY;
			if (stages[index] == null && !reserved.get(index)) {
				return index;
			}
		}
		throw new AppException("No free object index");
	}

	/** Puts an object's stage under the server's index. */
	public void replaceStage(int index, RenderStage stage) {
		forget(primary[index]);
		primary[index] = stage;
		primaryReserved.clear(index);
		handlers.put(stage.getContext(), new FactionRef(false, index));
	}

	/** Puts the stage of an object this player created under its own index. */
	public void addStage(int index, RenderStage stage) {
		forget(secondary[index]);
		secondary[index] = stage;
		secondaryReserved.clear(index);
		handlers.put(stage.getContext(), new FactionRef(true, index));
	}

	/**
	 * GridCell: the server gave the object this player created under its own index the server's
	 * index; it moves to the primary list, and the player's updates of it go under that index.
	 */
	public void update(int clientIndex, int serverIndex) {
		RenderStage stage = secondary[clientIndex];
		secondary[clientIndex] = null;
		secondaryReserved.clear(clientIndex);
		if (stage == null) {
			log.warn("no object under own index " + clientIndex + " for server index " + serverIndex);
			return;
		}
		handlers.put(stage.getContext(), new FactionRef(false, serverIndex));
		forget(primary[serverIndex]);
		primary[serverIndex] = stage;
	}

	private void forget(RenderStage old) {
		if (old != null && old.getContext() != null) {
			handlers.remove(old.getContext());
		}
	}

	/** The reference of a registered object (null if it is not registered). */
	public FactionRef createRef(LevelScreen object) {
		return (FactionRef) handlers.get(object);
	}

	/** Each registered object and its reference. */
	public Map getHandlers() {
		return handlers;
	}

	public void setActiveClient(ClientSession client) {
		this.activeClient = client;
	}

	public ClientSession getActiveClient() {
		return activeClient;
	}

	/** Drops every stage (a new map starts). */
	public void reset() {
		Arrays.fill(primary, null);
		Arrays.fill(secondary, null);
		primaryReserved.clear();
		secondaryReserved.clear();
		handlers.clear();
		nextSecondary = 0;
	}

	/**
	 * Once per tick: the stage of an object whose actor is no longer alive is wrapped for its
	 * grace period; a wrapper whose period ran out frees its slot.
	 */
	public void removeFinished() {
		removeFinished(primary, false);
		removeFinished(secondary, true);
	}

	private void removeFinished(RenderStage[] stages, boolean own) {
		for (int i = 0; i < CAPACITY; i++) {
			RenderStage stage = stages[i];
			if (stage == null) {
				continue;
			}
			if (stage instanceof WrapperComponent) {
				if (!((WrapperComponent) stage).tick()) {
					stages[i] = null;
					forget(stage);
				}
			} else if (isFinished(stage.getContext())) {
				stages[i] = new WrapperComponent(stage, own, i);
			}
		}
	}

	private static boolean isFinished(LevelScreen object) {
		return object instanceof Actor && !((Actor) object).isDone();
	}

	// ------------------------------------------------------------------
	// counts (the debug overlay)
	// ------------------------------------------------------------------

	public int countPrimarySlots() {
		return count(primary);
	}

	public int countSecondarySlots() {
		return count(secondary);
	}

	/** Distinct registered objects. */
	public int getEntryCount() {
		return handlers.size();
	}

	private static int count(RenderStage[] stages) {
		int n = 0;
		for (int i = 0; i < stages.length; i++) {
			if (stages[i] != null) {
				n++;
			}
		}
		return n;
	}
}
