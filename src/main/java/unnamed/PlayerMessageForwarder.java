package unnamed;

class PlayerMessageForwarder
        implements Callback {
    final ClientSession player;

    PlayerMessageForwarder(ClientSession s, GameServer handler) {
        this.player = s;
        this.handler = handler;
    }

    /**
     * Each message reaches the handler with the session this forwarder was built for. It must be
     * an AbstractScreen2, or the cast throws.
     */
    public void invoke(AbstractTask2 msg) {
        handler.processEvent(this.player, (AbstractScreen2) msg);
    }

    private final GameServer handler;

}
