package unnamed;

class PlayerMessageForwarder
        implements PacketSink {
    final ClientSession player;

    PlayerMessageForwarder(ClientSession s, GameServer handler) {
        this.player = s;
        this.handler = handler;
    }

    /**
     * Each message reaches the handler with the session this forwarder was built for. It must be
     * an Effect, or the cast throws.
     */
    public void invoke(AbstractTask2 msg) {
        handler.processEvent(this.player, (Effect) msg);
    }

    private final GameServer handler;

}
