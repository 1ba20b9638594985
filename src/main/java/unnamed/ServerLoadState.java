package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

/** Tracks the synchronization state of a game with a single remote server. */
public class ServerLoadState extends Connection {
  private static final Logger log = Logger.getLogger(ServerLoadState.class);

  private AltitudeGame session;
  private UpdateTracker tracker;
  private ObjectRegistry synchronizer;

  /** True if syncing, false if not. */
  private boolean active;

  /** True while packets from the server are not processed. */
  private boolean pending;

  /** Sequence ID expected in incoming packets and written to outgoing ones. */
  private int sequence;

  private LoadRequest loadRequest;
  private float idleTime;

  public ServerLoadState(AltitudeGame session) {
    this.session = session;
    // Headless sessions start loading at once from the configured host address.
    if (session.isHeadless()) {
      LoadRequest request = new LoadRequest();
      request.setAddress(session.getGameConfig().getHostInfo().getAddress());
      begin(request);
    }
  }

  public void begin(LoadRequest request) {
    reset();
    this.loadRequest = request;
    // A 2-bit header sequence is always 0 to 3, so -999 matches no packet. Every server packet is
    // dropped until resume sets a real sequence.
    sequence = -999;
    synchronizer = new ObjectRegistry(session);
    tracker = new UpdateTracker(this);
    tracker.getChannel().setEnabled(false);
  }

  /**
   * Registry and tracker are cleared before pending is dropped, so the first packet accepted
   * afterwards meets fresh state.
   */
  public void resume(int intro, ArchiveEntry seq) {
    sequence = intro;
    synchronizer.reset();
    synchronizer.getHandlers().clear();
    tracker.flush();

    pending = false;
    if (!session.isHeadless()) {
      getSession().getRendererState().sendTo(getLoadRequest().getAddress(), seq);
    }
  }

  public LoadRequest getLoadRequest() {
    return loadRequest;
  }

  public void reset() {
    active = false;
    loadRequest = null;
  }

  /**
   * This needs begin to have set a load request. Addresses other than the requested one are
   * ignored. On a match the state becomes active but stays pending until resume.
   */
  public void beginWaiting(HostAddress fromAddress) {
    if (fromAddress.equals(loadRequest.getAddress())) {
      active = true;
      pending = true;
      idleTime = 0f;
      session.getGameState().startLoad(loadRequest);
    }
  }

  /** The map being loaded and its sequence id, kept for resume once the map is ready. */
  private int loadId;
  private ArchiveEntry loadEntry;

  public int getLoadId() {
    return loadId;
  }

  public ArchiveEntry getLoadEntry() {
    return loadEntry;
  }

  public void beginLoading(HostAddress address, int loadId, ArchiveEntry archive) {
    pending = true;
    this.loadId = loadId;
    this.loadEntry = archive;
    getSession().getGameState().beginLoading(address, loadId, archive);
    idleTime = 0f;
  }

  @Override
  public void receive(HostAddress address, BitInputStream header) {
    // Checks run in this order: not active, wrong sender, pending, then sequence. A packet is
    // processed only if it passes all four.
    if (!active) {
      return;
    }

    if (!address.equals(loadRequest.getAddress())) {
      // Invalid source address.
      return;
    }

    if (pending) {
      // Not ready to read packets.
      return;
    }

    try {
      // This 2-bit value pairs with the writeUnsignedBits(2, sequence) prefix in sendPostState.
      int headerSequence = header.readBits(2);
      if (headerSequence != sequence) {
        // Out of sequence.
        return;
      }

      // Receive message.
      try {
        tracker.receive(header);
      } catch (AppException r) {
        log.error(r, r);
        session.getGameState().showError("Connection lost due to packet loss");
      }

    } catch (Exception e) {
      log.error(getSession() + " encountered error while processing server packet");
      log.error(e, e);
    }
  }

  public PacketChannel getSyncHandle() {
    return tracker;
  }

  public ObjectRegistry getSynchronizer() {
    return synchronizer;
  }

  /** The registry, as the map of a player's own object indices to the server's (EntryCodec). */
  public ObjectRegistry getRemapper() {
    return synchronizer;
  }

  /** The registry, as GridCell moves an object to the index the server gave it. */
  public ObjectRegistry getGrid() {
    return synchronizer;
  }

  public void add(AbstractScreen2 message) {
    send(message);
  }

  public AltitudeGame getSession() {
    return session;
  }

  public boolean isActive() {
    return active;
  }

  public boolean isPending() {
    return pending;
  }

  public void resetIdleTime() {
    idleTime = 0f;
  }

  /** Checks timeout for the remote server. */
  private void checkTimeout() {
    if (!active) {
      return;
    }

    if (pending) {
      // Accumulate time without a keep-alive.
      idleTime += 33.333332F;
      if (idleTime > 20000f) {
        log.info("Unresponsive server; keep-alive failure after " + idleTime);
        session.getGameState().showError("Connection lost during load");
      }
    } else {
      // Too many updates without a response.
      if (tracker.getUpdateCount() > 150) {
        log.info(
            "Unresponsive server "
                + loadRequest.getAddress()
                + "; "
                + tracker.getUpdateCount()
                + " updates without response; disconnecting");
        session.getGameState().showError("Connection lost");
      }
    }
  }

  /** Checks keep-alive ping timeout and updates synchronizer state. */
  public void tick() {
    checkTimeout();
    if (null != synchronizer) {
      synchronizer.removeFinished();
    }
  }

  /**
   * Sends a message directly to the host when headless, else runs it here (unless it cannot
   * close) and queues it on the tracker's channel.
   */
  public void send(AbstractScreen2 message) {
    if (session.isHeadless()) {
      // Dispatch event immediately.
      session.getGameConfig().getHostInfo().getHost().send(message);

    } else {
      // A message that cannot close (a console line, a pickup request) is the server's to run,
      // as GameServer.processEvent keeps it there; the others run here too.
      if (message.canClose()) {
        message.execute();
      }

      // Queue message.
      tracker.getChannel().send(synchronizer.serializeMessage(message));
    }
  }

  /** Sends out a message directly in the sequence of messages currently being queued. */
  public void sendDirect(AbstractScreen2 message) {
    // Messages that report canClose are rejected with IllegalArgumentException.
    if (message.canClose()) {
      throw new IllegalArgumentException();
    }

    tracker.getChannel().send(synchronizer.serializeMessage(message));
  }

  public void sendPostState() {
    try {
      // Nothing is sent while inactive or still pending.
      if (!active || pending) {
        return;
      }

      // Run post-state modifiers.
      try {
        // A failure here is logged, and the payload is still sent.
        tracker.captureState();
      } catch (Exception e) {
        log.error(getSession() + " failed to execute post-state modifiers");
        log.error(e, e);
      }

      // Serialize net message.
      ExposedByteStream payload = new ExposedByteStream();
      payload.writeUnsignedBits(2, sequence);
      tracker.sendPayload(payload);

      // Send.
      send(loadRequest.getAddress(), DeliveryMode.NON_GUARANTEED, payload);

    } catch (Exception e) {
      log.error(e, e);
    }
  }
}
