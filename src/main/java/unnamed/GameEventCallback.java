/*
 * Feeds loaded Loadouts into a ChatPanel2. A single result also stops its progress indicator,
 * clears waiting and relayouts, while a batch is only handed over.
 */
package unnamed;

class GameEventCallback implements ItemListener2 {
    
    final ChatPanel2 owner;
    
    GameEventCallback(ChatPanel2 owner) {
        this.owner = owner;
    }

    public void handle(Loadout player) {
        this.owner.handleLoadout(player);
        this.owner.progressIndicator.setActive(false);
        this.owner.waiting = false;
        this.owner.updateLayout();
    }
    
    public void handleAll(Loadout[] players) {
        this.owner.handleLoadouts(players);
    }    
}
